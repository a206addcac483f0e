/*
 * The two-argument constructor is the one layout inflation calls, so the pager can be declared in
 * XML.
 */
package org.sopcast.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's pager, declared in layouts
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

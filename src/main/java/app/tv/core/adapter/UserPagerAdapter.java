/*
 * Serves fragments from a fixed list the caller builds up front. getItem returns the same instance
 * for a position every time, and getCount is the list size, so positions run from 0 to size minus
 * one.
 */
package app.tv.core.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面适配器: one page a fragment
 */
public class UserPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> pages;

    public UserPagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}

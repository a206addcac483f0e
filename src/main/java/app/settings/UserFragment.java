/*
 * Hosts a pager with a login page and a user-center page, placed at the positions given by
 * Constants.pageIndexes. It opens on the user center when the stored login code is 0 or -12, and
 * on the login page otherwise. onTouch consumes every touch event it receives.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fastshop.fast5.R;

import app.tv.core.Constants;
import app.tv.core.adapter.UserPagerAdapter;
import app.user.ui.LoginFragment;
import app.user.ui.UserCenterFragment;
import app.tv.core.util.BinStream;

import java.util.ArrayList;
import java.util.List;

import org.sopcast.android.view.MyViewPager;

/**
 * 用户Fragment
 * @see BaseFragment
 */ 
public class UserFragment extends BaseFragment implements View.OnTouchListener {

    public static final String TAG = "BSUserFra";
    public LoginFragment loginFragment;
    public UserCenterFragment userCenterFragment;
    public MyViewPager loginPager;
    public UserPagerAdapter pagerAdapter;
    public List<Fragment> pages;

    @Override
    public void A() {
        super.A();
    }

    /**
     * 创建视图
     */ 
    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        View userView = i.inflate(R.layout.fragment_user, null);
        loginPager = (MyViewPager) userView.findViewById(R.id.page_login);
        loginFragment = new LoginFragment();
        userCenterFragment = new UserCenterFragment();
        pages = new ArrayList<>();
        // List.add(index, ...) needs index at most the current size, so pageIndexes[0] must be 0
        // and pageIndexes[1] at most 1.
        pages.add(Constants.pageIndexes[0],loginFragment);
        pages.add(Constants.pageIndexes[1],userCenterFragment);

        pagerAdapter = new UserPagerAdapter(getChildFragmentManager(),pages);
        loginPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments built while the user switches
        // between them.
        loginPager.setOffscreenPageLimit(2);

        // -65535 is the default when no code is stored, so a missing code selects the login page;
        // a stored -12 selects the user center.
        if(BinStream.get(Constants.loginCodeKey, -65535) == 0
                || BinStream.get(Constants.loginCodeKey, -65535)  == -12) {
            loginPager.setCurrentItem(Constants.pageIndexes[1]);
        } else {
            loginPager.setCurrentItem(Constants.pageIndexes[0]);
        }

        return userView;
    }

    /**
     * 触摸事件
     * @param view 被触摸的View
     * @param event 触摸事件
     * @return 是否处理了触摸事件
     */ 
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Consumes every touch, so views using this listener never pass touches on.
        return true;
    }

}

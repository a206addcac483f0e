package app.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 页面基类: the short names the pages call, and the page hooks
 */
public class BaseFragment extends Fragment {

    public String a(int id) {
        return getString(id);
    }

    public FragmentActivity g() {
        return getActivity();
    }

    public FragmentManager j() {
        return getChildFragmentManager();
    }

    public Context k() {
        return requireContext();
    }

    public Resources r() {
        return getResources();
    }

    public void A() {
    }

    public void C() {
    }

    public void D() {
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}

/*
 * Gives every page three empty hooks and a key handler that returns false, so subclasses override
 * only what they need.
 */
package app.settings;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 页面基类: the page hooks
 */
public class BaseFragment extends Fragment {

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

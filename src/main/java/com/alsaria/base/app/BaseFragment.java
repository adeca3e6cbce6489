/*
 * Fragment base with an onKeyDown hook that returns false, leaving the key event unhandled.
 */
package com.alsaria.base.app;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public class BaseFragment extends Fragment {

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}

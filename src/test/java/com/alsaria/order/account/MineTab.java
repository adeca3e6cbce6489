/*
 * Gives the order tests shared steps: logging in and opening the mine tab, typing into and reading
 * fields, reading the latest toast, and dragging a pull-to-refresh list with a slow series of
 * touch events. Every helper runs the main looper through AppHost after acting, so the next
 * assertion sees the result. It has no state and cannot be instantiated.
 */
package com.alsaria.order.account;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.order.R;
import com.alsaria.testing.AppHost;
import com.alsaria.widget.pulltorefresh.PullToRefreshListView;

import org.robolectric.shadows.ShadowToast;

/** What a person does on the way in these tests: log in, open the mine tab, type, drag a list, read a toast. */
final class MineTab {
    private MineTab() {
    }

    /** From the app's start: logs in and opens the mine tab (tab 3). */
    static MainActivity open(String user, String password) {
        MainActivity main = AppHost.login(user, password);
        main.findViewById(R.id.tab_iv_3).performClick();
        // Idles 100 ms so the mine fragment's views exist before callers look them up.
        AppHost.idleFor(100);
        return main;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest toast's text, the app's own toast view or a plain one. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Looks for the app's toast_tv inside a custom toast view; returns the plain toast text
        // when there is no toast view, or null when no toast has been shown.
        View own = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_tv);
        return own != null ? ((TextView) own).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A finger drags the list up at its end. */
    static void dragUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        // Selecting the last row puts the list at its end, where an upward drag pulls for more
        // rather than scrolling.
        rows.setSelection(rows.getCount() - 1);
        AppHost.idleFor(100);
        drag(list, -300);
    }

    /** A slow finger drag by dy pixels (negative: up). */
    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // Starts low enough that an upward drag stays on screen: for dy = -300, y starts at 350
        // and ends at 50.
        int y = 50 + Math.max(0, -dy);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 200 ms apart cover dy in tenths; with dy = -300 y steps 320, 290 and on
            // down to 50, and integer division keeps each step whole.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
        }
        // The finger lifts at the end point 3 seconds after the press, then the looper idles 500
        // ms for the release to settle.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 50, y + dy, 0));
        AppHost.idleFor(500);
    }
}

/*
 * Drives the app under Robolectric from the login screen into MainActivity and checks the main
 * screen against the Backend fake. The first test covers the update dialog built from a published
 * version, its confirm button opening a browser on the download address, the three bottom tabs
 * each showing one fragment, and the first back press only raising a toast. The second test covers
 * an unchanged version showing no dialog, a forced update whose dialog cannot be closed, and
 * recreation keeping a single home fragment. updateDialog reads Robolectric's record of shown
 * dialogs and assertShown reads the fragment manager, so both are called only after the clicks
 * have been idled.
 */
package com.alsaria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alsaria.android.hybrid.fragment.LvmmWebFragment;
import com.alsaria.base.ui.dialog.MyAlertDialog;
import com.alsaria.home.R;
import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.home.ui.fragment.MineFragment;
import com.alsaria.order.ui.fragment.MineOrderListFragment;
import com.alsaria.testing.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The main screen's tabs, the version check with its update dialog, and the first back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @BeforeClass
    public static void host() {
        // Runs before any test in the class; the address this returns is also the base of the
        // download URL asserted in the first test.
        AppHost.server();
    }

    @Test
    public void tabsSwitchTheUpdateDialogOpensTheDownloadAndBackAsksAgain() {
        final Activity login = AppHost.launch();
        // Published before logging in, so the version check the main screen runs already sees
        // 2.2.0; with false the dialog keeps its cancel button, as asserted below.
        Backend.publishVersion("2.2.0", false);
        ((EditText) login.findViewById(R.id.user_name_view)).setText("agent01");
        ((EditText) login.findViewById(R.id.password_view)).setText("agent123");
        login.findViewById(R.id.login_btn).performClick();
        // Login finishes asynchronously once the server answers; follow then takes the next
        // started activity and expects it to be MainActivity.
        AppHost.waitUntil(login::isFinishing);
        MainActivity main = AppHost.follow(MainActivity.class);

        // The dialog only appears after the version check returns, so the test polls for it rather
        // than reading it right away.
        AppHost.waitUntil(() -> updateDialog() != null);
        Dialog update = updateDialog();
        String shown = AppHost.screenText(update.getWindow().getDecorView());
        assertTrue(shown, shown.contains("发现新版本") && shown.contains("订单列表支持按日期筛选"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.bt_cancel).getVisibility());
        update.findViewById(R.id.bt_confirm).performClick();
        assertFalse(update.isShowing());
        // getNextStartedActivity consumes the recorded intent, so this is the one started by the
        // confirm click.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AppHost.server() + "/download/alsaria.apk", browser.getDataString());

        assertShown(main, LvmmWebFragment.class, R.id.tab_iv_1);
        main.findViewById(R.id.tab_iv_2).performClick();
        // idleFor(0) runs the posted fragment transaction so the new tab is visible before
        // assertShown counts fragments.
        AppHost.idleFor(0);
        assertShown(main, MineOrderListFragment.class, R.id.tab_iv_2);
        main.findViewById(R.id.tab_iv_3).performClick();
        AppHost.idleFor(0);
        assertShown(main, MineFragment.class, R.id.tab_iv_3);
        main.findViewById(R.id.tab_iv_1).performClick();
        AppHost.idleFor(0);
        assertShown(main, LvmmWebFragment.class, R.id.tab_iv_1);

        // A single ACTION_DOWN is the first back press: it must only show the toast and leave the
        // activity running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出分销平台", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void noDialogForTheSameVersionAndAForcedUpdateCannotBeDismissed() {
        AppHost.login("agent01", "agent123");
        // Nothing should appear here, so there is no condition to poll; the test waits half a
        // second of wall time to give the version check a chance to answer before asserting there
        // is no dialog.
        final long settled = System.currentTimeMillis() + 500;
        AppHost.waitUntil(() -> System.currentTimeMillis() > settled);
        assertNull(updateDialog());

        Backend.publishVersion("3.0.0", true);
        // A second MainActivity is built after 3.0.0 is published so its own version check sees
        // the forced update.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.waitUntil(() -> updateDialog() != null);
        Dialog update = updateDialog();
        assertEquals(View.GONE, update.findViewById(R.id.bt_cancel).getVisibility());
        // Both back and confirm are tried; a forced dialog stays showing after each.
        update.onBackPressed();
        update.findViewById(R.id.bt_confirm).performClick();
        assertTrue(update.isShowing());

        // recreated, as on rotation: the kept home tab is the one shown, not a second copy over it
        again.recreate();
        // Lets the recreated activity's fragment transactions settle before checking that exactly
        // one home fragment is visible.
        AppHost.idleFor(0);
        assertShown(again.get(), LvmmWebFragment.class, R.id.tab_iv_1);
    }

    /**
     * Returns the first shown dialog that is a MyAlertDialog, or null if none has been shown yet,
     * which is what the waits above poll on.
     */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MyAlertDialog) {
                return d;
            }
        }
        return null;
    }

    /** The tab's fragment is the one shown, and only its tab is selected. */
    private static void assertShown(MainActivity main, Class<?> type, int tab) {
        // Counts every visible fragment and checks its class, so a duplicate fragment over the
        // home tab makes the count 2 and fails.
        int visible = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                visible++;
                assertEquals(type, f.getClass());
            }
        }
        assertEquals(1, visible);
        // Each tab icon must be selected exactly when it is the expected tab; for tab_iv_2 that
        // means tab_iv_1 and tab_iv_3 are both unselected.
        for (int id : new int[]{R.id.tab_iv_1, R.id.tab_iv_2, R.id.tab_iv_3}) {
            assertEquals(id == tab, main.findViewById(id).isSelected());
        }
    }
}

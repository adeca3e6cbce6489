/*
 * Logs in through AppHost, opens the mine tab, and checks each of its rows against the Backend
 * fake: the user name, the pre-deposit screen's three amounts, the cooperation and service phone
 * popups, the dial intent, and logging out. The session id is read before logging out so the test
 * can then confirm that the server forgot it and the stored value was cleared. The helpers read
 * the latest popup from Robolectric's shadow application and format money with two decimals, the
 * way the deposit screen is expected to show it.
 */
package com.alsaria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.home.R;
import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.home.ui.activity.MinePreDepositActivity;
import com.alsaria.module_login.ui.activity.LoginActivity;
import com.alsaria.testing.AppHost;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The mine tab: user name, pre-deposit balances, the phone popups and the dialer, log out. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @BeforeClass
    public static void host() {
        // Runs before the test so the AppHost server is up before any activity starts.
        AppHost.server();
    }

    @Test
    public void mineTabShowsTheAccountDialsTheServiceLineAndLogsOut() {
        MainActivity main = AppHost.login("agent01", "agent123");
        // Captured now because logging out clears the stored value; it is checked against the
        // server at the end.
        final String session = SharedPreferencesHelper.readString(main, "session_id");
        main.findViewById(R.id.tab_iv_3).performClick();
        // Runs the tab switch so the mine fragment's views exist before they are read.
        AppHost.idleFor(0);
        assertEquals("agent01", text(main, R.id.tv_user_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_distributor_manage).getVisibility());

        main.findViewById(R.id.ll_pre_deposit).performClick();
        final Activity deposit = AppHost.follow(MinePreDepositActivity.class);
        JsonObject cash = Backend.account("agent01").getAsJsonObject("cash");
        // The amounts load after a server call, so the test polls until the total matches and then
        // reads the other two directly.
        AppHost.waitUntil(() -> text(deposit, R.id.total_money).equals("¥" + money(cash, "total")));
        assertEquals("¥" + money(cash, "balance"), text(deposit, R.id.balance_money));
        assertEquals("¥" + money(cash, "freeze"), text(deposit, R.id.freeze_money));
        assertEquals("我的预存款", text(deposit, R.id.tool_title));

        main.findViewById(R.id.ll_cooperation_phone).performClick();
        // popup() asserts the latest popup is showing, so this checks that the cooperation row
        // opened one with its number.
        assertEquals("021-00000000", text(popup().getContentView(), R.id.btn_tel));
        main.findViewById(R.id.ll_service).performClick();
        PopupWindow service = popup();
        assertEquals("400-000-0000", text(service.getContentView(), R.id.btn_tel));
        service.getContentView().findViewById(R.id.btn_tel).performClick();
        // Tapping the number in the service popup should start a dial intent carrying it as a tel:
        // URI.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        main.findViewById(R.id.tv_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出当前账号？", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
        // peekNextStartedActivity leaves the intent in place so follow can still consume it as the
        // login screen.
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AppHost.follow(LoginActivity.class);
        assertNull(Backend.sessionUser(session));
        assertTrue(SharedPreferencesHelper.readString(main, "session_id").isEmpty());
    }

    private static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p;
    }

    private static String money(JsonObject cash, String name) {
        // setScale(2) without a rounding mode throws ArithmeticException if the amount has more
        // than two decimals; 12.5 becomes "12.50", which with the ¥ prefix is the expected text.
        return cash.get(name).getAsBigDecimal().setScale(2).toPlainString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Overload for views outside an activity, such as a popup's content view.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests of the two password forms in ChangePwdActivity, reached from the mine tab of
 * MainActivity. Each test fills the old, new and confirm fields, plus the SMS field for the pay
 * password, and taps submit. It then either waits for the screen to finish (submit) or waits for a
 * refusal toast with the screen still open (submitRefused). The outcome is checked against
 * Backend's stored passwords and the query string Backend recorded for each request. Two tests
 * then log out through the confirm dialog and log in again with the new password.
 */
package com.alsaria.order.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.module_login.ui.activity.LoginActivity;
import com.alsaria.order.R;
import com.alsaria.order.ui.activity.ChangePwdActivity;
import com.alsaria.testing.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Changing the login password and the pay password (with the SMS code) from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {
    @BeforeClass
    public static void host() {
        AppHost.server();
    }

    @Test
    public void theNewLoginPasswordTakesTheNextLogin() {
        MainActivity main = MineTab.open("agent01", "agent123");
        // The fifth argument is null because the login password form has no SMS field to fill.
        submit(changePwd(main, R.id.ll_change_login_pwd), "agent123", "agent789", "agent789", null);
        assertEquals("登录密码修改成功", MineTab.toast());
        assertEquals("agent789", Backend.account("agent01").get("password").getAsString());
        String url = Backend.query("client/user/modifyPassword");
        // Every old and new password in this test starts with "agent", so this check proves that
        // neither password appears in the recorded URL.
        assertFalse(url, url.contains("agent"));

        LoginActivity login = logOut(main);
        MineTab.type(login, R.id.user_name_view, "agent01");
        MineTab.type(login, R.id.password_view, "agent789");
        login.findViewById(R.id.login_btn).performClick();
        AppHost.waitUntil(login::isFinishing);
        // Reaching MainActivity proves that the server accepts the new password on the next login.
        AppHost.follow(MainActivity.class);
    }

    @Test
    public void thePayPasswordChangesWithTheSmsCode() {
        ChangePwdActivity pay = changePwd(MineTab.open("agent01", "agent123"), R.id.ll_change_pay_pwd);
        // The pay form reuses the same layout and changes only the hints, so the hint text shows
        // which form opened.
        assertEquals("请输入当前支付密码", ((TextView) pay.findViewById(R.id.et_old_pwd)).getHint().toString());
        final TextView getCode = (TextView) pay.findViewById(R.id.txt_get_phone_auth);
        getCode.performClick();
        // The button turns disabled once the code request has started its countdown.
        AppHost.waitUntil(() -> !getCode.isEnabled());
        assertEquals("手机验证码获取成功", MineTab.toast());
        // The label is a number of seconds followed by a fixed suffix.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+s后重新获取"));
        // Uses the code Backend issued for the account's mobile number, read only after the
        // request above.
        submit(pay, "123456", "654321", "654321", Backend.smsCode("13800000001"));
        assertEquals("支付密码修改成功", MineTab.toast());
        assertEquals("654321", Backend.account("agent01").get("payPassword").getAsString());
        String url = Backend.query("client/pay/modifyPayPass");
        // Neither the old nor the new pay password may appear in the request's URL.
        assertFalse(url, url.contains("123456") || url.contains("654321"));
        // 61 seconds is enough to run the countdown out, so the label returns to the resend text.
        AppHost.idleFor(61000);
        assertEquals("重新发送", getCode.getText().toString());
    }

    @Test
    public void theFormsNameEachMistakeAndTheServerKeepsThePasswords() {
        MainActivity main = MineTab.open("agent01", "agent123");
        ChangePwdActivity login = changePwd(main, R.id.ll_change_login_pwd);
        // Each row holds the old, new and confirm values and the expected toast. "ag789" is 5
        // characters, below the minimum of 6, and "agent7890123456789" is 18, above the maximum of
        // 16.
        String[][] cases = {
                {"", "agent789", "agent789", "原始密码不能为空"},
                {"agent123", "", "", "新密码不能为空"},
                {"agent123", "ag789", "ag789", "新密码长度不能少于6"},
                {"agent123", "agent7890123456789", "agent7890123456789", "密码长度不能大于16"},
                {"agent123", "agent123", "agent123", "新密码不能与老密码相同"},
                {"agent123", "agent789", "", "确认密码不能为空"},
                {"agent123", "agent789", "agent780", "确认密码与新密码不一致"}};
        for (String[] c : cases) {
            // Every row overwrites all three fields on the same screen, so no value carries over
            // from the row before.
            fill(login, c[0], c[1], c[2], null);
            login.findViewById(R.id.txt_submit_pwd).performClick();
            // The toast is read right after the click, with no wait, so each of these checks runs
            // on the device.
            assertEquals(c[3], MineTab.toast());
        }
        // "agent000" passes every local check and is refused only by the server, which leaves the
        // stored password unchanged.
        submitRefused(login, "agent000", "agent789", "agent789", null, "原密码错误");
        assertEquals("agent123", Backend.account("agent01").get("password").getAsString());

        ChangePwdActivity pay = changePwd(main, R.id.ll_change_pay_pwd);
        // An empty string clears the SMS field, whereas null in fill leaves it untouched.
        fill(pay, "123456", "654321", "654321", "");
        pay.findViewById(R.id.txt_submit_pwd).performClick();
        assertEquals("手机验证码不能为空", MineTab.toast());
        submitRefused(pay, "123456", "654321", "654321", "000000", "短信验证码错误");
        assertEquals("123456", Backend.account("agent01").get("payPassword").getAsString());
    }

    @Test
    public void aRememberedPasswordIsCheckedHereAndFollowsTheChange() {
        Activity start = AppHost.launch();
        MineTab.type(start, R.id.user_name_view, "agent01");
        MineTab.type(start, R.id.password_view, "agent123");
        ((CheckBox) start.findViewById(R.id.remember_password)).setChecked(true);
        start.findViewById(R.id.login_btn).performClick();
        AppHost.waitUntil(start::isFinishing);
        MainActivity main = AppHost.follow(MainActivity.class);
        main.findViewById(R.id.tab_iv_3).performClick();
        // tab_iv_3 opens the mine tab; the short idle lets its views appear before a row is
        // tapped.
        AppHost.idleFor(100);

        ChangePwdActivity change = changePwd(main, R.id.ll_change_login_pwd);
        fill(change, "agent000", "agent789", "agent789", null);
        change.findViewById(R.id.txt_submit_pwd).performClick();
        // The message is asserted with no wait and differs from the server's refusal text, so the
        // wrong old password is caught against the remembered one on the device.
        assertEquals("原始密码输入错误", MineTab.toast());
        submit(change, "agent123", "agent789", "agent789", null);

        LoginActivity login = logOut(main);
        // The login screen now shows the new password, so the remembered secret was updated when
        // the password changed.
        assertEquals("agent789", MineTab.text(login, R.id.password_view));
        login.findViewById(R.id.login_btn).performClick();
        AppHost.waitUntil(login::isFinishing);
        AppHost.follow(MainActivity.class);
    }

    private static ChangePwdActivity changePwd(MainActivity main, int row) {
        main.findViewById(row).performClick();
        // Tapping a row starts ChangePwdActivity, and follow returns that new activity.
        return AppHost.follow(ChangePwdActivity.class);
    }

    private static void fill(Activity a, String old, String pwd, String confirm, String code) {
        MineTab.type(a, R.id.et_old_pwd, old);
        MineTab.type(a, R.id.et_new_pwd, pwd);
        MineTab.type(a, R.id.et_new_pwd_confirm, confirm);
        // Only the pay form has the SMS field, so null skips it.
        if (code != null) {
            MineTab.type(a, R.id.et_phone_auth, code);
        }
    }

    /** Types the form, taps 确定, and waits until the server's answer closes the screen. */
    private static void submit(final Activity a, String old, String pwd, String confirm, String code) {
        fill(a, old, pwd, confirm, code);
        a.findViewById(R.id.txt_submit_pwd).performClick();
        AppHost.waitUntil(a::isFinishing);
    }

    private static void submitRefused(Activity a, String old, String pwd, String confirm, String code, final String message) {
        fill(a, old, pwd, confirm, code);
        a.findViewById(R.id.txt_submit_pwd).performClick();
        AppHost.waitUntil(() -> message.equals(MineTab.toast()));
        // A refusal must leave the form open so the user can correct it.
        assertFalse(a.isFinishing());
    }

    /** The mine tab's 退出 and its confirm dialog lead to the login screen. */
    private static LoginActivity logOut(MainActivity main) {
        main.findViewById(R.id.tv_logout).performClick();
        // Confirms the log-out in the dialog that tv_logout shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Logging out starts the login screen; the wait ends once that start has been recorded.
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppHost.follow(LoginActivity.class);
    }
}

/*
 * Robolectric tests that drive the login screen through its views. They check each result on
 * screen, through toasts and view visibility, and in Backend's records of accounts, sessions,
 * captchas and SMS codes. AppHost starts the server once per class, launches screens, advances the
 * main looper and follows the activities that get started. Each asynchronous step is awaited with
 * waitUntil on a condition before anything is asserted. sessionOf reads the login presenter's
 * session id by reflection, so that the captcha issued for that session can be looked up and
 * typed.
 */
package com.alsaria.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.home.ui.activity.WelcomeActivity;
import com.alsaria.module_login.presenter.LoginPresenter;
import com.alsaria.module_login.ui.activity.LoginActivity;
import com.alsaria.testing.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Backend;

/** Logging in by user name and password (captcha, remember password) and by mobile and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void host() {
        // Runs once for the whole class, before any test.
        AppHost.server();
    }

    @Test
    public void userNameLoginAfterAWrongPasswordNeedsTheCaptchaAndRemembersThePassword() throws Exception {
        final Activity login = AppHost.launch();
        // Read before the failed login, because the captcha the server issues is looked up by this
        // session id.
        final String session = sessionOf(login);
        type(login, R.id.user_name_view, "agent01");
        type(login, R.id.password_view, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // The server issues a captcha for this session only after the wrong password, so this wait
        // also proves that the first attempt was refused.
        AppHost.waitUntil(() -> Backend.captcha(session) != null);
        assertEquals("用户名或密码错误", toast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.image_auth_code_layout).getVisibility());
        assertTrue(Backend.account("agent01").get("captchaNeeded").getAsBoolean());

        type(login, R.id.password_view, "agent123");
        // Types the exact captcha the server issued, so the second attempt can only pass or fail
        // on the password.
        type(login, R.id.input_image_auth_code, Backend.captcha(session));
        login.findViewById(R.id.remember_password).performClick();
        login.findViewById(R.id.login_btn).performClick();
        // A successful login finishes the login activity, and MainActivity is the screen that
        // follows.
        AppHost.waitUntil(login::isFinishing);
        AppHost.follow(MainActivity.class);
        assertEquals("agent01", Backend.sessionUser(SharedPreferencesHelper.readString(login, "session_id")));
        assertFalse(Backend.account("agent01").get("captchaNeeded").getAsBoolean());
        // The stored "password" value must not contain the clear text; the colon-joined Base64
        // written by saveSecret passes this check.
        assertFalse("not kept in clear", SharedPreferencesHelper.readString(login, "password").contains("agent123"));

        Activity again = relaunch();
        // session is the login screen's first session; after the relaunch Backend no longer maps
        // it to any user.
        assertNull("the start logs out", Backend.sessionUser(session));
        assertEquals("agent01", text(again, R.id.user_name_view));
        // The password field shows the remembered value, which proves that it decrypts on the next
        // start.
        assertEquals("agent123", text(again, R.id.password_view));
        assertTrue(((CheckBox) again.findViewById(R.id.remember_password)).isChecked());
    }

    @Test
    public void mobileLoginWithTheSmsCodeAndTheResendTimer() {
        final Activity login = AppHost.launch();
        login.findViewById(R.id.mobile_login).performClick();
        type(login, R.id.mobile_number_view, "13800000001");
        TextView resend = (TextView) login.findViewById(R.id.msg_auth_code_view);
        resend.performClick();
        // The button turns disabled once the code has been requested and the countdown has begun.
        AppHost.waitUntil(() -> !resend.isEnabled());
        AppHost.idleFor(1000);
        // Worked timing: after 1000 ms the label reads 59 seconds; after 59000 ms more, 60 s in
        // all, it shows the resend text and is enabled again.
        assertEquals("59秒后重发", resend.getText().toString());
        AppHost.idleFor(59000);
        assertEquals("重新发送", resend.getText().toString());
        assertTrue(resend.isEnabled());

        type(login, R.id.input_msg_auth_code_view, Backend.smsCode("13800000001"));
        login.findViewById(R.id.login_btn).performClick();
        AppHost.waitUntil(login::isFinishing);
        AppHost.follow(MainActivity.class);
        assertEquals("agent01", Backend.sessionUser(SharedPreferencesHelper.readString(login, "session_id")));
        // Backend drops the SMS code once a login has used it.
        assertNull("the code is used up", Backend.smsCode("13800000001"));
        assertEquals("the mine tab's name", "agent01", SharedPreferencesHelper.readString(login, "user_name"));
    }

    @Test
    public void inputChecksShowTheirMessages() {
        Activity login = AppHost.launch();
        // The checks report one missing field per click: the user name first, then the password,
        // and after switching to mobile login the number, then the SMS code.
        assertEquals("请输入用户名", clickFor(login, R.id.login_btn));
        type(login, R.id.user_name_view, "agent01");
        assertEquals("请输入密码", clickFor(login, R.id.login_btn));

        login.findViewById(R.id.mobile_login).performClick();
        // The SMS code button checks the mobile number itself, before any request is sent.
        assertEquals("请输入手机号", clickFor(login, R.id.msg_auth_code_view));
        type(login, R.id.mobile_number_view, "13800000001");
        assertEquals("请输入短信验证码", clickFor(login, R.id.login_btn));
        assertFalse(login.isFinishing());
    }

    @Test
    public void serverRefusesAnUnknownMobileAWrongSmsCodeAndAWrongCaptcha() throws Exception {
        final Activity login = AppHost.launch();
        final String session = sessionOf(login);
        login.findViewById(R.id.mobile_login).performClick();
        type(login, R.id.mobile_number_view, "13900000000");
        login.findViewById(R.id.msg_auth_code_view).performClick();
        AppHost.waitUntil(() -> "该手机号未注册".equals(toast()));
        assertNull(Backend.smsCode("13900000000"));

        type(login, R.id.mobile_number_view, "13800000001");
        login.findViewById(R.id.msg_auth_code_view).performClick();
        AppHost.waitUntil(() -> Backend.smsCode("13800000001") != null);
        // Picks a code sure to differ from the one issued: "000000", unless that is the real code,
        // in which case "111111".
        type(login, R.id.input_msg_auth_code_view, Backend.smsCode("13800000001").equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_btn).performClick();
        AppHost.waitUntil(() -> "短信验证码错误".equals(toast()));

        login.findViewById(R.id.member_login).performClick();
        type(login, R.id.user_name_view, "agent01");
        type(login, R.id.password_view, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        AppHost.waitUntil(() -> Backend.captcha(session) != null);
        // Once a captcha is required, a login with the captcha field left empty is refused on the
        // device with this message.
        assertEquals("请输入图形验证码", clickFor(login, R.id.login_btn));
        AppHost.waitUntil(() -> Backend.captcha(session) != null);
        type(login, R.id.password_view, "agent123");
        // The same trick with four digits, so the captcha is always wrong while the password is
        // right.
        type(login, R.id.input_image_auth_code, Backend.captcha(session).equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.login_btn).performClick();
        AppHost.waitUntil(() -> "图片验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // After all these refusals, no user is bound to the login screen's session.
        assertNull(Backend.sessionUser(session));
    }

    /** The app's next start, with the session stored: the launcher ends it on the server, then shows the login screen. */
    private static Activity relaunch() {
        // Starts the launcher screen as a fresh app start would, with the session still stored
        // from the earlier login.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppHost.idleFor(1000);
        // The launcher moves on only after a delay, so the test idles a second and then waits
        // until an activity start has been recorded.
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppHost.follow(LoginActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    private static String toast() {
        // With no toast shown yet, this returns null so that waitUntil conditions can keep
        // polling.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        View v = t.getView() == null ? null : t.getView().findViewById(R.id.toast_tv);
        // The app's toasts put their text in the toast_tv view; for a toast without that view, the
        // plain toast text is used instead.
        return v != null ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static String clickFor(Activity a, int id) {
        // Resetting first keeps a toast from an earlier step from being mistaken for this click's
        // message.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // idleFor(0) only runs the tasks already queued, which is enough for checks that toast
        // without any server round trip.
        AppHost.idleFor(0);
        return toast();
    }

    /** The session id the login screen got from the CMS (as the captcha image's URL carries it). */
    private static String sessionOf(Activity login) throws Exception {
        // Relies on the private field name loginPresenter; renaming that field makes this throw
        // NoSuchFieldException.
        Field f = LoginActivity.class.getDeclaredField("loginPresenter");
        f.setAccessible(true);
        final LoginPresenter presenter = (LoginPresenter) f.get(login);
        // The presenter gets its session id asynchronously, so the id is null until the server
        // answers.
        AppHost.waitUntil(() -> presenter.getSessionId() != null);
        return presenter.getSessionId();
    }
}

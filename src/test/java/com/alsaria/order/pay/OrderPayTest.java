/*
 * Robolectric tests that pay an unpaid order from the order list or the order detail, using
 * pre-deposit, credit, Alipay and WeChat, and that check an expired countdown. The package-level
 * static helpers make up a shared path, which DepositPayTest reuses. orderRow logs in and finds
 * the order's row, payScreen and payData open the pay screen and wait for its data, and payWith or
 * passwordDialog choose a method and tap pay. Alipay and WeChat answer through flags set by
 * answerPaidForTests, which the @After method resets to unpaid. wechat replays WeChat's two
 * intents into WXPayEntryActivity, and Backend.providerPaid records the provider's payment on the
 * server side.
 */
package com.alsaria.order.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alipay.sdk.app.PayTask;
import com.alsaria.alsaria.wxapi.WXPayEntryActivity;
import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.order.R;
import com.alsaria.order.ui.activity.OrderDetailActivity;
import com.alsaria.order.ui.activity.OrderPayActivity;
import com.alsaria.order.ui.activity.OrderSubmitStateActivity;
import com.alsaria.testing.AppHost;
import com.alsaria.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Backend;

/**
 * Paying an unpaid order reached from the order list, by pre-deposit, credit, Alipay and WeChat.
 * A phone's height (780dp), so that the four pay methods show without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h780dp")
public class OrderPayTest {
    @BeforeClass
    public static void host() {
        AppHost.server();
    }

    @After
    public void unpaid() {
        // Resets both providers to answer unpaid, so a test that switched them to paid does not
        // carry that over into the next test.
        PayTask.answerPaidForTests(false);
        WXAPIFactory.answerPaidForTests(false);
    }

    @Test
    public void paysAnUnpaidOrderFromPreDepositWithThePayPassword() {
        OrderPayActivity pay = payScreen("80000002");
        String shown = text(pay);
        assertTrue(shown, shown.contains("示例海洋公园  儿童票\n订单号：80000002\n剩余支付时间\n"));
        // Lists the four pay methods in their on-screen order, followed by the 60 due.
        assertTrue(shown, shown.contains("支付宝支付\n微信支付\n预存款支付\n授信支付\n应付金额：\n¥ 60\n"));
        // The time left must be between 20 and 39 minutes.
        assertTrue(shown, ((TextView) pay.findViewById(R.id.txt_left_time)).getText().toString().matches("[23]\\d分\\d\\d秒"));

        Dialog dialog = passwordDialog(pay, "预存款支付");
        // The dialog shows the pre-deposit total and the order amount before asking for the pay
        // password.
        assertEquals("预存款支付\n您的预存款总额：\n¥4800.00\n订单金额\n¥60.00\n请输入支付密码\n确认支付\n", text(dialog));
        ((EditText) dialog.findViewById(R.id.input_view)).setText("123456");
        dialog.findViewById(R.id.pay_view).performClick();
        AppHost.waitUntil(pay::isFinishing);
        shown = text(AppHost.follow(OrderSubmitStateActivity.class));
        assertTrue(shown, shown.contains("恭喜您，交易已成功\n订单号\n80000002\n") && shown.contains("¥60"));
        assertEquals("PAYED", Backend.order("80000002").get("paymentStatus").getAsString());
        assertEquals("CASH", Backend.order("80000002").get("paidBy").getAsString());
        // Worked: 4800.00 less the 60.00 order gives 4740.00.
        assertEquals("4740.00", cashBalance());
    }

    @Test
    public void thePayPasswordIsAskedForAndAWrongOneTakesNothing() {
        OrderPayActivity pay = payScreen("80000002");
        Dialog dialog = passwordDialog(pay, "预存款支付");
        dialog.findViewById(R.id.pay_view).performClick();
        // An empty password is refused on the device and the dialog stays open.
        assertEquals("请输入支付密码", toast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.input_view)).setText("654321");
        dialog.findViewById(R.id.pay_view).performClick();
        AppHost.waitUntil(() -> "支付密码错误".equals(toast()));
        // A wrong password closes the dialog but keeps the pay screen, and nothing is charged.
        assertFalse(dialog.isShowing());
        assertFalse(pay.isFinishing());
        assertEquals("UNPAY", Backend.order("80000002").get("paymentStatus").getAsString());
        assertEquals("4800.00", cashBalance());
    }

    @Test
    public void paysAHotelOrderOnCreditFromTheOrderDetail() {
        orderRow("酒店订单", "80000012").performClick();
        OrderDetailActivity detail = AppHost.follow(OrderDetailActivity.class);
        AppHost.waitUntil(() -> "去支付".equals(((TextView) detail.findViewById(R.id.txt_pay)).getText().toString()));
        detail.findViewById(R.id.txt_pay).performClick();
        OrderPayActivity pay = payData(AppHost.follow(OrderPayActivity.class));
        assertTrue(text(pay), text(pay).contains("示例湖畔酒店\n标准双床房\n入住1晚   共1间\n订单号：80000012\n"));

        Dialog dialog = passwordDialog(pay, "授信支付");
        // The night's price: a weekday's or a weekend's, by the day the test runs.
        String amount = Backend.order("80000012").get("amount").getAsString();
        // The dialog for credit shows the available credit instead of the pre-deposit.
        assertEquals("授信支付\n授信可用余额：\n¥8000.00\n订单金额\n¥" + amount + "\n请输入支付密码\n确认支付\n", text(dialog));
        ((EditText) dialog.findViewById(R.id.input_view)).setText("123456");
        dialog.findViewById(R.id.pay_view).performClick();
        AppHost.waitUntil(pay::isFinishing);
        assertTrue(text(AppHost.follow(OrderSubmitStateActivity.class)).contains("恭喜您，交易已成功\n订单号\n80000012\n"));
        JsonObject order = Backend.order("80000012");
        assertEquals("PAYED CREDIT COMFIRMED", order.get("paymentStatus").getAsString() + " " + order.get("paidBy").getAsString()
                + " " + order.get("hotelStatus").getAsString());
        // BigDecimal subtraction keeps the larger scale, two places here, so 8000.00 less an
        // amount such as 388 reads "7612.00", in the same form as the stored balance.
        assertEquals(new BigDecimal("8000.00").subtract(new BigDecimal(amount)).toString(),
                Backend.account("agent01").getAsJsonObject("credit").get("balance").getAsString());
        // Paying on credit leaves the cash balance untouched.
        assertEquals("4800.00", cashBalance());
    }

    @Test
    public void alipayCancelledKeepsThePayScreenAndPaidOpensTheResult() {
        OrderPayActivity pay = payScreen("80000002");
        payWith(pay, "支付宝支付");
        // With the flag still false, Alipay answers as cancelled and the pay screen stays open.
        AppHost.waitUntil(() -> ShadowToast.getLatestToast() != null && "您取消了本次交易".equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals("UNPAY", Backend.order("80000002").get("paymentStatus").getAsString());

        // From now on the next Alipay call answers paid.
        PayTask.answerPaidForTests(true);
        pay.findViewById(R.id.pay_view).performClick();
        AppHost.waitUntil(pay::isFinishing);
        // Backend marks the order paid by Alipay before the result page is read.
        Backend.providerPaid("80000002", "ALIPAY");
        String shown = text(AppHost.follow(OrderSubmitStateActivity.class));
        assertTrue(shown, shown.contains("恭喜您，交易已成功\n订单号\n80000002\n") && shown.contains("¥60"));
    }

    @Test
    public void wechatAnswersThroughWXPayEntryActivity() {
        OrderPayActivity pay = payScreen("80000002");
        payWith(pay, "微信支付");
        // The empty Runnable leaves the order unpaid while WeChat answers as cancelled.
        ActivityController<WXPayEntryActivity> wechat = wechat(() -> { });
        assertEquals("您取消了本次交易！", toast());
        // WXPayEntryActivity finishes itself once it has handled the answer.
        assertTrue(wechat.get().isFinishing());
        assertFalse(pay.isFinishing());
        assertEquals("UNPAY", Backend.order("80000002").get("paymentStatus").getAsString());

        WXAPIFactory.answerPaidForTests(true);
        pay.findViewById(R.id.pay_view).performClick();
        // This time the order is marked paid by WeChat between the request and the answer.
        wechat = wechat(() -> Backend.providerPaid("80000002", "WECHAT"));
        assertTrue(wechat.get().isFinishing());
        String shown = text(AppHost.follow(OrderSubmitStateActivity.class));
        assertTrue(shown, shown.contains("恭喜您，交易已成功\n订单号\n80000002\n") && shown.contains("¥60"));
    }

    @Test
    public void anExpiredCountdownBlocksPayment() {
        OrderPayActivity pay = payScreen("80000002");
        // Idles 31 minutes, which runs the countdown down to zero.
        AppHost.idleFor(31 * 60 * 1000);
        assertEquals("00分00秒", ((TextView) pay.findViewById(R.id.txt_left_time)).getText().toString());
        payWith(pay, "预存款支付");
        // Once time is up, picking a method shows the timeout dialog instead of taking payment.
        assertEquals("抱歉，您操作超时，请重新预订\n取消\n", text(ShadowDialog.getLatestDialog()));
        assertEquals("UNPAY", Backend.order("80000002").get("paymentStatus").getAsString());
    }

    // ---- the steps a person takes ----

    /** From the app's start: the order list tab, the row's pay action, the pay screen with its data. */
    static OrderPayActivity payScreen(String orderId) {
        // Ticket orders are the list's default kind, so the row's own pay action is used directly.
        orderRow("门票订单", orderId).findViewById(R.id.tv_order_pay).performClick();
        return payData(AppHost.follow(OrderPayActivity.class));
    }

    /** From the app's start: the order list tab, the kind of order picked in its drop-down, the order's row. */
    static View orderRow(String kind, String orderId) {
        // Logs in anew on every call, so each path starts from the app's start.
        MainActivity main = AppHost.login("agent01", "agent123");
        main.findViewById(R.id.tab_iv_2).performClick();
        AppHost.waitUntil(() -> main.findViewById(R.id.order_list) != null);
        // The pull-to-refresh view wraps the ListView that holds the rows.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.order_list)).getRefreshableView();
        // As a person would, the kind is picked once the first page has come.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        if (!kind.equals("门票订单")) {
            // The first ToggleButton found depth-first in the window opens the kind drop-down.
            find(main.getWindow().getDecorView(), ToggleButton.class).performClick();
            // The kinds are listed in the latest popup window's content.
            ListView kinds = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
            AppHost.waitUntil(() -> row(kinds, kind) != null);
            row(kinds, kind).performClick();
        }
        // The chosen kind loads asynchronously, so the row is awaited before it is returned.
        AppHost.waitUntil(() -> row(list, "订单号：" + orderId) != null);
        return row(list, "订单号：" + orderId);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first in pre-order and returns the first view of the type, or null if
        // there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static OrderPayActivity payData(OrderPayActivity pay) {
        // The bottom bar becomes visible only once the pay screen has its order data.
        AppHost.waitUntil(() -> pay.findViewById(R.id.pay_bottom_layout).getVisibility() == View.VISIBLE);
        return pay;
    }

    /** Picks a pay method and taps "去支付". */
    static void payWith(OrderPayActivity pay, String method) {
        ListView methods = pay.findViewById(R.id.lv_order_pay);
        View row = row(methods, method);
        // performItemClick, given the row's position, selects the method as a tap on the row
        // would.
        methods.performItemClick(row, methods.getPositionForView(row), 0);
        pay.findViewById(R.id.pay_view).performClick();
    }

    static Dialog passwordDialog(OrderPayActivity pay, String method) {
        payWith(pay, method);
        // Returns the dialog that the tap in payWith has just opened.
        return ShadowDialog.getLatestDialog();
    }

    static View row(ListView list, String text) {
        // Only rows that are laid out are searched, so an off-screen row is not found; the 780dp
        // height keeps the rows these tests need on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.screenText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String text(Activity activity) {
        return AppHost.screenText(activity.getWindow().getDecorView());
    }

    /** Pays the order on the pay screen by WeChat, its stand-in answering paid; returns the result page. */
    public static OrderSubmitStateActivity paidByWeChat(OrderPayActivity pay, String orderId) {
        WXAPIFactory.answerPaidForTests(true);
        try {
            payWith(payData(pay), "微信支付");
            wechat(() -> Backend.providerPaid(orderId, "WECHAT"));
        } finally {
            // The flag goes back to unpaid even if a step above fails.
            WXAPIFactory.answerPaidForTests(false);
        }
        return AppHost.follow(OrderSubmitStateActivity.class);
    }

    /** WeChat's part, as Android plays it: the pay screen the app opened, then the answer WeChat sends back to it. */
    static ActivityController<WXPayEntryActivity> wechat(Runnable meanwhile) {
        // The app's WeChat request shows up as a started activity.
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), open.getComponent().getClassName());
        // Builds the WXPayEntryActivity from the intent the app started, as if WeChat had opened
        // it.
        ActivityController<WXPayEntryActivity> wechat = Robolectric.buildActivity(WXPayEntryActivity.class, open).setup();
        // Runs between the request and the answer, as a server-side payment would.
        meanwhile.run();
        // The second started intent is WeChat's answer, which is delivered to the open activity
        // through onNewIntent.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        wechat.newIntent(answer);
        // Runs the work the answer queued, such as the toast or the start of the result page.
        AppHost.idleFor(0);
        return wechat;
    }

    static String cashBalance() {
        // Reads agent01's cash balance as Backend stores it, a string with two decimal places.
        return Backend.account("agent01").getAsJsonObject("cash").get("balance").getAsString();
    }

    static String text(Dialog dialog) {
        return AppHost.screenText(dialog.getWindow().getDecorView());
    }

    static String toast() {
        // Reads the text from the toast_tv view of the latest toast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }
}

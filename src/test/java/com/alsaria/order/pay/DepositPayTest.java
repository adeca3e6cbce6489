/*
 * Robolectric tests that pay the deposit or the balance of a ship or route order from pre-deposit.
 * They start from the order's detail screen rather than from the order list row. They reuse the
 * steps and readers of OrderPayTest: orderRow, payData, passwordDialog, paidByWeChat, text and
 * cashBalance. Each payment checks the pay screen, the amount in the password dialog, the result
 * page, and Backend's order statuses and cash balance. The h780dp qualifier gives the screen a
 * phone's height, so that the pay methods are laid out without scrolling.
 */
package com.alsaria.order.pay;

import static com.alsaria.order.pay.OrderPayTest.cashBalance;
import static com.alsaria.order.pay.OrderPayTest.orderRow;
import static com.alsaria.order.pay.OrderPayTest.paidByWeChat;
import static com.alsaria.order.pay.OrderPayTest.passwordDialog;
import static com.alsaria.order.pay.OrderPayTest.payData;
import static com.alsaria.order.pay.OrderPayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alsaria.order.R;
import com.alsaria.order.ui.activity.OrderPayActivity;
import com.alsaria.order.ui.activity.OrderSubmitStateActivity;
import com.alsaria.order.ui.activity.RouteOrderDetailActivity;
import com.alsaria.order.ui.activity.ShipOrderDetailActivity;
import com.alsaria.testing.AppHost;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/** The deposit or the balance of a ship or route order, paid from pre-deposit from the order's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h780dp")
public class DepositPayTest {
    @BeforeClass
    public static void host() {
        AppHost.server();
    }

    @Test
    public void paysAShipOrdersDepositFromPreDeposit() {
        orderRow("邮轮订单", "80000021").performClick();
        OrderPayActivity pay = payFromDetail(AppHost.follow(ShipOrderDetailActivity.class), R.id.txt_ship_order_pay);
        String shown = text(pay);
        // screenText joins the screen's texts with "\n", so these pairs match a label followed by
        // its amount.
        assertTrue(shown, shown.contains("定金\n¥2000.0\n") && shown.contains("应付定金\n¥ 2000\n"));

        Dialog dialog = passwordDialog(pay, "预存款支付");
        assertTrue(text(dialog), text(dialog).contains("定金金额\n¥ 2000.0\n请输入支付密码\n"));
        // The order id carries its trailing newline so that only the whole line matches.
        pay(pay, dialog, "80000021\n", "¥2000\n");
        String url = Backend.query("client/pay/cashPayForDown");
        // The pay password must not appear in the deposit payment's URL.
        assertFalse(url, url.contains("123456"));
        JsonObject order = Backend.order("80000021");
        assertEquals("PAYED", order.get("downpaymentStatus").getAsString());
        // A paid deposit leaves the order as a whole part-paid.
        assertEquals("PARTPAY", order.get("paymentStatus").getAsString());
        // Worked: the 4800.00 pre-deposit shown in OrderPayTest's dialog, less the 2000 deposit,
        // gives 2800.00.
        assertEquals("2800.00", cashBalance());
    }

    @Test
    public void paysTheBalanceOfARouteOrderWhoseDepositIsPaid() {
        orderRow("线路订单", "80000031").performClick();
        OrderPayActivity pay = payFromDetail(AppHost.follow(RouteOrderDetailActivity.class), R.id.txt_route_order_pay);
        String shown = text(pay);
        // The deposit line already reads paid, so only the 4000.0 balance is due.
        assertTrue(shown, shown.contains("定金\n¥1000.0\n已支付\n尾款\n¥4000.0\n") && shown.contains("应付尾款\n¥ 4000\n"));

        Dialog dialog = passwordDialog(pay, "预存款支付");
        assertTrue(text(dialog), text(dialog).contains("尾款金额\n¥ 4000.0\n请输入支付密码\n"));
        pay(pay, dialog, "80000031\n", "¥4000\n");
        JsonObject order = Backend.order("80000031");
        assertEquals("PAYED", order.get("finalpaymentStatus").getAsString());
        // With both parts paid, the order as a whole is marked paid.
        assertEquals("PAYED", order.get("paymentStatus").getAsString());
        // Worked: 4800.00 less the 4000 balance gives 800.00.
        assertEquals("800.00", cashBalance());
    }

    @Test
    public void backFromTheResultOfARoutePaidByWeChatOpensTheRouteDetail() {
        orderRow("线路订单", "80000031").performClick();
        OrderPayActivity pay = payFromDetail(AppHost.follow(RouteOrderDetailActivity.class), R.id.txt_route_order_pay);
        OrderSubmitStateActivity done = paidByWeChat(pay, "80000031");
        // onKeyDown returns true when the result page handles back itself, and here it opens the
        // route order's detail.
        assertTrue(done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        RouteOrderDetailActivity route = AppHost.follow(RouteOrderDetailActivity.class);
        // The detail is opened for the same order, passed under "orderId" in the "bundle" extra.
        assertEquals("80000031", route.getIntent().getBundleExtra("bundle").getString("orderId"));
    }

    private static OrderPayActivity payFromDetail(Activity detail, int payButton) {
        // The detail's pay button shows only after the detail has loaded, so the click waits for
        // it.
        AppHost.waitUntil(() -> detail.findViewById(payButton).isShown());
        detail.findViewById(payButton).performClick();
        return payData(AppHost.follow(OrderPayActivity.class));
    }

    /** Types the pay password and confirms; the result page shows the part that was paid. */
    private static void pay(OrderPayActivity pay, Dialog dialog, String orderId, String paid) {
        ((EditText) dialog.findViewById(R.id.input_view)).setText("123456");
        // Confirms with pay password 123456.
        dialog.findViewById(R.id.pay_view).performClick();
        AppHost.waitUntil(pay::isFinishing);
        String shown = text(AppHost.follow(OrderSubmitStateActivity.class));
        // The result page shows the order id and the part that was paid, not the order's total.
        assertTrue(shown, shown.contains("恭喜您，交易已成功\n订单号\n" + orderId) && shown.contains(paid));
    }
}

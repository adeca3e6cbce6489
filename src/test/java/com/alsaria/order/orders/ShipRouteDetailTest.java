/*
 * A Robolectric walk from the mine tab into the order list, first to a cruise order's detail and
 * then to a route order's detail. On the cruise order it checks the status and deposit lines and
 * the payment countdown, cancels the order through its confirm dialog, and delivers a new intent
 * naming another order. On the route order it checks the paid state and the hidden balance
 * section, then resends the voucher and watches the resend countdown. The Orders helpers pick the
 * kind of order and the row, and Backend confirms each change on the server side.
 */
package com.alsaria.order.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.order.R;
import com.alsaria.order.ui.activity.MineOrderListActivity;
import com.alsaria.order.ui.activity.RouteOrderDetailActivity;
import com.alsaria.order.ui.activity.ShipOrderDetailActivity;
import com.alsaria.testing.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The cruise and route order details, reached from mine → orders: cancel, another order's intent, resend. */
@RunWith(RobolectricTestRunner.class)
public class ShipRouteDetailTest {
    @BeforeClass
    public static void host() {
        AppHost.server();
    }

    @Test
    public void shipOrderCancelsAndRouteOrderResendsItsVoucher() {
        MainActivity main = AppHost.login("agent01", "agent123");
        main.findViewById(R.id.tab_iv_3).performClick();
        // The order entry exists only once the mine tab's layout has been inflated.
        AppHost.waitUntil(() -> main.findViewById(R.id.ll_order_manage) != null);
        main.findViewById(R.id.ll_order_manage).performClick();
        MineOrderListActivity orders = AppHost.follow(MineOrderListActivity.class);
        // Waits for an order of the default kind to show before the kind is switched.
        Orders.list(orders, "80000002");

        Orders.kind(orders, "邮轮订单");
        Orders.show(Orders.list(orders, "80000021"), "80000021").performClick();
        ShipOrderDetailActivity ship = AppHost.follow(ShipOrderDetailActivity.class);
        AppHost.waitUntil(() -> text(ship, R.id.txt_ship_order_id).equals("订单号：80000021"));
        // Idling a second lets the payment countdown tick at least once before its text is read.
        AppHost.idleFor(1000);
        assertEquals("未支付，确认通过", text(ship, R.id.txt_ship_order_resource));
        assertEquals("定金：¥2000.0（未支付）", text(ship, R.id.txt_downpayment_Amount));
        // The time left must be between 1 h 59 min 00 s and 1 h 59 min 59 s.
        assertTrue(text(ship, R.id.txt_wait_payment).matches("01时59分\\d\\d秒"));
        ship.findViewById(R.id.txt_ship_order_cancel).performClick();
        // Orders.confirm returns the confirm dialog's message; the cancel request goes out only
        // after that confirmation.
        assertEquals("您确定要取消该订单吗？", Orders.confirm());
        AppHost.waitUntil(() -> text(ship, R.id.txt_ship_order_resource).equals("已取消，确认通过"));
        // A cancelled order hides its pay button.
        assertEquals(View.GONE, ship.findViewById(R.id.txt_ship_order_pay).getVisibility());
        assertEquals("CANCEL", Backend.order("80000021").get("orderStatus").getAsString());
        Bundle other = new Bundle();
        other.putString("orderId", "80000022");
        // Delivers a second intent to the same activity instance; the wait below proves that the
        // screen reloads for the order the new intent names.
        new Instrumentation().callActivityOnNewIntent(ship, new Intent(ship, ShipOrderDetailActivity.class).putExtra("bundle", other));
        AppHost.waitUntil(() -> text(ship, R.id.txt_ship_order_id).equals("订单号：80000022"));

        Orders.kind(orders, "线路订单");
        ListView routes = Orders.list(orders, "80000032");
        Orders.show(routes, "80000032").performClick();
        RouteOrderDetailActivity route = AppHost.follow(RouteOrderDetailActivity.class);
        AppHost.waitUntil(() -> text(route, R.id.txt_route_order_id).equals("订单号：80000032"));
        assertEquals("已支付", text(route, R.id.txt_route_payment_status));
        String shown = Orders.text(route.getWindow().getDecorView());
        assertTrue(shown, shown.contains("证件类型： 身份证"));
        // The balance row stays hidden for an order that was paid in one part.
        assertEquals("paid in one part: no rest to pay", View.GONE, route.findViewById(R.id.ll_route_finalpayment).getVisibility());
        route.findViewById(R.id.txt_route_send_msg).performClick();
        Orders.awaitToast("短信验证码获取成功");
        // Backend records each voucher send in the order's sends array, and exactly one is
        // expected.
        assertEquals("one voucher sent", 1, Backend.order("80000032").getAsJsonArray("sends").size());
        AppHost.idleFor(1100);
        // After 1.1 s the label shows the resend countdown text checked here.
        assertEquals("60s后重发", text(route, R.id.txt_route_send_msg));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

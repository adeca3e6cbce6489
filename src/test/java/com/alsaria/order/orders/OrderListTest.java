/*
 * Drives the order tab of the logged-in main screen against the test server that AppHost starts
 * once per class, and checks both what the rows show and what the backend records after each
 * action. The first test walks the ticket, hotel, route and cruise orders in turn. It covers
 * paging by a pull at the list end, the pay, resend and cancel buttons of a row, opening details,
 * and the route filter popup. The second test checks that refused actions only show a message and
 * leave the backend unchanged. Both tests use the helpers in Orders, which wait for the list
 * before they touch its rows.
 */
package com.alsaria.order.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.order.R;
import com.alsaria.order.bean.OrderItem;
import com.alsaria.order.ui.activity.OrderDetailActivity;
import com.alsaria.order.ui.activity.OrderPayActivity;
import com.alsaria.testing.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The order list (tab 2) in its four kinds, with paging, filters, countdowns and row actions. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Runs once before any test, so both tests share one server and its order data.
     */
    @BeforeClass
    public static void host() {
        AppHost.server();
    }

    @Test
    public void kindsPagesFiltersCountdownsAndRowActions() {
        MainActivity main = AppHost.login("agent01", "agent123");
        // Tab 2 is the order tab. Orders.list then waits until the adapter holds the given order,
        // since rows arrive only after a server answer.
        main.findViewById(R.id.tab_iv_2).performClick();
        ListView list = Orders.list(main, "80000002");
        assertEquals("ticket orders, a page of ten", 10, list.getAdapter().getCount());
        // (?s) lets .* cross line breaks. The pattern needs the status text somewhere before the
        // two buttons, and the two buttons must be consecutive lines in this order.
        assertTrue(Orders.text(Orders.row(list, "80000002")).matches("(?s).*待支付.*取消订单\n去支付\n.*"));

        // The drag loads the next page. The count going from 10 to 11 shows that the second page
        // held one order.
        dragUpAtTheEnd(main, list);
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 11);

        // On an unpaid row the pay button does not pay: it asks for the pay screen, whose bundle
        // is checked below without that screen being started.
        Orders.show(list, "80000002").findViewById(R.id.tv_order_pay).performClick();
        Intent pay = Orders.started();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        Bundle b = pay.getBundleExtra("bundle");
        assertEquals("80000002 TOLVMAMA TICKET from_order_list", b.getString("orderId") + " " + b.getString("payTarget")
                + " " + b.getString("product_type") + " " + b.getString("from"));

        // On this order the same button sends a voucher instead. The backend records each send,
        // and a little over a second later the row shows a countdown ending in "s后重发".
        Orders.show(list, "80000004").findViewById(R.id.tv_order_pay).performClick();
        Orders.awaitToast("短信验证码获取成功");
        assertEquals("one voucher sent", 1, Backend.order("80000004").getAsJsonArray("sends").size());
        AppHost.idleFor(1100);
        assertTrue(Orders.text(Orders.row(list, "80000004")).contains("s后重发"));

        // Cancelling goes through a confirm dialog. Orders.confirm taps OK and returns the
        // dialog's title, and the row text changes only once the server answers.
        Orders.show(list, "80000002").findViewById(R.id.tv_order_cancel).performClick();
        assertEquals("您确定要取消该订单吗？", Orders.confirm());
        AppHost.waitUntil(() -> Orders.text(Orders.row(list, "80000002")).contains("已取消"));
        assertEquals("CANCEL", Backend.order("80000002").get("orderStatus").getAsString());
        assertEquals("订单取消成功", Orders.toast());

        Orders.show(list, "80000001").performClick();
        Intent detail = Orders.started();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("80000001", detail.getBundleExtra("bundle").getString("orderId"));

        // Orders.kind switches the list to another kind through the toolbar dropdown. A known
        // order of that kind is awaited before any row is read.
        Orders.kind(main, "酒店订单");
        ListView hotels = Orders.list(main, "80000012");
        assertTrue(Orders.text(Orders.row(hotels, "80000012")).contains("待支付"));
        assertTrue(Orders.text(Orders.row(hotels, "80000011")).contains("重发短信凭证"));

        Orders.kind(main, "线路订单");
        ListView routes = Orders.list(main, "80000032");
        // Waiting a second lets the payment countdown tick, so its seconds are matched with \d\d
        // rather than a fixed value.
        AppHost.idleFor(1000);
        assertTrue(Orders.text(Orders.row(routes, "80000031")).matches("(?s).*部分支付.*\n23时59分\\d\\d秒\n.*"));
        main.findViewById(R.id.img_more_icon).performClick();
        PopupWindow popup = Orders.latestPopup();
        // Choosing the group kind and confirming closes the popup and reloads the list with only
        // order 80000031.
        popup.getContentView().findViewById(R.id.txt_group).performClick();
        popup.getContentView().findViewById(R.id.txt_order_confirm).performClick();
        AppHost.waitUntil(() -> !popup.isShowing());
        assertEquals("only the group tour", "80000031", ((OrderItem) routes.getAdapter().getItem(0)).orderId);
        assertEquals(1, routes.getAdapter().getCount());
        main.findViewById(R.id.img_more_icon).performClick();
        View filters = Orders.latestPopup().getContentView();
        filters.findViewById(R.id.txt_route_input_start_date).performClick();
        cancelThePicker();
        filters.findViewById(R.id.txt_route_input_end_date).performClick();
        cancelThePicker();
        // Both pickers were opened and closed without a date. Reset then clears the kind picked
        // earlier, so confirming must bring back both route orders.
        filters.findViewById(R.id.txt_reset).performClick();
        filters.findViewById(R.id.txt_order_confirm).performClick();
        AppHost.waitUntil(() -> !Orders.latestPopup().isShowing());
        assertEquals("no date nor kind of route is asked for after a reset", 2, routes.getAdapter().getCount());

        Orders.kind(main, "邮轮订单");
        ListView ships = Orders.list(main, "80000021");
        AppHost.idleFor(1000);
        assertTrue(Orders.text(Orders.row(ships, "80000021")).matches("(?s).*未支付，确认通过.*\n01时59分\\d\\d秒\n.*"));
    }

    @Test
    public void mistakesAndStaleRowsAreToldAndChangeNothing() {
        // Each test logs in anew. The first resend starts the 60-second wait, so a second tap
        // within it must be refused with a toast.
        MainActivity main = AppHost.login("agent01", "agent123");
        main.findViewById(R.id.tab_iv_2).performClick();
        ListView list = Orders.list(main, "80000004");
        Orders.show(list, "80000004").findViewById(R.id.tv_order_pay).performClick();
        Orders.awaitToast("短信验证码获取成功");
        AppHost.idleFor(1100);
        Orders.show(list, "80000004").findViewById(R.id.tv_order_pay).performClick();
        assertEquals("请稍候，60秒内只能重发短信凭证一次 ！", Orders.toast());

        // Backend.providerPaid marks the order paid on the server while the row still shows it
        // unpaid. The cancel below therefore acts on a stale row and must be refused.
        Backend.providerPaid("80000002", "ALIPAY");
        Orders.show(list, "80000002").findViewById(R.id.tv_order_cancel).performClick();
        Orders.confirm();
        AppHost.waitUntil(() -> "订单已支付，不能取消".equals(Orders.toast()));
        assertEquals("NORMAL", Backend.order("80000002").get("orderStatus").getAsString());
        // The refused resend sent nothing: the voucher count is still one.
        assertEquals(1, Backend.order("80000004").getAsJsonArray("sends").size());

        Orders.kind(main, "线路订单");
        Orders.list(main, "80000031");
        main.findViewById(R.id.img_more_icon).performClick();
        View filters = Orders.latestPopup().getContentView();
        ((EditText) filters.findViewById(R.id.et_route_search_view)).setText("8000003");
        assertEquals("订单号格式错误！请输入8位数字的订单号。", Orders.text(filters.findViewById(R.id.txt_route_search_error)).trim());
    }

    /** A date picker opens; a person closes it without picking. */
    static void cancelThePicker() {
        // The latest dialog must be the picker that the tap just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.tv_date_cancel).performClick();
    }

    /** Scrolls to the last row and drags up, as a person asks for the next page. */
    static void dragUpAtTheEnd(MainActivity main, ListView list) {
        // Selecting the last row scrolls to the end. The short idle lets the layout settle before
        // the gesture.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppHost.idleFor(100);
        View pull = main.findViewById(R.id.order_list);
        long t = SystemClock.uptimeMillis();
        // The touches go to the PullToRefreshListView around the list. A press at y 300 that moves
        // to y 100 and is released there drags upward, and all three events share the press time
        // t.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}

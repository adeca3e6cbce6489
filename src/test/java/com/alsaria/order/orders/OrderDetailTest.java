/*
 * Checks the order detail screen against the test backend for a paid ticket, a pay-at-venue ticket
 * and a hotel order. Each test reaches a detail through ordersTab, which logs in and opens tab 2.
 * detail then picks a kind if one is given, clicks the order's row and waits for the order number
 * on screen. Changes are made in dialog fragments fetched by tag with dialog. Each change is
 * checked on screen through text and the Orders helpers, and in the order JSON the backend holds.
 */
package com.alsaria.order.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.alsaria.http.BaseAPI;
import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.order.R;
import com.alsaria.order.ui.activity.OrderDetailActivity;
import com.alsaria.testing.AppHost;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import backend.Backend;

/** The ticket and hotel order detail: change of date and traveller, call, resend, cancel. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @BeforeClass
    public static void host() {
        AppHost.server();
    }

    @Test
    public void ticketDetailChangesTheDateAndATravellersIdAndCalls() {
        OrderDetailActivity detail = detail(ordersTab(), null, "80000001");
        String screen = Orders.text(detail.getWindow().getDecorView());
        // 80000001 is paid, so the refund action shows.
        assertTrue(screen, screen.contains("订单号：80000001") && screen.contains("已支付") && screen.contains("申请退款"));

        detail.findViewById(R.id.tv_ticket_modify_date).performClick();
        DialogFragment change = dialog(detail, "DIALOG_DATA");
        // The date dialog opens a nested wheel dialog in its child fragment manager, tagged
        // DIALOG_DATA_1. The idle lets it attach before the lookup.
        change.getDialog().findViewById(R.id.modify_date).performClick();
        AppHost.idleFor(50);
        DialogFragment wheel = (DialogFragment) change.getChildFragmentManager().findFragmentByTag("DIALOG_DATA_1");
        // Confirming the wheel without moving it picks today, which both the backend and the
        // screen then show as the visit date.
        wheel.getDialog().findViewById(R.id.modify_date_sure).performClick();
        change.getDialog().findViewById(R.id.modify_sure).performClick();
        String today = LocalDate.now().toString();
        // The backend is polled first so the check waits for the save, then the screen for the
        // refreshed date.
        AppHost.waitUntil(() -> today.equals(Backend.order("80000001").get("visitDate").getAsString()));
        AppHost.waitUntil(() -> today.equals(text(detail, R.id.tv_ticket_create_time)));
        assertEquals("修改成功", Orders.toast());
        JsonObject item = Backend.order("80000001").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("one change of date is left", 1, item.get("modifyTimes").getAsInt());

        detail.findViewById(R.id.tv_modify_card).performClick();
        change = dialog(detail, "DIALOG_DATA");
        ((EditText) change.getDialog().findViewById(R.id.modify_edit)).setText("11010119900101123X");
        change.getDialog().findViewById(R.id.modify_sure).performClick();
        AppHost.waitUntil(() -> Orders.text(detail.getWindow().getDecorView()).contains("11010119900101123X"));
        JsonObject order = Backend.order("80000001");
        assertEquals("2027-01-10  MU5101 2027-01-15  MU5102", text(detail, R.id.tv_departure_flight) + " " + text(detail, R.id.tv_return_flight));
        assertEquals("11010119900101123X", order.getAsJsonArray("travellers").get(0).getAsJsonObject().get("idNo").getAsString());
        // The change uses up the order's traveller changes, so the backend shows zero and the
        // button hides.
        assertEquals(0, order.get("modifyTravellerTimes").getAsInt());
        assertEquals("no change of traveller left", View.GONE, detail.findViewById(R.id.tv_modify_card).getVisibility());

        detail.findViewById(R.id.tel_layout).performClick();
        // The confirm shows the hotline with dashes, while the dial intent carries the digits
        // alone.
        assertEquals("400-0000-000", Orders.confirm());
        Intent dial = Orders.started();
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void payAtTheVenueTicketResendsAndCancelsAndAHotelOrderCancels() {
        MainActivity main = ordersTab();
        OrderDetailActivity ticket = detail(main, null, "80000004");
        assertTrue(Orders.text(ticket.getWindow().getDecorView()).contains("待游玩"));
        ticket.findViewById(R.id.txt_pay).performClick();
        // For this pay-at-venue ticket the pay button sends the voucher SMS, and the backend
        // records each send.
        Orders.awaitToast("短信验证码获取成功");
        assertEquals("one voucher sent", 1, Backend.order("80000004").getAsJsonArray("sends").size());
        AppHost.idleFor(1100);
        // After just over a second, the button shows the resend countdown in place of its action.
        assertEquals("60s后重发", text(ticket, R.id.txt_pay));
        ticket.findViewById(R.id.txt_cancel_order).performClick();
        assertEquals("您确定要取消该订单吗？", Orders.confirm());
        // Once the confirm is answered, the state text changes when the server has cancelled the
        // order.
        AppHost.waitUntil(() -> "已取消".equals(text(ticket, R.id.txt_order_state)));
        assertEquals("CANCEL", Backend.order("80000004").get("orderStatus").getAsString());
        // After cancelling, the same button opens the product's H5 page with fromNative=true.
        ticket.findViewById(R.id.txt_pay).performClick();
        assertEquals("再次购买 opens the product", BaseAPI.URL_H5 + "/B2B/ticket/detail?productId=3002&fromNative=true",
                Orders.started().getBundleExtra("bundle").getString("url"));

        OrderDetailActivity hotel = detail(main, "酒店订单", "80000012");
        // The idle of just over a second would show a countdown if one ran here. The hotel order
        // keeps its pay text.
        AppHost.idleFor(1100);
        assertEquals("the other order's countdown stays off", "待支付 去支付", text(hotel, R.id.txt_order_state) + " " + text(hotel, R.id.txt_pay));
        hotel.findViewById(R.id.txt_cancel_order).performClick();
        Orders.confirm();
        AppHost.waitUntil(() -> "已取消".equals(text(hotel, R.id.txt_order_state)));
        // Hotel orders keep their state in hotelStatus as CANCELED, where the ticket used
        // orderStatus as CANCEL.
        assertEquals("CANCELED", Backend.order("80000012").get("hotelStatus").getAsString());
        hotel.finish();
        // The finished detail's result is handed to main through its shadow. The list is then read
        // again until the row shows 已取消.
        shadowOf(main).receiveResult(hotel.getIntent(), Activity.RESULT_CANCELED, null);
        AppHost.waitUntil(() -> Orders.text(Orders.show(Orders.list(main, "80000012"), "80000012")).contains("已取消\n"));
    }

    @Test
    public void harmlessMistakesAreToldAndNothingIsChanged() {
        OrderDetailActivity detail = detail(ordersTab(), null, "80000001");
        detail.findViewById(R.id.tv_modify_card).performClick();
        DialogFragment change = dialog(detail, "DIALOG_DATA");
        EditText id = change.getDialog().findViewById(R.id.modify_edit);
        View sure = change.getDialog().findViewById(R.id.modify_sure);
        // Seventeen characters are refused as no ID number. Eighteen equal to the stored one are
        // refused as unchanged.
        id.setText("11010119900101123");
        sure.performClick();
        assertEquals("请输入正确的身份证号码", Orders.toast());
        id.setText("110101199001011234");
        sure.performClick();
        assertEquals("身份证号码未做修改", Orders.toast());
        change.getDialog().findViewById(R.id.modify_cancel).performClick();

        detail.findViewById(R.id.tv_ticket_modify_date).performClick();
        change = dialog(detail, "DIALOG_DATA");
        // Confirming the date dialog without touching the wheel keeps the old date, and the change
        // is refused.
        change.getDialog().findViewById(R.id.modify_sure).performClick();
        assertEquals("出游日未做修改", Orders.toast());
        // After the idle, the backend still holds the old ID and a visit date five days ahead, so
        // neither refusal reached the server.
        AppHost.idleFor(500);
        JsonObject order = Backend.order("80000001");
        assertEquals("110101199001011234", order.getAsJsonArray("travellers").get(0).getAsJsonObject().get("idNo").getAsString());
        assertEquals(LocalDate.now().plusDays(5).toString(), order.get("visitDate").getAsString());
    }

    /** Opens an order's detail from its row in tab 2's list (in the given kind, if any). */
    static OrderDetailActivity detail(MainActivity main, String kind, String orderId) {
        // With a null kind, the list is used as it stands.
        if (kind != null) {
            Orders.kind(main, kind);
        }
        Orders.show(Orders.list(main, orderId), orderId).performClick();
        OrderDetailActivity detail = AppHost.follow(OrderDetailActivity.class);
        AppHost.waitUntil(() -> Orders.text(detail.getWindow().getDecorView()).contains(orderId));
        return detail;
    }

    static MainActivity ordersTab() {
        MainActivity main = AppHost.login("agent01", "agent123");
        main.findViewById(R.id.tab_iv_2).performClick();
        // Looking up 80000002 in the list before returning means tests pick rows only after the
        // first page is there.
        Orders.list(main, "80000002");
        return main;
    }

    static DialogFragment dialog(OrderDetailActivity detail, String tag) {
        // The idle lets a dialog shown by the last click attach before it is looked up by tag.
        AppHost.idleFor(50);
        Fragment f = detail.getSupportFragmentManager().findFragmentByTag(tag);
        return (DialogFragment) f;
    }

    static String text(OrderDetailActivity detail, int id) {
        return ((android.widget.TextView) detail.findViewById(id)).getText().toString();
    }
}

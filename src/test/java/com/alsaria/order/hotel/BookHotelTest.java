/*
 * Books hotel rooms end to end. openHotelLink finds the order-form link in the HTML served to the
 * main WebView and hands it to the WebView client, which opens HotelOrderFillActivity. The first
 * test fills the form and checks the cost popup, the arrival-time wheel, the remark page and the
 * terms page. It then books and checks the pay screen, the order the backend stored, and the order
 * list's hotel kind. The second test walks through the form's refusals in the order the form
 * checks them. Small helpers click and idle, read whole screens as text, and capture the toast a
 * click shows.
 */
package com.alsaria.order.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.order.R;
import com.alsaria.order.ui.activity.HotelOrderFillActivity;
import com.alsaria.order.ui.activity.HotelOrderRemarkActivity;
import com.alsaria.order.ui.activity.OrderPayActivity;
import com.alsaria.testing.AppHost;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

/** Book a hotel room from a link of the H5 home page. */
@RunWith(RobolectricTestRunner.class)
public class BookHotelTest {
    @BeforeClass
    public static void host() {
        AppHost.server();
    }

    @Test
    public void bookTwoRoomsWithArrivalTimeAndRemarkThenPayPageAndOrderList() throws Exception {
        final MainActivity main = AppHost.login("agent01", "agent123");
        final HotelOrderFillActivity fill = openHotelLink(main, "goodsId=6001");
        assertTrue(screen(fill).contains("示例湖畔酒店\n豪华大床房\n商品编号：6001"));
        click(fill, R.id.room_number_plus);
        // Each added room adds a guest row, so two rooms give two children under
        // ll_hotel_contacts.
        AppHost.waitUntil(() -> screen(fill).contains("房间数\n2\n"));
        ViewGroup guests = fill.findViewById(R.id.ll_hotel_contacts);
        assertEquals(2, guests.getChildCount());

        // the cost detail: one row per night, with its breakfast and price
        click(fill, R.id.txt_hotel_pay_detail);
        PopupWindow cost = latestPopup();
        // The single night row of the popup is dated by the start_date the form was opened with.
        String night = fill.getIntent().getBundleExtra("bundle").getString("start_date");
        assertTrue(cost.isShowing());
        String total = ((TextView) fill.findViewById(R.id.txt_hotel_sum_money)).getText().toString();
        String costText = AppHost.screenText(cost.getContentView());
        // The pattern pins the whole popup text: title, the form's total with its currency sign
        // escaped, the night, breakfast, and a price ending in .00 times 2 rooms.
        assertTrue(costText, costText.matches("(?s)费用明细\n\\" + total + "\n" + night + "\n双早\n¥\\d+\\.00 × 2间\n"));
        cost.getContentView().findViewById(R.id.img_hotel_price_pop_cancel).performClick();

        // the arrival time on the wheel: 14:00 is shown first, two items down is 22:00
        assertTrue(screen(fill).contains("最晚到店\n14:00\n"));
        click(fill, R.id.ll_arrive_time);
        View wheel = latestPopup().getContentView();
        // The wheel starts at 14:00 and two items down shows 22:00, so its items are (22-14)/2 = 4
        // hours apart.
        drag(wheel.findViewById(R.id.hour), 2);
        wheel.findViewById(R.id.txt_pop_confirm).performClick();
        assertTrue(screen(fill).contains("最晚到店\n22:00\n"));

        type(fill, R.id.edit_contact_name, "张三");
        type(fill, R.id.edit_contact_phone, "13912345678");
        ((EditText) guests.getChildAt(0).findViewById(R.id.edit_address_people)).setText("张三");
        ((EditText) guests.getChildAt(1).findViewById(R.id.edit_address_people)).setText("李四");

        // the remark: a chip, then more words typed
        click(fill, R.id.ll_hotel_order_remark);
        // The remark page is started for a result. The request is only peeked, so its intent can
        // be handed back with receiveResult later.
        ShadowActivity.IntentForResult asked = shadowOf(fill).peekNextStartedActivityForResult();
        HotelOrderRemarkActivity remark = AppHost.follow(HotelOrderRemarkActivity.class);
        click(remark, R.id.txt_hotel_big_bed_try);
        EditText remarkText = remark.findViewById(R.id.edit_hotel_remark);
        remarkText.append("，高楼层");
        // The chip puts 尽量大床 (4 characters) in the field and the append adds ，高楼层 (4 more), giving
        // 8 of the 250 allowed.
        assertTrue(screen(remark).contains("尽量大床，高楼层\n8/250个字\n"));
        click(remark, R.id.txt_hotel_remark_submit);
        assertTrue(remark.isFinishing());
        // The remark's result code and intent are handed to the form through its shadow. Only then
        // does the form show the remark.
        shadowOf(fill).receiveResult(asked.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertTrue(screen(fill).contains("备注\n尽量大床，高楼层\n"));

        // the terms open the agreement page, which the server serves
        click(fill, R.id.txt_travel_item);
        Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The agreement url is taken from the started activity's bundle and fetched from the test
        // server directly.
        assertTrue(fetch(terms.getBundleExtra("bundle").getString("url")).contains("预订协议"));

        click(fill, R.id.btn_hotel_book);
        // Booking finishes the form. The pay activity shows the order number only once the order's
        // details have loaded.
        AppHost.waitUntil(fill::isFinishing);
        final OrderPayActivity pay = AppHost.follow(OrderPayActivity.class);
        final String orderId = pay.getIntent().getBundleExtra("bundle").getString("orderId");
        AppHost.waitUntil(() -> screen(pay).contains("订单号：" + orderId));
        assertTrue(screen(pay).contains("示例湖畔酒店\n豪华大床房\n入住1晚   共2间\n"));

        JsonObject order = Backend.order(orderId);
        // The stored amount with a ¥ in front must equal the total the form showed.
        assertEquals(total, "¥" + order.get("amount").getAsString());
        assertEquals("HOTEL", order.get("productType").getAsString());
        assertEquals("UNPAID", order.get("hotelStatus").getAsString());
        assertEquals(2, order.get("quantity").getAsInt());
        assertEquals(1, order.get("nightNum").getAsInt());
        assertEquals(night, order.get("visitDate").getAsString());
        assertEquals("22:00", order.get("lastArriveTime").getAsString());
        assertEquals("尽量大床，高楼层", order.get("remark").getAsString());
        // The contact is compared as exact JSON text, so the order of its fields matters.
        assertEquals("{\"fullName\":\"张三\",\"mobile\":\"13912345678\"}", order.get("contact").toString());
        // The pattern only needs both guest names in travellers, with 张三 before 李四.
        assertTrue(order.get("travellers").toString().matches(".*\"张三\".*\"李四\".*"));

        // back on the main screen, the order list's hotel kind shows the new order
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
        click(main, R.id.tab_iv_2);
        AppHost.waitUntil(() -> screen(main).contains("订单号："));
        // The kind selector is the first child of the first group in the action bar's custom view.
        // Clicking it opens a popup list of order kinds.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bar_customView)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        AppHost.idleFor(100);
        ListView kinds = latestPopup().getContentView().findViewById(R.id.listView);
        // Only the visible row whose text holds 酒店订单 is clicked.
        for (int i = 0; i < kinds.getChildCount(); i++) {
            if (AppHost.screenText(kinds.getChildAt(i)).contains("酒店订单")) {
                kinds.getChildAt(i).performClick();
            }
        }
        AppHost.waitUntil(() -> screen(main).contains("订单号：" + orderId));
    }

    @Test
    public void formRefusesMissingOrWrongEntriesWithTheirMessages() throws Exception {
        MainActivity main = AppHost.login("agent01", "agent123");
        final HotelOrderFillActivity fill = openHotelLink(main, "goodsId=6001");
        // The form starts at one room, so minus is refused at the lower bound.
        assertEquals("最少订1间", clickToast(fill, R.id.room_number_minus));
        assertEquals("请输入联系人姓名", clickToast(fill, R.id.btn_hotel_book));
        type(fill, R.id.edit_contact_name, "张三");
        assertEquals("请输入联系人手机号", clickToast(fill, R.id.btn_hotel_book));
        // Ten digits are refused as a wrong number. Eleven then pass on to the guest check.
        type(fill, R.id.edit_contact_phone, "1391234567");
        assertEquals("请输入正确的手机号", clickToast(fill, R.id.btn_hotel_book));
        type(fill, R.id.edit_contact_phone, "13912345678");
        assertEquals("请输入入住人姓名", clickToast(fill, R.id.btn_hotel_book));

        // up to the most rooms: one row per room, the empty second row is named by its number
        for (int rooms = 2; rooms <= 5; rooms++) {
            // Each step waits for its own count to show before the next click.
            click(fill, R.id.room_number_plus);
            final String shown = "房间数\n" + rooms + "\n";
            AppHost.waitUntil(() -> screen(fill).contains(shown));
        }
        // At five rooms, plus is refused at the upper bound.
        assertEquals("最多订5间", clickToast(fill, R.id.room_number_plus));
        final ViewGroup guests = fill.findViewById(R.id.ll_hotel_contacts);
        assertEquals(5, guests.getChildCount());
        // two quick taps on minus, before a price comes back: the last two rows go
        fill.findViewById(R.id.room_number_minus).performClick();
        fill.findViewById(R.id.room_number_minus).performClick();
        AppHost.waitUntil(() -> screen(fill).contains("房间数\n3\n"));
        // The extra idle after the count shows lets any late reply arrive, so the row count
        // checked is the settled one.
        AppHost.idleFor(100);
        assertEquals(3, guests.getChildCount());
        click(fill, R.id.room_number_plus);
        click(fill, R.id.room_number_plus);
        // Plus twice rebuilds five rows. Only the first row is filled next, so the check stops at
        // the empty second row.
        AppHost.waitUntil(() -> screen(fill).contains("房间数\n5\n") && guests.getChildCount() == 5);
        ((EditText) guests.getChildAt(0).findViewById(R.id.edit_address_people)).setText("张三");
        assertEquals("请输入入住人2姓名", clickToast(fill, R.id.btn_hotel_book));

        // the remark page wants words before it goes back
        click(fill, R.id.ll_hotel_order_remark);
        HotelOrderRemarkActivity remark = AppHost.follow(HotelOrderRemarkActivity.class);
        assertEquals("请填写备注内容", clickToast(remark, R.id.txt_hotel_remark_submit));
        assertFalse(remark.isFinishing());

        // the contact as every guest: the rows hide and are not asked for; the terms still are
        fill.findViewById(R.id.tb_contact_as_livers).performClick();
        assertEquals(View.GONE, fill.findViewById(R.id.ll_show_contact).getVisibility());
        // This click unticks the agreement, which shows the terms are still checked while the
        // guest rows are hidden.
        click(fill, R.id.img_agree_label);
        assertEquals("请先勾选我同意示例旅游网预订条款", clickToast(fill, R.id.btn_hotel_book));
        assertFalse(fill.isFinishing());

        // Ticking it again lets the booking through.
        click(fill, R.id.img_agree_label);
        click(fill, R.id.btn_hotel_book);
        AppHost.waitUntil(fill::isFinishing);
        OrderPayActivity pay = AppHost.follow(OrderPayActivity.class);
        JsonObject order = Backend.order(pay.getIntent().getBundleExtra("bundle").getString("orderId"));
        assertEquals(5, order.get("quantity").getAsInt());
        assertEquals(5, order.get("travellers").getAsJsonArray().size());
        // Splitting on 张三 with limit -1 keeps trailing empty parts, so the number of pieces minus
        // one counts the name's occurrences: five travellers, all the contact.
        assertEquals(5, order.get("travellers").toString().split("张三", -1).length - 1);
    }

    private static HotelOrderFillActivity openHotelLink(MainActivity main, String which) throws Exception {
        // The H5 home page is in the WebView of the fragment tagged tab1.
        WebView web = main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The link is found in the fetched HTML by its getOrderFillHotel path and the given query
        // part, e.g. goodsId=6001.
        Matcher m = Pattern.compile("href='(getOrderFillHotel\\?[^']*" + which + "[^']*)'").matcher(fetch(page));
        assertTrue(m.find());
        // Resolving the relative href against the page url gives the absolute url the client would
        // get. Returning true means the app took the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, URI.create(page).resolve(m.group(1)).toString()));
        final HotelOrderFillActivity fill = AppHost.follow(HotelOrderFillActivity.class);
        // The form counts as ready once its sum-money field has text.
        AppHost.waitUntil(() -> ((TextView) fill.findViewById(R.id.txt_hotel_sum_money)).getText().length() > 0);
        return fill;
    }

    /** What the WebView would fetch for this url (the part after '#' stays with the page). */
    private static String fetch(String url) throws Exception {
        // Only the part before '#' is requested, as the WebView would request it.
        try (InputStream in = new URL(url.replaceFirst("#.*", "")).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // With the \A delimiter, next() returns the whole stream as one token.
            return s.useDelimiter("\\A").next();
        }
    }

    private static String screen(android.app.Activity a) {
        return AppHost.screenText(a.getWindow().getDecorView());
    }

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        // A short idle after each click lets posted UI work run before the screen is read.
        AppHost.idleFor(10);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks and returns the text of the toast it shows (the app's own toast view). */
    private static String clickToast(android.app.Activity a, int id) {
        // Resetting first means a null result marks a click that showed no toast, not a stale
        // toast from earlier.
        ShadowToast.reset();
        click(a, id);
        Toast toast = ShadowToast.getLatestToast();
        // The text is read from toast_tv inside the toast's view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Drags the wheel up by whole items, slowly, as a finger would. */
    private static void drag(View wheel, int items) {
        // Items are taken as 40dp tall, and the touch starts five items down. At density 1, h is
        // 40 and y is 200, so a drag of 2 items moves to 120.
        float h = 40 * wheel.getResources().getDisplayMetrics().density, y = 5 * h;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // The move and up come 1 and 2 seconds after the down, so the wheel sees a slow drag and
        // not a fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, y - items * h, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, y - items * h, 0));
    }
}

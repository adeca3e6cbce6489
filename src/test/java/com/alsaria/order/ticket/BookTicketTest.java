/*
 * Books goods end to end from the links on the app's H5 home page, which `open` fetches and hands
 * to the web view's URL handler. The goods' calendar is read by capturing what its month grid
 * draws, and a day is picked with a synthesized tap. The tests then fill the order form and submit
 * it. For each case they check the form's totals, the messages for invalid input, and the order
 * the backend stores, ending on the pay page, the pay-at-venue result, or a WeChat payment through
 * `OrderPayTest.paidByWeChat`. All tests share one booking day, `DAY`, fixed when the class loads.
 */
package com.alsaria.order.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.order.R;
import com.alsaria.order.pay.OrderPayTest;
import com.alsaria.order.ui.activity.AddMoreTicketActivity;
import com.alsaria.order.ui.activity.DateSelectActivity;
import com.alsaria.order.ui.activity.OrderFillActivity;
import com.alsaria.order.ui.activity.OrderPayActivity;
import com.alsaria.order.ui.activity.OrderSubmitStateActivity;
import com.alsaria.order.ui.widget.Wheel.WheelView;
import com.alsaria.testing.AppHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

/** Book tickets from a ticket link of the H5 home page, to the pay page or the pay-at-venue result. */
@RunWith(RobolectricTestRunner.class)
public class BookTicketTest {
    /** A weekday (weekends cost more) a few days ahead. */
    private static final LocalDate DAY;

    static {
        // Starting three days out keeps the calendar label a plain day number rather than 今天, 明天
        // or 后天. Moving forward to the next Wednesday lands the day between three and nine days
        // ahead.
        LocalDate d = LocalDate.now().plusDays(3);
        while (d.getDayOfWeek() != DayOfWeek.WEDNESDAY) {
            d = d.plusDays(1);
        }
        DAY = d;
    }

    @BeforeClass
    public static void host() {
        AppHost.server();
    }

    @Test
    @Config(qualifiers = "h780dp")
    public void showTicketsWithASessionAndMoreTicketsGoToThePayPage() throws Exception {
        MainActivity main = AppHost.login("agent01", "agent123");
        final OrderFillActivity fill = fillFor(main, "5003");
        // The form opens on the day tapped in the calendar, shown in ISO form as
        // `LocalDate.toString` prints it.
        assertEquals(DAY.toString(), text(fill, R.id.play_date_view));
        fill.findViewById(R.id.changci_layout).performClick();
        View sessions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) sessions.findViewById(R.id.hour)).setCurrentItem(1);
        sessions.findViewById(R.id.ok).performClick();
        // Reopening the wheel and confirming without a change must keep the chosen session, which
        // proves the popup reopens on it rather than on the first item.
        fill.findViewById(R.id.changci_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok).performClick();
        assertEquals("reopened on the chosen session", "14:00-15:00", text(fill, R.id.changci_content));
        // The session's ticket count is fetched after the choice, so the test polls until it
        // shows.
        AppHost.waitUntil(() -> "本场次门票为：30张".equals(text(fill, R.id.txt_changci_num)));

        assertEquals(View.VISIBLE, fill.findViewById(R.id.txt_add_more_ticket).getVisibility());
        fill.findViewById(R.id.txt_add_more_ticket).performClick();
        AddMoreTicketActivity add = AppHost.follow(AddMoreTicketActivity.class);
        // A short idle lets the added-ticket list bind its rows before their views are read.
        AppHost.idleFor(100);
        ListView offered = add.findViewById(R.id.lv_add_ticket);
        assertEquals("成人票 15:00前可订今日票", ((TextView) offered.getChildAt(0).findViewById(R.id.txt_ticket_name)).getText() + " "
                + ((TextView) offered.getChildAt(0).findViewById(R.id.txt_time)).getText());
        offered.getChildAt(0).findViewById(R.id.txt_desc).performClick();
        // The description dialog loads its text asynchronously, so the poll waits until it is
        // showing and holds the ticket's full name.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("成人票（1.4米以上）"));
        ShadowDialog.getLatestDialog().dismiss();
        offered.getChildAt(0).findViewById(R.id.img_multi_select).performClick();
        add.findViewById(R.id.txt_confirm).performClick();
        // Robolectric does not return `AddMoreTicketActivity`'s result by itself, so it is handed
        // to the form as `onActivityResult` would receive it.
        shadowOf(fill).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        final ViewGroup rows = fill.findViewById(R.id.ll_multi_ticket);
        // Two rows now: the session ticket at ¥80 plus the added adult ticket at ¥120 makes ¥200.
        AppHost.waitUntil(() -> rows.getChildCount() == 2 && "¥200".equals(text(fill, R.id.tv_amout)));
        // an emptied count keeps its last quantity while another row's plus is tapped
        EditText first = rows.getChildAt(0).findViewById(R.id.count_view);
        first.setText("");
        rows.getChildAt(1).findViewById(R.id.plus_view).performClick();
        // The emptied first row still counts as its last quantity of 1, and the second row goes
        // from 1 to 2: 80 + 2 × 120 = 320.
        AppHost.waitUntil(() -> "¥320".equals(text(fill, R.id.tv_amout)));
        first.setText("1");
        AppHost.idleFor(100);
        shows(rows, "海洋剧场表演票\n¥80\n1\n¥80\n成人票\n¥120\n2\n¥240");

        type(fill, R.id.contact_name_view, "王小明");
        type(fill, R.id.contact_phone_view, "13911112222");
        View travellers = fill.findViewById(R.id.play_contact_layout);
        // Two adult tickets require two travellers, and the section says so before any are
        // entered.
        shows(travellers, "成人票\n需填2位游玩人\n游玩人1：");
        fillTravellers(travellers, "王小明", "110101199003071234", "李小红", "11010119920815432X");
        fill.findViewById(R.id.pay_view).performClick();

        // Submitting creates the order on the server before the pay screen starts, so the test
        // waits for that start.
        OrderPayActivity pay = waitFor(OrderPayActivity.class);
        String orderId = pay.getIntent().getBundleExtra("bundle").getString("orderId");
        JsonObject order = Backend.order(orderId);
        assertEquals("320.00", order.get("amount").getAsString());
        // Joining several fields into one string lets a single assertion report all of them on
        // failure.
        assertEquals("TOLVMAMA UNPAY NORMAL " + DAY, order.get("paymentTarget").getAsString() + " "
                + order.get("paymentStatus").getAsString() + " " + order.get("orderStatus").getAsString() + " "
                + order.get("visitDate").getAsString());
        JsonArray items = order.getAsJsonArray("items");
        // The session ticket's item carries the chosen session's id alongside its quantity of 1.
        assertEquals("5003 1 702", item(items, 0) + " " + items.get(0).getAsJsonObject().get("circusActId").getAsString());
        assertEquals("5001 2", item(items, 1));
        JsonArray people = order.getAsJsonArray("travellers");
        assertEquals("李小红 ID_CARD 11010119920815432X 5001", person(people, 1));
        assertEquals("王小明", order.getAsJsonObject("contact").get("fullName").getAsString());
        AppHost.waitUntil(() -> AppHost.screenText(pay.getWindow().getDecorView()).contains("订单号：" + orderId));

        // The WeChat payment helper from the pay tests finishes the booking and returns the result
        // page.
        OrderSubmitStateActivity done = OrderPayTest.paidByWeChat(pay, orderId);
        // Back on the result page is consumed, and it starts the main activity instead of
        // returning to the pay screen.
        assertTrue(done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The existing main activity receives that intent as a new intent, the way a single-top
        // launch would deliver it, and switches to its home tab.
        new Instrumentation().callActivityOnNewIntent(main, home);
        assertTrue("back on the home tab", main.findViewById(R.id.tab_iv_1).isSelected());

        main.findViewById(R.id.tab_iv_2).performClick();
        AppHost.waitUntil(() -> AppHost.screenText(main.getWindow().getDecorView()).contains(orderId));
    }

    @Test
    public void aDeliveredCardAddsTheFeeAndTheAddress() throws Exception {
        MainActivity main = AppHost.login("agent01", "agent123");
        final OrderFillActivity fill = (OrderFillActivity) open(main, "5021");
        // The card's total includes delivery from the start: ¥680 for the card plus a ¥10.00 fee
        // gives ¥690.
        AppHost.waitUntil(() -> "¥690".equals(text(fill, R.id.tv_amout)));
        shows(fill.getWindow().getDecorView(), "示例温泉年卡  温泉年卡\n温泉年卡\n¥680\n1\n¥680\n有效日期\n自激活之日起一年内有效");
        assertEquals("¥10.00", text(fill, R.id.txt_address_fee));
        type(fill, R.id.contact_name_view, "王小明");
        type(fill, R.id.contact_phone_view, "13911112222");
        fillTravellers(fill.findViewById(R.id.play_contact_layout), "王小明", "110101199003071234");
        type(fill, R.id.play_phone_view, "13911112222");
        type(fill, R.id.edit_address_name, "王小明");
        type(fill, R.id.edit_address_phone, "13911112222");
        fill.findViewById(R.id.ll_address_NO).performClick();
        // The region picker is shown in a popup, so the test waits for it before confirming its
        // default choice.
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok).performClick();
        assertEquals("上海上海", text(fill, R.id.txt_address_NO));
        type(fill, R.id.edit_address_ID, "海滨路1号");
        type(fill, R.id.edit_address_post, "200000");
        // Tapping the total opens a popup breaking the amount into lines, among them the delivery
        // fee of 10 times 1.
        fill.findViewById(R.id.tv_amout).performClick();
        View lines = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.idleFor(100);
        // The breakdown list binds its rows after the popup opens, hence the idle before reading
        // them.
        shows(lines, "快递费\n10\nX 1");
        fill.findViewById(R.id.pay_view).performClick();

        OrderPayActivity pay = waitFor(OrderPayActivity.class);
        JsonObject order = Backend.order(pay.getIntent().getBundleExtra("bundle").getString("orderId"));
        assertEquals("690.00", order.get("amount").getAsString());
        JsonObject post = order.getAsJsonObject("post");
        assertEquals("上海 上海 海滨路1号 王小明 13911112222 200000", post.get("province").getAsString() + " "
                + post.get("city").getAsString() + " " + post.get("receiverAddress").getAsString() + " "
                + post.get("receiverName").getAsString() + " " + post.get("receiverPhone").getAsString() + " "
                + post.get("postCode").getAsString());
    }

    @Test
    public void aPayAtTheVenueTicketShowsTheSubmitState() throws Exception {
        MainActivity main = AppHost.login("agent01", "agent123");
        final OrderFillActivity fill = fillFor(main, "5011");
        type(fill, R.id.contact_name_view, "王小明");
        type(fill, R.id.contact_phone_view, "13911112222");
        type(fill, R.id.edit_guide_name, "赵导");
        type(fill, R.id.edit_guide_phone, "13922223333");
        type(fill, R.id.edit_guide_NO, "D-1234-567890");
        type(fill, R.id.edit_guide_ID, "110101198801011230");
        fill.findViewById(R.id.pay_view).performClick();

        // A pay-at-venue ticket skips the pay screen and goes straight to the submit-state page,
        // with the order left unpaid.
        OrderSubmitStateActivity done = waitFor(OrderSubmitStateActivity.class);
        String orderId = done.getIntent().getBundleExtra("bundle").getString("orderId");
        shows(done.getWindow().getDecorView(), "景区支付");
        assertEquals(orderId, text(done, R.id.order_id));
        assertEquals("¥90", text(done, R.id.total_price));
        JsonObject order = Backend.order(orderId);
        assertEquals("TOSUPPLIER UNPAY 90.00", order.get("paymentTarget").getAsString() + " "
                + order.get("paymentStatus").getAsString() + " " + order.get("amount").getAsString());
        JsonObject guide = order.getAsJsonObject("extra").getAsJsonObject("guideInfo");
        assertEquals("赵导 13922223333 D-1234-567890 110101198801011230", guide.get("fullName").getAsString() + " "
                + guide.get("mobile").getAsString() + " " + guide.get("guideCertificate").getAsString() + " " + guide.get("idNo").getAsString());
    }

    @Test
    public void theFormNamesEachHarmlessMistake() throws Exception {
        MainActivity main = AppHost.login("agent01", "agent123");
        final OrderFillActivity show = fillFor(main, "5003");
        ((ViewGroup) show.findViewById(R.id.ll_multi_ticket)).getChildAt(0).findViewById(R.id.plus_view).performClick();
        assertEquals("请选择马戏票场次", toast());
        mistake(show, "请选择马戏票场次");

        final OrderFillActivity fill = fillFor(main, "5001");
        View row = ((ViewGroup) fill.findViewById(R.id.ll_multi_ticket)).getChildAt(0);
        // One ticket is the minimum here, so minus is refused. Plus then raises the count to 2,
        // costing 2 × 120 = 240.
        row.findViewById(R.id.minus_view).performClick();
        assertEquals("小于最小预定量", toast());
        row.findViewById(R.id.plus_view).performClick();
        AppHost.waitUntil(() -> "¥240".equals(text(fill, R.id.tv_amout)));
        View travellers = fill.findViewById(R.id.play_contact_layout);
        // The checks run in a fixed order: contact name, contact phone, traveller names, then ID
        // numbers. Each fix uncovers the next message.
        mistake(fill, "请输入联系人姓名");
        type(fill, R.id.contact_name_view, "王小明");
        mistake(fill, "请输入联系人手机号码");
        // A ten-digit phone number is one digit short of the valid form entered next.
        type(fill, R.id.contact_phone_view, "1391111222");
        mistake(fill, "联系人手机号有误");
        type(fill, R.id.contact_phone_view, "13911112222");
        mistake(fill, "请输入游玩人姓名");
        fillTravellers(travellers, "王小明", "", "李小红", "");
        mistake(fill, "请输入游玩人证件号码");
        fillTravellers(travellers, "王小明", "1101011990", "李小红", "");
        mistake(fill, "游玩人证件号码有误");
        // Both travellers share one ID number, and the form forbids repeats within the same goods.
        fillTravellers(travellers, "王小明", "110101199003071234", "李小红", "110101199003071234");
        mistake(fill, "同一个商品下证件号码不能重复");

        final OrderFillActivity card = (OrderFillActivity) open(main, "5021");
        AppHost.waitUntil(() -> "¥690".equals(text(card, R.id.tv_amout)));
        type(card, R.id.contact_name_view, "王小明");
        type(card, R.id.contact_phone_view, "13911112222");
        fillTravellers(card.findViewById(R.id.play_contact_layout), "王小明", "110101199003071234");
        type(card, R.id.play_phone_view, "13911112222");
        // For the delivered card, the receiver's fields are checked after the travellers', ending
        // with the missing region.
        mistake(card, "请输入正确格式的收件人");
        type(card, R.id.edit_address_name, "王小明");
        mistake(card, "请输入收件人手机号码");
        type(card, R.id.edit_address_phone, "139");
        mistake(card, "请输入正确格式的手机号码");
        type(card, R.id.edit_address_phone, "13911112222");
        mistake(card, "请输入所在地区");
    }

    /** Follows the ticket link of the H5 home page for the goods, as a tap in the web view would. */
    private static Activity open(MainActivity main, String goodsId) throws Exception {
        // The home tab's fragment holds the `WebView` whose last loaded URL is the H5 home page.
        WebView web = main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        String html;
        // The page is fetched from the host server without its `#/` routing part. The `\A`
        // delimiter makes `Scanner` return the whole stream as one token.
        try (InputStream in = new URL(page.replace("#/", "")).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            html = s.useDelimiter("\\A").next();
        }
        // Matches the first single-quoted `getOrderFillTicket` link whose query carries the goods
        // id, which may be followed by further parameters.
        Matcher m = Pattern.compile("href='(getOrderFillTicket\\?[^']*goodsId=" + goodsId + "[^']*)'").matcher(html);
        assertTrue(m.find());
        // The link is resolved against the page URL. The web view client must claim it by
        // returning true, which is what starts the app's next activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, URI.create(page).resolve(m.group(1)).toString()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Goods that need a day open the calendar first, and the rest open the order form
        // directly, so the caller casts to the one it expects.
        return next.getComponent().getClassName().endsWith("DateSelectActivity")
                ? AppHost.follow(DateSelectActivity.class) : AppHost.follow(OrderFillActivity.class);
    }

    /** Opens the goods' calendar, checks it shows the day's price, taps the day, and waits for the form's price check. */
    private static OrderFillActivity fillFor(MainActivity main, String goodsId) throws Exception {
        final DateSelectActivity calendar = (DateSelectActivity) open(main, goodsId);
        final String title = DAY.getYear() + "年" + DAY.getMonthValue() + "月";
        final View[] month = new View[1];
        // The one-element array lets the lambda hand the found grid back out of the poll.
        AppHost.waitUntil(() -> (month[0] = monthOf(calendar.getWindow().getDecorView(), title)) != null);
        List<String> drawn = drawn(month[0]);
        // The grid draws stock, label and price for each day in turn, so the texts around the
        // day's label are its stock and its price.
        int at = drawn.indexOf(String.valueOf(DAY.getDayOfMonth()));
        // The expected price per goods id: 5003 costs ¥80, 5001 ¥120, and any other, such as 5011,
        // ¥90.
        String price = "5003".equals(goodsId) ? "¥80" : "5001".equals(goodsId) ? "¥120" : "¥90";
        assertEquals("充足 " + price, drawn.get(at - 1) + " " + drawn.get(at + 1));
        tap(month[0]);
        final OrderFillActivity fill = AppHost.follow(OrderFillActivity.class);
        // The form rechecks the price on opening, and its total shows the day's price once that
        // check has returned.
        AppHost.waitUntil(() -> price.equals(text(fill, R.id.tv_amout)));
        return fill;
    }

    /** The month grid that follows the month's title in the calendar. */
    private static View monthOf(View root, String title) {
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                // The title's text ends in a newline, as `screenText` renders it. The grid is the
                // second sibling after the title, and the bound check keeps that index inside the
                // group.
                if (i + 2 < g.getChildCount() && AppHost.screenText(g.getChildAt(i)).equals(title + "\n")) {
                    return g.getChildAt(i + 2);
                }
                View found = monthOf(g.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the month grid draws: a day's stock, its label (the day, or 今天/明天/后天), its price. */
    private static List<String> drawn(View month) {
        final List<String> texts = new ArrayList<>();
        // A `Canvas` that records every `drawText` call collects the grid's texts in drawing
        // order. The 1×1 bitmap is enough because no pixels are kept.
        month.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** A finger's tap on the day's cell (a grid of seven cells a row, Sunday first). */
    private static void tap(View month) {
        // Cells are assumed square and one seventh of the screen width, so a 1080-pixel width
        // gives 154-pixel cells.
        int cell = month.getResources().getDisplayMetrics().widthPixels / 7;
        // `DayOfWeek` counts Monday as 1 and Sunday as 7, so `% 7` puts Sunday in column 0. A
        // month starting on Wednesday (3) with day 10 gives index 3 + 9 = 12, which is row 1,
        // column 5.
        int index = DAY.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + DAY.getDayOfMonth() - 1;
        float x = (index % 7) * cell + cell / 2f, y = (index / 7) * cell + cell / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart are delivered as a click on that cell.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types names and ID numbers into the traveller rows, in order. */
    private static void fillTravellers(View travellers, String... nameThenIdNumber) {
        List<View> names = views(travellers, R.id.play_user_name), cards = views(travellers, R.id.card_view);
        // Arguments come in name and ID pairs, so rows beyond the pairs given are left untouched.
        // An empty string clears a field.
        for (int i = 0; i < nameThenIdNumber.length / 2; i++) {
            ((TextView) names.get(i)).setText(nameThenIdNumber[2 * i]);
            ((TextView) cards.get(i)).setText(nameThenIdNumber[2 * i + 1]);
        }
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // Collects every view with the id in depth-first order, root included, so traveller rows
        // line up with their position on screen.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** Submits the form and checks the message it shows; nothing goes to the server. */
    private static void mistake(Activity fill, String message) {
        fill.findViewById(R.id.pay_view).performClick();
        assertEquals(message, toast());
        // No activity start has been queued, which shows the form stopped at its own check.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    private static void shows(View view, String texts) {
        String screen = AppHost.screenText(view);
        assertTrue(screen, screen.contains(texts));
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        // A brief idle lets text watchers and posted work react to the new text before the next
        // step.
        AppHost.idleFor(10);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    private static <T extends Activity> T waitFor(Class<T> type) {
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppHost.follow(type);
    }

    private static String item(JsonArray items, int i) {
        JsonObject o = items.get(i).getAsJsonObject();
        return o.get("goodsId").getAsString() + " " + o.get("quantity").getAsString();
    }

    private static String person(JsonArray people, int i) {
        JsonObject o = people.get(i).getAsJsonObject();
        return o.get("fullName").getAsString() + " " + o.get("idType").getAsString() + " " + o.get("idNo").getAsString()
                + " " + o.get("goodId").getAsString();
    }
}

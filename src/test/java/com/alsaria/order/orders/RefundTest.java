/*
 * Checks refunds along two paths against the test server. The first order's refund needs no review
 * and is refunded from its list row: a RefundDialog previews the amounts, and confirming opens the
 * refund detail. The backend must then show the agent's cash balance raised by the order amount,
 * and the order refunded and cancelled. The second order, once marked paid through
 * Backend.providerPaid, needs review. Its refund goes through a confirm dialog on the detail
 * screen and ends under review while the order stays normal.
 */
package com.alsaria.order.orders;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.base.ui.dialog.SimpleDialog;
import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.order.R;
import com.alsaria.order.ui.activity.OrderDetailActivity;
import com.alsaria.order.ui.activity.OrderRefundDetailActivity;
import com.alsaria.order.ui.dialog.RefundDialog;
import com.alsaria.testing.AppHost;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import backend.Backend;

/** A refund previewed, asked for, and then shown in the refund detail. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    @BeforeClass
    public static void host() {
        AppHost.server();
    }

    @Test
    public void refundAtOnceFromTheListShowsTheAmountsAndEndsInTheRefundDetail() {
        MainActivity main = AppHost.login("agent01", "agent123");
        main.findViewById(R.id.tab_iv_2).performClick();
        ListView list = Orders.list(main, "80000001");
        // The amount and the balance are read before the refund, so the balance change can be
        // checked exactly with BigDecimal.
        String amount = Backend.order("80000001").get("amount").getAsString();
        BigDecimal balance = new BigDecimal(Backend.account("agent01").getAsJsonObject("cash").get("balance").getAsString());
        // On this paid order the row's pay button is the refund action. The wait holds until the
        // preview dialog, a RefundDialog, is showing.
        Orders.show(list, "80000001").findViewById(R.id.tv_order_pay).performClick();
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RefundDialog);
        Dialog preview = ShadowDialog.getLatestDialog();
        // The screens show the amount without trailing zeros, so "100.00" becomes "¥100".
        // toPlainString keeps stripTrailingZeros from producing "1E+2".
        String yuan = "¥" + new BigDecimal(amount).stripTrailingZeros().toPlainString();
        assertEquals("80000001 " + yuan + " " + yuan, text(preview, R.id.order_id) + " " + text(preview, R.id.total_price)
                + " " + text(preview, R.id.refund_price));
        // refundDetail still "N" shows that the preview made no refund request.
        assertEquals("the preview changes nothing", "N", Backend.order("80000001").get("refundDetail").getAsString());

        preview.findViewById(R.id.ok).performClick();
        Orders.awaitStarted();
        OrderRefundDetailActivity refund = AppHost.follow(OrderRefundDetailActivity.class);
        // The refund state is filled in after the detail's own server call, so it must be awaited.
        AppHost.waitUntil(() -> "退款结束".equals(text(refund, R.id.refund_state)));
        assertEquals(yuan + " " + yuan, text(refund, R.id.total_price) + " " + text(refund, R.id.refund_price));
        JsonObject cash = Backend.account("agent01").getAsJsonObject("cash");
        // assertEquals on BigDecimal uses equals, which also compares scale, so both sides must
        // carry the same number of decimals.
        assertEquals(balance.add(new BigDecimal(amount)), new BigDecimal(cash.get("balance").getAsString()));
        JsonObject order = Backend.order("80000001");
        assertEquals("REFUNDED CANCEL", order.get("refundStatus").getAsString() + " " + order.get("orderStatus").getAsString());
    }

    @Test
    public void refundToBeReviewedIsConfirmedFromTheDetailAndShowsUnderReview() {
        MainActivity main = AppHost.login("agent01", "agent123");
        // Marking the order paid on the server makes its detail button read "申请退款", which the wait
        // below looks for.
        Backend.providerPaid("80000002", "ALIPAY");
        main.findViewById(R.id.tab_iv_2).performClick();
        Orders.show(Orders.list(main, "80000002"), "80000002").performClick();
        OrderDetailActivity detail = AppHost.follow(OrderDetailActivity.class);
        AppHost.waitUntil(() -> "申请退款".equals(text(detail, R.id.txt_pay)));
        detail.findViewById(R.id.txt_pay).performClick();
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SimpleDialog);
        assertEquals("该订单退款需审核，是否确认申请?", Orders.confirm());
        Orders.awaitStarted();
        OrderRefundDetailActivity refund = AppHost.follow(OrderRefundDetailActivity.class);
        AppHost.waitUntil(() -> "审核中".equals(text(refund, R.id.refund_state)));
        // Under review no amount is shown; the refund price field holds a notice instead.
        assertEquals("以审核结果为准，如有疑问请与客服联系", text(refund, R.id.refund_price));
        JsonObject order = Backend.order("80000002");
        // The request is recorded as refundDetail Y and refundStatus PROCESSING, while orderStatus
        // stays NORMAL.
        assertEquals("Y PROCESSING NORMAL", order.get("refundDetail").getAsString() + " " + order.get("refundStatus").getAsString()
                + " " + order.get("orderStatus").getAsString());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

/*
 * Drives the pre-deposit screen of a logged-in account against the test backend and checks the
 * record lists it opens: the consume list's first page, the page a drag-up adds, and the refund
 * list with its channel and amount. Each test starts from preDeposit, clicks a record row, takes
 * the RecordActivity that started, and polls the list's row count before it reads rows as screen
 * text. Some expected values are fixed text. Others are read from the backend's own account JSON,
 * so the screen is checked against the data the server holds.
 */
package com.alsaria.order.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.alsaria.home.ui.activity.MinePreDepositActivity;
import com.alsaria.order.R;
import com.alsaria.order.ui.activity.RecordActivity;
import com.alsaria.testing.AppHost;
import com.alsaria.widget.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The pre-deposit account's consume and refund records, paged. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @BeforeClass
    public static void host() {
        // Runs once before any test, since both tests log in and page through records that this
        // server serves.
        AppHost.server();
    }

    @Test
    public void consumeRecordsPageOnDragUpAndRefundRecordsShowTheirChannel() {
        MinePreDepositActivity deposit = preDeposit("agent01", "agent123");
        deposit.findViewById(R.id.tv_consume_record).performClick();
        RecordActivity consume = AppHost.follow(RecordActivity.class);
        // Rows are read from the plain ListView inside the pull-to-refresh wrapper. It is held in
        // a final local so the wait conditions below can capture it.
        final ListView rows = list(consume).getRefreshableView();
        // Loads are asynchronous, so the row count is polled rather than read right after the
        // click; ten rows make the first page.
        AppHost.waitUntil(() -> rows.getCount() == 10);
        String first = AppHost.screenText(rows.getChildAt(0));
        assertEquals("消费记录", MineTab.text(consume, R.id.tv_order_list_title));
        assertTrue(first, first.contains("订单号：80000041") && first.contains("支出账户：sub01") && first.contains("-360.00"));

        MineTab.dragUp(list(consume));
        AppHost.waitUntil(() -> rows.getCount() == 12);
        // Twelve rows after one drag-up equal every payRecord the backend holds for agent01, so
        // the second page carried the remaining two.
        assertEquals(12, Backend.account("agent01").getAsJsonArray("payRecords").size());
        // Selecting row 11, the last, and idling lets the list lay it out, so the last visible
        // child is that row.
        rows.setSelection(11);
        AppHost.idleFor(100);
        String last = AppHost.screenText(rows.getChildAt(rows.getChildCount() - 1));
        assertTrue(last, last.contains("订单号：70000108") && last.contains("-240.00") && last.contains("2025-02-17 10:00:00"));

        deposit.findViewById(R.id.tv_refund_consume).performClick();
        RecordActivity refunds = AppHost.follow(RecordActivity.class);
        final ListView refundRows = list(refunds).getRefreshableView();
        AppHost.waitUntil(() -> refundRows.getCount() == 1);
        String refund = AppHost.screenText(refundRows.getChildAt(0));
        assertEquals("退款记录", MineTab.text(refunds, R.id.tv_order_list_title));
        // The amount after the plus sign is read from the backend's first refund record, not fixed
        // here.
        assertTrue(refund, refund.contains("退款渠道：原路退回预存款账户") && refund.contains("+"
                + Backend.account("agent01").getAsJsonArray("refundRecords").get(0).getAsJsonObject().get("amount").getAsString()));
    }

    @Test
    public void theLastPageAsksNoMoreAndAnAccountWithoutRecordsIsToldSo() {
        MinePreDepositActivity deposit = preDeposit("agent02", "agent456");
        deposit.findViewById(R.id.tv_consume_record).performClick();
        RecordActivity consume = AppHost.follow(RecordActivity.class);
        final ListView rows = list(consume).getRefreshableView();
        // agent02 has a single consume record, so its first page is also its last.
        AppHost.waitUntil(() -> rows.getCount() == 1);
        MineTab.dragUp(list(consume));
        // On the last page a drag-up must neither add rows nor leave the list refreshing. The
        // fixed idle gives any load the time to show itself.
        AppHost.idleFor(500);
        assertEquals(1, rows.getCount());
        assertTrue(!list(consume).isRefreshing());

        deposit.findViewById(R.id.tv_refund_consume).performClick();
        RecordActivity refunds = AppHost.follow(RecordActivity.class);
        // With no refund records the screen tells so in a toast, and the list stays empty.
        AppHost.waitUntil(() -> "该账户没有退款记录".equals(MineTab.toast()));
        assertEquals(0, list(refunds).getRefreshableView().getCount());
    }

    /** From the app's start: log in, the mine tab, the pre-deposit row. */
    private static MinePreDepositActivity preDeposit(String user, String password) {
        MineTab.open(user, password).findViewById(R.id.ll_pre_deposit).performClick();
        return AppHost.follow(MinePreDepositActivity.class);
    }

    private static PullToRefreshListView list(Activity a) {
        // Both record screens keep their list under the same id, order_list.
        return (PullToRefreshListView) a.findViewById(R.id.order_list);
    }
}

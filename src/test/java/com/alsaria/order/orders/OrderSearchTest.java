/*
 * Tests the keyword search screen opened from the order tab, and the search history that the app
 * stores as a JSON array in the shared preferences "active_info". The first test searches, then
 * reads the stored history. It reuses the history from the history list, clears it, and checks
 * that a cruise search with both date pickers cancelled still lists an existing order. The second
 * test feeds a blank keyword and then thirteen keywords to check the order, length and prefix
 * rules of the stored history. Each search is a typed keyword followed by an Enter key press and
 * release.
 */
package com.alsaria.order.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.order.R;
import com.alsaria.order.ui.activity.MineOrderListActivity;
import com.alsaria.order.ui.activity.OrderSearchActivity;
import com.alsaria.testing.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching the orders by keyword, with the history the app keeps on the device. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchTest {
    @BeforeClass
    public static void host() {
        AppHost.server();
    }

    @Test
    public void searchByKeywordKeepsAndClearsTheHistoryAndDatesLeftUnpickedFilterNothing() {
        MainActivity main = AppHost.login("agent01", "agent123");
        main.findViewById(R.id.tab_iv_2).performClick();
        Orders.list(main, "80000002");
        main.findViewById(R.id.img_more_icon).performClick();
        // AppHost.follow starts the activity the tap asked for and returns it, so the search
        // screen must be followed before typing.
        OrderSearchActivity search = AppHost.follow(OrderSearchActivity.class);
        search("古镇", search);
        MineOrderListActivity found = AppHost.follow(MineOrderListActivity.class);
        ListView list = Orders.list(found, "80000004");
        assertEquals("only the order of the 古镇 ticket", 1, list.getAdapter().getCount());
        // The history is written when the search runs, so stored() already holds the keyword here.
        assertEquals("[\"古镇\"]", stored());

        found.findViewById(R.id.img_more_icon).performClick();
        OrderSearchActivity again = AppHost.follow(OrderSearchActivity.class);
        ListView history = again.findViewById(R.id.search_list);
        // The history list shows the keywords and then a last row, "清除历史记录". Tapping row 0
        // searches that keyword again; tapping row 1 clears everything.
        assertEquals("古镇\n清除历史记录\n", Orders.text(history));
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals("古镇", Orders.started().getBundleExtra("bundle").getString("key_word"));
        history.performItemClick(history.getChildAt(1), 1, 0);
        AppHost.idleFor(50);
        // The clear shows both on screen, which empties, and in storage, which keeps an empty
        // array rather than dropping the key.
        assertEquals("", Orders.text(history));
        assertEquals("[]", stored());

        Orders.kind(main, "邮轮订单");
        Orders.list(main, "80000021");
        main.findViewById(R.id.img_more_icon).performClick();
        OrderSearchActivity ships = AppHost.follow(OrderSearchActivity.class);
        ships.findViewById(R.id.txt_input_start_date).performClick();
        OrderListTest.cancelThePicker();
        ships.findViewById(R.id.txt_tour_end_date).performClick();
        OrderListTest.cancelThePicker();
        // Confirming with no date picked must still list order 80000021, so dates left unpicked
        // add no filter.
        ships.findViewById(R.id.txt_order_confirm).performClick();
        Orders.list(AppHost.follow(MineOrderListActivity.class), "80000021");
    }

    @Test
    public void historyPutsTheLastFirstReplacesItsPrefixesHoldsTenAndSkipsBlanks() {
        MainActivity main = AppHost.login("agent01", "agent123");
        main.findViewById(R.id.tab_iv_2).performClick();
        Orders.list(main, "80000002");
        main.findViewById(R.id.img_more_icon).performClick();
        OrderSearchActivity search = AppHost.follow(OrderSearchActivity.class);
        search("   ", search);
        // No activity was asked for, so a blank keyword does not search.
        assertNull("a blank keyword searches nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Eleven keywords go in; the %02d format pads them to k01 … k11.
        for (int i = 1; i <= 11; i++) {
            search(String.format("k%02d", i), search);
        }
        search("古镇", search);
        search("古镇通票", search);
        // The newest entry comes first. "古镇" is gone because "古镇通票" starts with it. Nine keywords
        // plus the clear row make ten entries, so k01 to k03 have dropped out.
        assertEquals("[\"古镇通票\",\"k11\",\"k10\",\"k09\",\"k08\",\"k07\",\"k06\",\"k05\",\"k04\",\"清除历史记录\"]", stored());
    }

    private static void search(String keyword, OrderSearchActivity search) {
        EditText field = search.findViewById(R.id.et_search_view);
        field.setText(keyword);
        // Enter is sent as a press and then a release, the way a keyboard sends it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static String stored() {
        // Returns the stored history, or null if none was ever saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("active_info", Context.MODE_PRIVATE)
                .getString("home_auto_search_history_name", null);
    }
}

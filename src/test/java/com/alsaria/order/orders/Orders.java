/*
 * Gives the order tests their shared steps on the order screens. These cover finding the list once
 * it holds an order, locating an order's adapter position and its row on screen, and switching the
 * order kind. They also answer confirm dialogs and read toasts and requested activities from the
 * Robolectric shadows. Rows are matched by the "订单号：" text they show, so a row can only be read
 * while it is on screen; show scrolls it there first. Every wait goes through AppHost.waitUntil,
 * because lists and toasts change only after the server answers.
 */
package com.alsaria.order.orders;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.order.R;
import com.alsaria.order.bean.OrderItem;
import com.alsaria.testing.AppHost;
import com.alsaria.widget.pulltorefresh.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** What a person does on the order screens, shared by the order tests of this package. */
final class Orders {
    private Orders() {
    }

    /** The list of an order list screen, once it holds the order. */
    static ListView list(final Activity screen, final String orderId) {
        // The list view may not exist until the screen is laid out, hence this first wait; the
        // second wait is for the data.
        AppHost.waitUntil(() -> screen.findViewById(R.id.order_list) != null);
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.order_list)).getRefreshableView();
        AppHost.waitUntil(() -> position(list, orderId) >= 0);
        return list;
    }

    /**
     * Searches the adapter, not the views, so it finds orders that are off screen. Returns -1 when
     * the order is absent.
     */
    static int position(ListView list, String orderId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (orderId.equals(((OrderItem) list.getAdapter().getItem(i)).orderId)) {
                return i;
            }
        }
        return -1;
    }

    /** The row on screen that shows the order, or null. */
    static View row(ListView list, String orderId) {
        // Only the current child views are searched, so an order scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.screenText(list.getChildAt(i)).contains("订单号：" + orderId)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Scrolls the list to the order's row, as a person would, and returns that row. */
    static View show(ListView list, String orderId) {
        int i = position(list, orderId);
        if (i < 0) {
            throw new AssertionError("order " + orderId + " is not listed");
        }
        // setSelection brings position i into view. The short idle lets the list lay out its new
        // children before they are read.
        list.setSelection(i);
        AppHost.idleFor(50);
        return row(list, orderId);
    }

    static String text(View view) {
        return AppHost.screenText(view);
    }

    /** Picks a kind in the toolbar's kind dropdown (门票订单, 酒店订单, 线路订单, 邮轮订单). */
    static void kind(Activity screen, String name) {
        // The kind control is the first child of the first child of the toolbar's custom view.
        // Clicking it opens a popup whose list holds one row per kind.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.bar_customView)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        AppHost.idleFor(100);
        ListView kinds = (ListView) latestPopup().getContentView().findViewById(R.id.listView);
        // Matching uses contains, so the first row whose text includes the name is the one
        // clicked.
        for (int i = 0; i < kinds.getChildCount(); i++) {
            if (text(kinds.getChildAt(i)).contains(name)) {
                kinds.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no kind " + name);
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps OK in the confirm dialog now showing; returns its title. */
    static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // The title is read before OK is tapped, while the dialog is still showing.
        String title = ((TextView) dialog.findViewById(R.id.title)).getText().toString();
        dialog.findViewById(R.id.ok).performClick();
        return title;
    }

    /** The text of the toast shown last (the app's own toast view, or a plain one). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        // Uses the app's toast_tv text when the toast has such a view, and otherwise Robolectric's
        // recorded text for a plain toast. Returns null when no toast was shown.
        TextView tv = view == null ? null : (TextView) view.findViewById(R.id.toast_tv);
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast, as the screen shows it once the server's answer is in. */
    static void awaitToast(String text) {
        AppHost.waitUntil(() -> text.equals(toast()));
    }

    /** Waits until the app asks for another screen (after a server's answer). */
    static void awaitStarted() {
        // peek leaves the intent in the queue, so a later started() or AppHost.follow still gets
        // it.
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** The next activity the app asked for (not started), with its bundle. */
    static Intent started() {
        // getNextStartedActivity removes the intent from the queue, so each request can be read
        // only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }
}

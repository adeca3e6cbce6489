/*
 * Exercises agent01's sub-distributor screens against the test backend: the paged list, changing
 * one's state through a wheel popup, resetting a password, dialling a phone, listing one's orders,
 * and the edit form's validation. Every test enters through open, which logs in, follows the list
 * activity and waits for the first ten rows. Results are checked twice. They are read on screen as
 * text and in the backend's account JSON through sub, which picks an entry of the subs array by
 * index.
 */
package com.alsaria.order.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.order.R;
import com.alsaria.order.ui.activity.EditSecondActivity;
import com.alsaria.order.ui.activity.MineOrderListActivity;
import com.alsaria.order.ui.activity.SecondDistributorActivity;
import com.alsaria.testing.AppHost;
import com.alsaria.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The sub-distributors of the account: the list, editing one's state, resetting one's password, one's orders. */
@RunWith(RobolectricTestRunner.class)
public class SubDistributorsTest {
    @BeforeClass
    public static void host() {
        AppHost.server();
    }

    @Test
    public void theListPagesAndAStateEditedThereIsKept() {
        SecondDistributorActivity list = open();
        final ListView rows = rows(list);
        assertEquals("二级分销商信息管理", MineTab.text(list, R.id.tv_order_list_title));
        String first = AppHost.screenText(rows.getChildAt(0));
        // The row's text gives user, state, contact and phone, each on its own line.
        assertTrue(first, first.contains("sub01\n可用\n联系人：王一\n电话：13700000001"));
        MineTab.dragUp((PullToRefreshListView) list.findViewById(R.id.order_list));
        // One drag-up adds a second page holding the eleventh sub-distributor, so the count goes
        // from 10 to 11.
        AppHost.waitUntil(() -> rows.getCount() == 11);
        rows.setSelection(10);
        AppHost.idleFor(100);
        assertTrue(AppHost.screenText(rows).contains("sub11\n可用\n联系人：褚十一"));

        // The list is scrolled back to the top so that child 0 is sub01 again before its edit
        // button is clicked.
        rows.setSelection(0);
        AppHost.idleFor(100);
        rows.getChildAt(0).findViewById(R.id.tv_second_edit).performClick();
        EditSecondActivity edit = AppHost.follow(EditSecondActivity.class);
        assertEquals("sub01", MineTab.text(edit, R.id.tv_second_user_name));
        assertEquals("可用", MineTab.text(edit, R.id.tv_second_edit_state));
        edit.findViewById(R.id.ll_second_state_change).performClick();
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(wheel.isShowing());
        // The drag of -600 moves the wheel off 可用. Confirm then writes the selected state into the
        // form, which the next assertion reads as 停用.
        MineTab.drag(wheel.getContentView().findViewById(R.id.hour), -600);
        wheel.getContentView().findViewById(R.id.txt_pop_confirm).performClick();
        assertEquals("停用", MineTab.text(edit, R.id.tv_second_edit_state));
        edit.findViewById(R.id.tv_second_save).performClick();
        // Waiting on isFinishing lets the save finish before the backend is read.
        AppHost.waitUntil(edit::isFinishing);
        // The backend stores the new state as END, while the untouched contact name stays as it
        // was.
        assertEquals("END", sub(0).get("secondFinalStatus").getAsString());
        assertEquals("王一", sub(0).get("secondRealName").getAsString());

        // A drag the other way, by +600, refreshes from the top. The list falls back to one page
        // of ten, and the first row now shows the kept state.
        MineTab.drag(list.findViewById(R.id.order_list), 600);
        AppHost.waitUntil(() -> rows.getCount() == 10 && AppHost.screenText(rows.getChildAt(0)).contains("停用"));
    }

    @Test
    public void aResetPasswordIsShownOnesPhoneIsDialledAndOnesOrdersAreListed() {
        SecondDistributorActivity list = open();
        View row = rows(list).getChildAt(0);
        row.findViewById(R.id.tv_second_reset).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("sub01\n确认重置密码\n取消\n确定\n", AppHost.screenText(confirm.getWindow().getDecorView()));
        confirm.findViewById(R.id.ok).performClick();
        // The result dialog is told apart from the confirm because it holds the reset-password
        // title view and is a different instance.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_reset_pwd_title) != null
                && ShadowDialog.getLatestDialog() != confirm);
        // The new password is not known in advance. It is read from the backend, checked only to
        // differ from the starting one, and then matched in the dialog text.
        String password = sub(0).get("password").getAsString();
        assertTrue(!"sub01123".equals(password));
        assertEquals("sub01\n成功重置密码为" + password + "\n确定\n", AppHost.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        row.findViewById(R.id.tv_second_tel).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("13700000001", ((TextView) call.findViewById(R.id.title)).getText().toString());
        call.findViewById(R.id.ok).performClick();
        // Confirming the call dialog starts a dial intent, not a call, with the phone number as a
        // tel: URI.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13700000001", dial.getAction() + " " + dial.getData());

        row.findViewById(R.id.tv_second_see_order).performClick();
        MineOrderListActivity orders = AppHost.follow(MineOrderListActivity.class);
        final ListView orderRows = ((PullToRefreshListView) orders.findViewById(R.id.order_list)).getRefreshableView();
        // sub01 has two orders, and 80000042 is listed before 80000041.
        AppHost.waitUntil(() -> orderRows.getCount() == 2);
        String shown = AppHost.screenText(orderRows);
        assertEquals("二级分销商订单", MineTab.text(orders, R.id.tv_order_list_title));
        assertTrue(shown, shown.startsWith("订单号：80000042\n待支付") && shown.contains("订单号：80000041\n已支付"));
        // No pay or cancel actions appear on a sub-distributor's orders seen from this list.
        assertTrue(shown, !shown.contains("去支付") && !shown.contains("取消订单"));
    }

    @Test
    public void theEditFormNamesEachMistakeAndTheServerKeepsTheData() {
        rows(open()).getChildAt(0).findViewById(R.id.tv_second_edit).performClick();
        EditSecondActivity edit = AppHost.follow(EditSecondActivity.class);
        // Clearing the name with its delete icon also hides the icon, since the field is now
        // empty.
        edit.findViewById(R.id.img_edit_contact_delete).performClick();
        assertEquals("", MineTab.text(edit, R.id.et_second_real_name));
        assertEquals(View.GONE, edit.findViewById(R.id.img_edit_contact_delete).getVisibility());
        // Each save names only the first failing field, in this order: empty name, then empty
        // phone, then a phone of seven digits, which is too short.
        edit.findViewById(R.id.tv_second_save).performClick();
        assertEquals("请输入联系人姓名", MineTab.toast());
        MineTab.type(edit, R.id.et_second_real_name, "王一一");
        edit.findViewById(R.id.img_second_phone_delete).performClick();
        edit.findViewById(R.id.tv_second_save).performClick();
        assertEquals("请输入联系人手机号", MineTab.toast());
        MineTab.type(edit, R.id.et_second_mobile_number, "1370000");
        edit.findViewById(R.id.tv_second_save).performClick();
        assertEquals("请输入正确的手机号", MineTab.toast());
        // After the last refused save, half a second of idling shows the form neither closes nor
        // sends anything. The backend still holds the old name and phone.
        AppHost.idleFor(500);
        assertTrue(!edit.isFinishing());
        assertEquals("王一", sub(0).get("secondRealName").getAsString());
        assertEquals("13700000001", sub(0).get("secondMobileNumber").getAsString());
    }

    /** From the app's start: log in, the mine tab, the sub-distributors row; the first page loaded. */
    private static SecondDistributorActivity open() {
        MineTab.open("agent01", "agent123").findViewById(R.id.ll_distributor_manage).performClick();
        SecondDistributorActivity list = AppHost.follow(SecondDistributorActivity.class);
        final ListView rows = rows(list);
        // Tests read child 0 right after open, so the ten rows of the first page must already be
        // laid out.
        AppHost.waitUntil(() -> rows.getCount() == 10);
        return list;
    }

    private static ListView rows(SecondDistributorActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.order_list)).getRefreshableView();
    }

    private static JsonObject sub(int i) {
        // Reads agent01's sub-distributor i straight from the backend's account JSON, the data the
        // screen is checked against.
        return Backend.account("agent01").getAsJsonArray("subs").get(i).getAsJsonObject();
    }
}

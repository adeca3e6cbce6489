/*
 * Shows one second-level distributor in a list and handles its row actions. Its four clickable
 * texts open the edit screen, open the distributor's order list, ask to confirm a password reset,
 * or offer to dial the phone number. The holder is its own click listener and also the
 * IGetDataView passed to OrderPresenter.resetPassword; when a ResetPwdModel reaches getData, it
 * shows a success dialog with model.tips. Each dialog is created the first time it is needed and
 * refreshed with the current item on every show. Because of this, initView and initData must both
 * run before any click.
 */
package com.alsaria.order.ui.holdview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.ui.dialog.SimpleDialog;
import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;
import com.alsaria.order.bean.ResetPwdModel;
import com.alsaria.order.bean.SecondDistributorItem;
import com.alsaria.order.idal.IGetDataView;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.activity.EditSecondActivity;
import com.alsaria.order.ui.activity.MineOrderListActivity;

public class SecondManageHoldView implements View.OnClickListener, IGetDataView {
	private View convertView;
	private TextView tv_item_second_name;
	private TextView tv_use_flag;
	private TextView tv_second_contact;
	private TextView tv_second_tel;
	private TextView tv_second_edit;
	private TextView tv_second_reset;
	private TextView tv_second_see_order;
	/**
	 * Holds the item bound last. Click handlers and dialogs read it when they run, so a reused row
	 * acts on its latest item.
	 */
	private SecondDistributorItem secondDistributorItem;
	private SimpleDialog resetPwsDialogue;
	private SimpleDialog secondCallDialogue;
	private SimpleDialog resetSuccessDialogue;
	private OrderPresenter orderPresenter;
	private Context context;

	public View initView(Context context) {
		this.context = context;
		convertView = LayoutInflater.from(context).inflate(R.layout.second_manage_list_item, null);
		tv_item_second_name = (TextView) convertView.findViewById(R.id.tv_item_second_name);
		tv_use_flag = (TextView) convertView.findViewById(R.id.tv_use_flag);

		tv_second_contact = (TextView) convertView.findViewById(R.id.tv_second_contact);
		tv_second_tel = (TextView) convertView.findViewById(R.id.tv_second_tel);
		tv_second_edit = (TextView) convertView.findViewById(R.id.tv_second_edit);
		tv_second_reset = (TextView) convertView.findViewById(R.id.tv_second_reset);
		tv_second_see_order = (TextView) convertView.findViewById(R.id.tv_second_see_order);
		tv_second_tel.setOnClickListener(this);
		tv_second_edit.setOnClickListener(this);
		tv_second_reset.setOnClickListener(this);
		tv_second_see_order.setOnClickListener(this);
		return convertView;
	}

	public void initData(SecondDistributorItem secondDistributorItem) {
		this.secondDistributorItem = secondDistributorItem;
		tv_item_second_name.setText(StringUtil.getNotNullStr(secondDistributorItem.secondUserName));
		tv_second_contact.setText("联系人：" + secondDistributorItem.secondRealName);

		// A status other than "DOING" or "END" leaves the flag's previous text and colour, which
		// on a reused row belong to the earlier item.
		if ("DOING".equals(secondDistributorItem.secondFinalStatus)) {
			tv_use_flag.setText("可用");
			tv_use_flag.setTextColor(context.getResources().getColor(R.color.color_cccccc));
		} else if ("END".equals(secondDistributorItem.secondFinalStatus)) {
			tv_use_flag.setTextColor(context.getResources().getColor(R.color.color_ff0000));
			tv_use_flag.setText("停用");
		}
		// The prefix stays in the view text, and the dial dialog later strips its first three
		// characters to get the number.
		tv_second_tel.setText("电话：" + secondDistributorItem.secondMobileNumber);
	}

	@Override
	public void onClick(View v) {
		// A new intent and bundle are built on every click, even though the reset and phone
		// branches do not use them.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (v.getId() == R.id.tv_second_edit) {
			intent.setClass(context, EditSecondActivity.class);
			// The edit screen gets all five item fields, nested in a bundle under the "bundle"
			// extra.
			bundle.putString("secondUserId", secondDistributorItem.secondUserId);
			bundle.putString("second_user_name", secondDistributorItem.secondUserName);
			bundle.putString("second_real_name", secondDistributorItem.secondRealName);
			bundle.putString("second_mobile_number", secondDistributorItem.secondMobileNumber);
			bundle.putString("second_final_status", secondDistributorItem.secondFinalStatus);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
		} else if (v.getId() == R.id.tv_second_reset) {
			showResetPwdDialog();
		} else if (v.getId() == R.id.tv_second_see_order) {
			intent.setClass(context, MineOrderListActivity.class);
			bundle.putString("secondUserId", secondDistributorItem.secondUserId);
			bundle.putString("second_user_name", secondDistributorItem.secondUserName);
			bundle.putBoolean("show_second_order_list_flag", true);// 二级分销订单列表进入
			bundle.putBoolean("can_back_flag", true);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
		} else if (v.getId() == R.id.tv_second_tel) {
			showCooperationDialogue();
		}
	}

	/**
	 * The dialog is built once. Its title is set to the current name on every call, while the confirm
	 * action reads secondDistributorItem when clicked.
	 */
	private void showResetPwdDialog() {
		if (resetPwsDialogue == null) {
			resetPwsDialogue = new SimpleDialog(context, true) {
				@Override
				protected void performClick() {
					if (orderPresenter == null) {
						orderPresenter = new OrderPresenter(context);
					}
					// Passes this holder as the IGetDataView, so a reset result can come back
					// through getData.
					orderPresenter.resetPassword(secondDistributorItem.secondUserId, SecondManageHoldView.this);
				}
			};
			resetPwsDialogue.setTitle("确认重置密码");
		}
		resetPwsDialogue.getResetPwdTitle().setText(secondDistributorItem.secondUserName);
		resetPwsDialogue.show();

	}

	/**
	 * The confirm action is empty, and the cancel button and gap are hidden, so the dialog has a
	 * single button that only closes it.
	 */
	private void showPwdSuccessDialog(final ResetPwdModel model) {
		if (resetSuccessDialogue == null) {
			resetSuccessDialogue = new SimpleDialog(context, true) {
				@Override
				protected void performClick() {

				}
			};
			resetSuccessDialogue.getCancelView().setVisibility(View.GONE);
			resetSuccessDialogue.getGapView().setVisibility(View.GONE);
		}
		resetSuccessDialogue.getResetPwdTitle().setText(secondDistributorItem.secondUserName);
		// model.tips is placed inside the HTML markup, so it is shown in the highlighted font
		// colour.
		resetSuccessDialogue.getTitle().setText(Html.fromHtml("成功重置密码为<font color='#0088dd'>" + model.tips + "</font>"));
		resetSuccessDialogue.show();
	}

	private void showCooperationDialogue() {
		// Read on every call; the dialog is built once, but the number it dials and shows is the
		// current one.
		final String tel = tv_second_tel.getText().toString().trim();
		if (secondCallDialogue == null) {
			secondCallDialogue = new SimpleDialog(context, true) {
				@Override
				protected void performClick() {
					// Reads the phone view again at click time and drops its three-character
					// prefix, so "电话：123" dials "tel:123".
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_second_tel.getText().toString().trim().substring(3)));
					context.startActivity(intent);
				}
			};
			// The OK label is set only once, when the dialog is first created.
			secondCallDialogue.getOkView().setText("呼叫");
		}
		// drop the "电话：" prefix
		secondCallDialogue.setTitle(tel.substring(3));
		secondCallDialogue.show();

	}

	@Override
	public <T> void getData(T data) {
		// The instanceof check is already false for null, and data of any other type is ignored.
		if (data != null && data instanceof ResetPwdModel) {
			showPwdSuccessDialog((ResetPwdModel) data);
		}
	}

}

/*
 * Lets the user edit a second-level seller's contact name, mobile number and 可用/停用 state, then
 * submits them through OrderPresenter. onCreate reads the launch bundle into fields, binds views,
 * fills them from those fields, then creates the presenter. The state popup writes the chosen
 * label into tv_second_edit_state and maps it back to the status code ("DOING" or "END") kept in
 * secondFinalStatus. On save, checkValues validates the inputs and stores them in
 * editSecondRealName and editSecondMobileNumber, which are then posted with that status code.
 */
package com.alsaria.order.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.idal.OnPopClosed;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.widget.HotelOrderPopSelectWheel;

import java.util.Arrays;

/**
 * 次卖商编辑信息
 */
public class EditSecondActivity extends OrderBaseActivity implements View.OnClickListener {

	private TextView tv_second_save, tv_second_user_name;

	private EditText et_second_real_name,  et_second_mobile_number;

	private ImageView img_edit_contact_delete, img_second_phone_delete;

	private TextView tv_second_edit_state;

	private LinearLayout ll_second_state_change;
	
	// 次卖商编辑内容
	private String secondUserId, secondUserName, secondRealName, secondMobileNumber;

	// 状态选择弹框
	private HotelOrderPopSelectWheel hotelOrderPopSelect;

	/**
	 * secondEditStateText holds the shown label ("可用" or "停用"); secondFinalStatus holds the
	 * matching code ("DOING" or "END") that is sent on save.
	 */
	private String secondEditStateText, secondFinalStatus;

	// 最终编辑结果
	private String editSecondRealName, editSecondMobileNumber;

	private OrderPresenter orderPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_second_layout);
		// The order matters: fillText reads the fields set by initParams and writes into the views
		// bound by initView.
		initParams();
		initView();
		fillText();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		initToolbar(toolbar, "编辑信息");
		setBackIconVisible();

		// Created after the views are set up and released in onDestroy.
		orderPresenter = new OrderPresenter(this);
	}

	private void initParams() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			finish();
			return;
		}
		secondUserId = bundle.getString("secondUserId");
		secondUserName = bundle.getString("second_user_name");
		secondRealName = bundle.getString("second_real_name");
		secondMobileNumber = bundle.getString("second_mobile_number");
		secondFinalStatus = bundle.getString("second_final_status");
	}

	private void fillText() {
		tv_second_user_name.setText(secondUserName);
		et_second_real_name.setText(secondRealName);
		et_second_mobile_number.setText(secondMobileNumber);
		// Maps the incoming status code to its label; any other code leaves secondEditStateText
		// unchanged, so setSecondEditColor applies no colour either.
		if ("DOING".equals(secondFinalStatus)) {// 可用
			secondEditStateText = "可用";
		} else if ("END".equals(secondFinalStatus)) {// 停用
			secondEditStateText = "停用";
		}
		tv_second_edit_state.setText(secondEditStateText);
		setSecondEditColor();
		// The delete icons are hidden when a starting value is null or empty; the watchers
		// attached in initView also run on the setText calls above and keep the icons in step with
		// later edits.
		if (StringUtil.equalsNullOrEmpty(secondRealName)) {
			img_edit_contact_delete.setVisibility(View.GONE);
		}
		if (StringUtil.equalsNullOrEmpty(secondMobileNumber)) {
			img_second_phone_delete.setVisibility(View.GONE);
		}
	}

	private void initView() {
		tv_second_user_name = (TextView) findViewById(R.id.tv_second_user_name);

		et_second_real_name = (EditText) findViewById(R.id.et_second_real_name);

		et_second_mobile_number = (EditText) findViewById(R.id.et_second_mobile_number);
		// Each field gets its own watcher, but every watcher re-checks both fields, so either edit
		// refreshes both delete icons.
		et_second_real_name.addTextChangedListener(new EditTextWatcher());
		et_second_mobile_number.addTextChangedListener(new EditTextWatcher());

		// 编辑状态
		tv_second_edit_state = (TextView) findViewById(R.id.tv_second_edit_state);

		tv_second_save = (TextView) findViewById(R.id.tv_second_save);

		img_edit_contact_delete = (ImageView) findViewById(R.id.img_edit_contact_delete);

		img_second_phone_delete = (ImageView) findViewById(R.id.img_second_phone_delete);

		img_edit_contact_delete.setOnClickListener(this);
		img_second_phone_delete.setOnClickListener(this);

		tv_second_save.setOnClickListener(this);

		ll_second_state_change = (LinearLayout) findViewById(R.id.ll_second_state_change);
		ll_second_state_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is built once on the first tap and reused; its height is the display
				// height minus the top value returned by Utils.getStateBar.
				if (hotelOrderPopSelect == null) {
					hotelOrderPopSelect = new HotelOrderPopSelectWheel(
							EditSecondActivity.this,
							Arrays.asList(getResources().getStringArray(
									R.array.second_flag)), true) {
						@Override
						public int setPopHeight() {
							return Utils.getDisplayMetrics(
									EditSecondActivity.this).heightPixels
									- ((Utils.getStateBar(
											EditSecondActivity.this).top));
						}
					};
				}
				// The keyboard is hidden first so it does not cover the bottom-anchored popup.
				Utils.hideKeyBoard(EditSecondActivity.this);
				hotelOrderPopSelect.setParentView(v.getRootView());
				hotelOrderPopSelect.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
				// The close listener is set again on each open. It copies the selected item into
				// the label, recolours it and maps 可用 to "DOING" and 停用 to "END"; any other label
				// leaves secondFinalStatus unchanged.
				hotelOrderPopSelect
						.setOnPopClosedListener(new OnPopClosed() {
							@Override
							public void onPopClosed(Object data) {
								tv_second_edit_state
										.setText(hotelOrderPopSelect
												.getSelectedItem());
								secondEditStateText = tv_second_edit_state
										.getText().toString().trim();
								setSecondEditColor();
								if ("可用".equals(secondEditStateText)) {
									secondFinalStatus = "DOING";
								} else if ("停用".equals(secondEditStateText)) {
									secondFinalStatus = "END";
								}
							}
						});
				hotelOrderPopSelect.setCurrentItem();
			}
		});
	}

	/**
	 * Grey for 可用, red for 停用; any other label keeps the current text colour.
	 */
	private void setSecondEditColor() {
		if ("可用".equals(secondEditStateText)) {
			tv_second_edit_state.setTextColor(getResources().getColor(
					R.color.color_666666));
		} else if ("停用".equals(secondEditStateText)) {
			tv_second_edit_state.setTextColor(getResources().getColor(
					R.color.color_ff0000));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_edit_contact_delete) {
			et_second_real_name.setText("");
		} else if (v.getId() == R.id.img_second_phone_delete) {
			et_second_mobile_number.setText("");
		} else if (v.getId() == R.id.tv_second_save) {
			// checkValues returns true when the input is invalid, so a failed check stops here
			// after its toast and nothing is posted.
			if (checkValues()) {
				return;
			}
			// 编辑信息提交
			orderPresenter.postSecondUserEdit(secondUserId, secondUserName,
					editSecondRealName, editSecondMobileNumber,
					secondFinalStatus);
		}

	}

	/**
	 * Checks in order and stops at the first failure: empty name, empty mobile, then
	 * StringUtil.isPhone. Each failure shows a toast and returns true. The name is trimmed before
	 * it is stored, but the mobile number is stored as typed, so leading or trailing spaces reach
	 * isPhone. The stored values are what onClick posts.
	 */
	private boolean checkValues() {

		editSecondRealName = et_second_real_name.getText().toString().trim();
		if (StringUtil.equalsNullOrEmpty(editSecondRealName)) {
			Utils.showToast(EditSecondActivity.this, R.drawable.face_fail,
					"请输入联系人姓名", 0);
			return true;
		}
		editSecondMobileNumber = et_second_mobile_number.getText().toString();
		if (StringUtil.equalsNullOrEmpty(editSecondMobileNumber)) {
			Utils.showToast(EditSecondActivity.this, R.drawable.face_fail,
					"请输入联系人手机号", 0);
			return true;
		}
		if (!StringUtil.isPhone(editSecondMobileNumber)) {
			Utils.showToast(EditSecondActivity.this, R.drawable.face_fail,
					"请输入正确的手机号", 0);
			return true;
		}

		return false;
	}

	/**
	 * Only afterTextChanged acts. It shows each delete icon while its trimmed field is non-empty,
	 * so a field holding only spaces hides its icon.
	 */
	public class EditTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String userRealName = et_second_real_name.getText().toString()
					.trim();
			String mobileNumber = et_second_mobile_number.getText().toString()
					.trim();
			if (!StringUtil.equalsNullOrEmpty(userRealName)) {
				img_edit_contact_delete.setVisibility(View.VISIBLE);
			} else {
				img_edit_contact_delete.setVisibility(View.GONE);
			}
			if (!StringUtil.equalsNullOrEmpty(mobileNumber)) {
				img_second_phone_delete.setVisibility(View.VISIBLE);
			} else {
				img_second_phone_delete.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the presenter created in onCreate.
		orderPresenter.onDestroy(this);
	}
}

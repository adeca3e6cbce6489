/*
 * Edits the remark for a hotel order and returns it to the caller. The launch bundle supplies the
 * starting text and preset. Tapping one of four preset TextViews highlights it and replaces the
 * remark with that preset's text. A watcher keeps a character counter against the 250 limit.
 * Submit returns the text and the chosen preset with RESULT_OK. A preset tapped on this screen
 * takes precedence over the one passed in.
 */
package com.alsaria.order.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.order.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店订单备注页面
 */
public class HotelOrderRemarkActivity extends OrderBaseActivity {
	
	private EditText edit_hotel_remark;

	private TextView txt_hotel_big_bed_certainly, txt_hotel_big_bed_try,
			txt_hotel_double_bed_certainly, txt_hotel_double_bed_try;
	
	private TextView txt_remark_num_words;//显示字数
	
	/**
	 * The starting counter in initView writes "/250" as a literal, so changing this limit means
	 * changing that text too.
	 */
	private int maxSum = 250;//备注最多支持250个文字
	
	private TextView txt_hotel_remark_submit;

	/**
	 * Holds the four preset views; it is filled in initView before any preset can be tapped, which
	 * clearSelected relies on.
	 */
	private List<TextView> list;

	/**
	 * Set only by a preset tap. initSelected is the preset passed in by the caller.
	 */
	private String selected;//选中的订单信息备注

	private String hotelOrderRemarkInfo, initSelected;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_order_remark_layout);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		initToolbar(toolbar, "添加备注");
		setBackIconVisible();
		initParams();
		initView();
	}

	private void initParams() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			finish();
			return;
		}
		hotelOrderRemarkInfo = bundle.getString("hotel_order_remark_info");
		initSelected = bundle.getString("hotel_remark_init_selected");
	}

	private void initView() {
		edit_hotel_remark = (EditText) findViewById(R.id.edit_hotel_remark);
		edit_hotel_remark.setText(hotelOrderRemarkInfo);

		txt_hotel_big_bed_certainly = (TextView) findViewById(R.id.txt_hotel_big_bed_certainly);
		txt_hotel_big_bed_try = (TextView) findViewById(R.id.txt_hotel_big_bed_try);
		txt_hotel_double_bed_certainly = (TextView) findViewById(R.id.txt_hotel_double_bed_certainly);
		txt_hotel_double_bed_try = (TextView) findViewById(R.id.txt_hotel_double_bed_try);
		txt_remark_num_words = (TextView) findViewById(R.id.txt_remark_num_words);
		// The starting count uses the trimmed length, the same measure the watcher uses later.
		txt_remark_num_words.setText(edit_hotel_remark.getText().toString().trim().length()+"/250个字");
		txt_hotel_big_bed_certainly
				.setOnClickListener(new HotelBedStateInfoChangeListen());
		txt_hotel_big_bed_try
				.setOnClickListener(new HotelBedStateInfoChangeListen());
		txt_hotel_double_bed_certainly
				.setOnClickListener(new HotelBedStateInfoChangeListen());
		txt_hotel_double_bed_try
				.setOnClickListener(new HotelBedStateInfoChangeListen());
		

		txt_hotel_remark_submit = (TextView) findViewById(R.id.txt_hotel_remark_submit);
		list = new ArrayList<TextView>();
		list.add(txt_hotel_big_bed_certainly);
		list.add(txt_hotel_big_bed_try);
		list.add(txt_hotel_double_bed_certainly);
		list.add(txt_hotel_double_bed_try);

		txt_hotel_remark_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(HotelOrderRemarkActivity.this);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("hotel_order_remark_info", edit_hotel_remark
						.getText().toString());
				// The preset tapped here wins over the one passed in; if both are null or empty,
				// the key is left out of the result.
				if (!StringUtil.equalsNullOrEmpty(selected)) {
					bundle.putString("hotel_remark_init_selected", selected);//备注选项 硬代码
				} else if (!StringUtil.equalsNullOrEmpty(initSelected)) {
					bundle.putString("hotel_remark_init_selected", initSelected);//备注选项 硬代码
				}
				// Submission is refused with a toast while the remark is null or empty; only a
				// non-empty remark finishes with RESULT_OK.
				if (StringUtil.equalsNullOrEmpty(edit_hotel_remark.getText().toString())) {
					Utils.showToast(HotelOrderRemarkActivity.this, R.drawable.face_fail,"请填写备注内容", Toast.LENGTH_SHORT);
				} else {
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		// Re-highlights the passed-in preset by matching its text. Only the text colour changes
		// here, not the background that a tap sets.
		for (TextView txt : list) {
			if (txt.getText().toString().equals(initSelected)) {
				txt.setTextColor(getResources().getColor(R.color.color_0088dd));
			}
		}
		
		// The watcher is added only after the text is filled in, so the starting text does not
		// trigger it.
		edit_hotel_remark.setText(hotelOrderRemarkInfo);
		edit_hotel_remark.setCursorVisible(true);//设置输入框中的光标可见  
		edit_hotel_remark.addTextChangedListener(new EditTextWatcher());
	}

	/**
	 * Resets all four presets to the unselected colour and background before one is highlighted.
	 */
	private void clearSelected() {
		for (TextView txt : list) {
			txt.setTextColor(getResources().getColor(R.color.color_666666));
			txt.setBackgroundResource(R.drawable.hotel__remark_unselected);
		}
	}

	private class HotelBedStateInfoChangeListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			clearSelected();
			TextView txt = (TextView) v;
			txt.setTextColor(getResources()
					.getColor(R.color.color_0088dd));
			v.setBackgroundResource(R.drawable.hotel__remark_selected);
			selected = txt.getText().toString();
			edit_hotel_remark.setText(selected);
			edit_hotel_remark.setSelection(selected.length());
		}
	}

	/**
	 * Counts the trimmed length after each change and shows a toast once it reaches maxSum. The
	 * watcher does not cut the text; for example, 260 characters shows the toast and "260/250个字".
	 */
	public class EditTextWatcher implements TextWatcher {
		
		int sumCount = 0;
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void afterTextChanged(Editable s) {
			sumCount = edit_hotel_remark.getText().toString().trim().length();
			if (sumCount >= maxSum) {
				Utils.showToast(HotelOrderRemarkActivity.this, R.drawable.face_fail, "最多只能输入" + maxSum + "个字哦！", Toast.LENGTH_SHORT);
			}
			txt_remark_num_words.setText(sumCount+"/"+maxSum+"个字");
		}
	}

}

/*
 * Base activity for the order screens. initToolbar puts the title into the toolbar's
 * R.id.tool_title view, makes the toolbar the action bar and keeps a reference to it.
 * setBackIconVisible and setMoreIconVisible use that reference and do nothing if initToolbar has
 * not been called first.
 */
package com.alsaria.order.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alsaria.order.R;

/**
 * @Description: 订单 基础类
 */
public class OrderBaseActivity extends AppCompatActivity {
	
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Must be called before the icon setters, which check the stored toolbar for null.
	 */
	public void initToolbar(Toolbar toolbar, String title) {
		TextView txt = (TextView) toolbar.findViewById(R.id.tool_title);
		txt.setText(title);
		this.toolbar = toolbar;
		setSupportActionBar(toolbar);
	}

	protected View.OnClickListener backListener() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		};
		return onClickListener;
	}

	/**
	 * Shows the back icon and makes it finish the activity.
	 */
	public void setBackIconVisible() {
		if (toolbar != null) {
			toolbar.findViewById(R.id.back_icon).setVisibility(View.VISIBLE);
			toolbar.findViewById(R.id.back_icon).setOnClickListener(
					backListener());
		}
	}

	/**
	 * Only makes the more icon visible; no click handler is attached here.
	 */
	public void setMoreIconVisible() {
		if (toolbar != null) {
			toolbar.findViewById(R.id.more_icon).setVisibility(View.VISIBLE);
		}
	}

}

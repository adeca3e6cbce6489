/*
 * Inflates a layout with a ListView and, on show, scrolls that list so the selected row is
 * visible. The selected position is read from the adapter only when the flag given to the
 * two-argument constructor is true; otherwise show always scrolls to the top. hide does nothing.
 */
package com.alsaria.order.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alsaria.order.R;
import com.alsaria.order.idal.ViewBaseAction;
import com.alsaria.order.ui.adapter.OrderTextAdapter;

/**
 * 列表筛选控件
 * 
 */
public class ViewMiddle extends RelativeLayout implements ViewBaseAction {

	private ListView mListView;

	/**
	 * Held only for callers through the getter and setter; nothing here displays it.
	 */
	private String showText = "全部主题";

	private boolean mFlag = false;

	public ViewMiddle(Context context) {
		super(context);
		init(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewMiddle(Context context, boolean b) {
		super(context);
		init(context);
		// Only this constructor sets the flag, after init; the others leave it false.
		mFlag = b;
	}

	public ListView getmListView() {
		return mListView;
	}

	public void setmListView(ListView mListView) {
		this.mListView = mListView;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public String getShowText() {
		return showText;
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distance, this, true);
		mListView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void show() {
		if (mListView == null) {
			return;
		}
		if (mListView.getAdapter() == null) {
			return;
		}
		// 计算一页中能显示的数目
		int pagerCount = 4;
		int selectedPos = 0;
		if (mFlag) {
			// With the flag set, the list's adapter must be an OrderTextAdapter or this cast
			// throws.
			selectedPos = ((OrderTextAdapter) mListView.getAdapter())
					.getSelectedPos();
		}
		// A negative position leaves the scroll unchanged.
		if (selectedPos < 0) {
			return;
		}
		// Positions up to 4 show from the top; position 7 puts row 3 first, leaving four rows
		// above the selected one.
		if (selectedPos <= pagerCount) {
			mListView.setSelection(0);
		} else {
			mListView.setSelection((selectedPos - pagerCount));
		}
	}

	@Override
	public void hide() {

	}

}

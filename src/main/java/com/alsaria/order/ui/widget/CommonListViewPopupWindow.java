/*
 * Shows a full-width popup holding a list and an optional title bar, where tapping the backdrop
 * closes it and taps on the inner area are absorbed. The constructor sets the popup's window
 * settings, then finds the title, side text views and list. Subclasses give the initial height
 * through setPopHeight. Callers set the parent view and then call showOrDismiss, which measures
 * the parent once, caches its screen position and lets a SHOW_DIRECTION constant show or close the
 * popup next to it. List item clicks and right-view clicks go to listeners set from outside.
 */
package com.alsaria.order.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.base.util.Utils;
import com.alsaria.order.R;

public abstract class CommonListViewPopupWindow extends PopupWindow implements OnItemClickListener {

	private View contentView;

	private Context context;

	private OnItemClickListener onItemClickListener;
	private ListView mListView;

	private LinearLayout titleLayout;
	private TextView leftView;
	private TextView rightView;
	
	private OnMyClickListener onRightViewClickListener;
	
	private View parentView;
	//当麦点击parentView调用showOrDismiss方法时有效，用来确认 parentView的位置,
	//防止parentView在弹出此PopupWindow之后,在window区域内意外的移动
	private int[] location;

	public CommonListViewPopupWindow(Context context) {
		super(context);
		this.context = context;
		// 加载布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.filter_pop, null);
		setContentView(contentView);
		initPopupWindow(context);
		initView(context);
		// Clicks on the inflated root, which is the backdrop around inner_layout, close the popup.
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		// 防止点击内部窗口往下兜底层的contentView，而dismiss掉PopupWindow
		contentView.findViewById(R.id.inner_layout).setOnClickListener(null);

	}

	private void initView(Context context) {
		titleLayout = (LinearLayout) contentView
				.findViewById(R.id.title_layout);
		leftView = (TextView) contentView.findViewById(R.id.left_view);
		rightView = (TextView) contentView.findViewById(R.id.right_view);

		mListView = (ListView) contentView.findViewById(R.id.filter_listView);
		mListView.setOnItemClickListener(this);
		// 点击rightView时执行传递进来的OnClickListener并关闭PopupWindow
		rightView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onRightViewClickListener != null) {
					onRightViewClickListener.onClick(v);
				}
				dismiss();
			}
		});
	}

	private void initPopupWindow(Context context) {
		setFocusable(true);
		setTouchable(true);
		// The semi-transparent black drawable dims the backdrop. A non-null background is also
		// what lets PopupWindow handle outside touches and the back key.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.DefaultAnimation);
		// SHOW_LEFT and SHOW_RIGHT overwrite this width with Utils.contentWidth before showing.
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		// This runs inside the superclass constructor chain, before the subclass's own field
		// initializers. setPopHeight therefore must not rely on subclass fields.
		setHeight(setPopHeight());
	}

	/**
	 * 由子类实现设置popupwindow的高度
	 */
	public abstract int setPopHeight();

	public BaseAdapter getAdapter() {

		// Returns null if no adapter has been set yet.
		return (BaseAdapter) mListView.getAdapter();
	}

	public void setAdapter(BaseAdapter mAdapter) {
		mListView.setAdapter(mAdapter);
	}

	/**
	 * The popup does not dismiss itself here; closing after a selection is left to the external
	 * listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(parent, view, position, id);
		}
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 设置parentView
	 * 
	 * @param parentView
	 *            想要显示本PopupWindow的View
	 */
	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	public void showTitleLayout() {
		
		// Only GONE is changed to VISIBLE, so a title layout set to INVISIBLE stays hidden.
		if (titleLayout.getVisibility() == View.GONE) {
			titleLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setText2LeftView(int left_text) {
		// Every text setter makes the title bar visible before setting the text.
		showTitleLayout();
		leftView.setText(left_text);
	}

	public void setText2LeftView(String left_text) {
		showTitleLayout();
		leftView.setText(left_text);
	}

	/**
	 * 获得左边的textView
	 * 
	 * @return
	 */
	public TextView getLeftView() {

		return leftView;
	}

	public void setText2RightView(int right_text) {
		showTitleLayout();
		rightView.setText(right_text);
	}

	public void setText2RightView(String right_text) {
		showTitleLayout();
		rightView.setText(right_text);
	}

	/**
	 * 获得右边的textView
	 * 
	 * @return
	 */
	public TextView getRightView() {

		return rightView;
	}

	/**
	 * 显示或关闭本PopupWindow
	 * 
	 * @param direction
	 *            本PopupWindow 相对于 parentView弹出的方向
	 */
	public void showOrDismiss(SHOW_DIRECTION direction) {
		// If setParentView was never called, this call does nothing.
		if (parentView != null) {
			// The position and height are measured only on the first call. Later calls reuse them
			// even if a different direction is passed.
			if (location == null) {
				location = new int[2];
				parentView.getLocationOnScreen(location);
				// The first call fixes the height to the space between the status bar top and the
				// parent's top edge. For example, a parent at screen y 600 with the status bar top
				// at 0 gives a height of 600. For SHOW_BOTTOM it is instead the space between the
				// parent's bottom edge and the bottom of the screen.
				if (direction == SHOW_DIRECTION.SHOW_BOTTOM) {
					setHeight(context.getResources().getDisplayMetrics().heightPixels
							- location[1] - parentView.getHeight());
				} else {
					setHeight(location[1] - Utils.getStateBar(context).top);
				}
				// The new height reaches the window only if the popup is already showing;
				// otherwise it takes effect when it is next shown.
				update();
			}
			// Delegates the toggle to the chosen direction, passing the cached screen position.
			direction.showOrDismiss(parentView, this, location);
		}
	}

	/**
	 * 设置点击右边TextView的监听事件(点击取消也是dismis本PopupWindow)，事件处理在dismis之前执行
	 * 
	 * @param onRightViewClickListener
	 *            事件处理方法
	 */
	public void setOnRightViewClickListener(
			OnMyClickListener onRightViewClickListener) {
		this.onRightViewClickListener = onRightViewClickListener;
	}

	/**
	 * 提供显示方式
	 * 
	 */
	public static enum SHOW_DIRECTION {

		SHOW_LEFT {
			protected void showOrDismiss(View parentView,
					PopupWindow common_esPopupWindow, int[] location) {
				// Opens to the left with its top level with the parent's top. For example, a
				// parent at x 300 and a width of 200 give x 100.
				if (!common_esPopupWindow.isShowing()) {
					common_esPopupWindow.setWidth(Utils.contentWidth(common_esPopupWindow));
					common_esPopupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY,
							location[0] - common_esPopupWindow.getWidth(),
							location[1]);
				} else {
					common_esPopupWindow.dismiss();
				}
			}
		},

		SHOW_TOP {
			protected void showOrDismiss(View parentView,
					PopupWindow common_esPopupWindow, int[] location) {
				// Places the popup's bottom edge on the parent's top. With the height from the
				// first call, a parent at y 600 and a status bar top of 0 give y 0.
				if (!common_esPopupWindow.isShowing())
					common_esPopupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY,
							location[0],
							location[1] - common_esPopupWindow.getHeight());
				else {
					common_esPopupWindow.dismiss();
				}
			}
		},

		SHOW_RIGHT {
			protected void showOrDismiss(View parentView,
					PopupWindow common_esPopupWindow, int[] location) {
				// Opens with its left edge on the parent's right edge, at x = location[0] + parent
				// width.
				if (!common_esPopupWindow.isShowing()) {
					common_esPopupWindow.setWidth(Utils.contentWidth(common_esPopupWindow));
					common_esPopupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY,
							location[0] + parentView.getWidth(),
							location[1]);
				} else {
					common_esPopupWindow.dismiss();
				}
			}
		},

		SHOW_BOTTOM {
			protected void showOrDismiss(View parentView,
					PopupWindow common_esPopupWindow, int[] location) {
				// The cached location is not used here; showAsDropDown anchors the popup just
				// below the parent.
				if (!common_esPopupWindow.isShowing())
					common_esPopupWindow.showAsDropDown(parentView);
				else {
					common_esPopupWindow.dismiss();
				}
			}
		};
		
		/**
		 * Each constant shows the popup when it is hidden and dismisses it when it is showing, so
		 * repeated calls toggle it.
		 */
		protected abstract void showOrDismiss(View parentView,
				PopupWindow common_esPopupWindow, int[] location);

	}

	/**
	 * 点击右边的view后执行
	 * 
	 */
	public interface OnMyClickListener {
		/**
		 * Called before the popup is dismissed.
		 */
		void onClick(View v);
	}
}

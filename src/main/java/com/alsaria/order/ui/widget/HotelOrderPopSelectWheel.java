/*
 * Shows a list of strings on a wheel inside a popup whose starting height the subclass supplies
 * through setPopHeight. The constructor builds and configures the content through show() but does
 * not display it. The caller sets a parent view and calls showOrDismiss with a SHOW_DIRECTION,
 * which opens or closes the popup beside that view. Confirm stores the picked string and its
 * index, notifies the OnPopClosed listener with null and dismisses; cancel or a tap outside the
 * inner panel just dismisses. setCurrentItem moves the wheel back to the last confirmed index.
 */
package com.alsaria.order.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.idal.OnPopClosed;
import com.alsaria.order.ui.widget.Wheel.ArrayWheelAdapter;
import com.alsaria.order.ui.widget.Wheel.HotelWheelView;

import java.util.List;

public abstract class HotelOrderPopSelectWheel extends PopupWindow {
	private View contentView, parentView;
	private List<String> dataList;
	OnPopClosed onPopClosed;
	public String selectedItem;
	private int selectedPosition = -1;
	private Context context;
	private HotelWheelView changCi;
	private boolean isSecondManageFlag;
	private TextView  txt_pop_confirm;
	public HotelOrderPopSelectWheel(Context context, List<String> dataList,boolean isSecondManageFlag) {
		super(context);
		this.context = context;
		this.dataList = dataList;
		this.isSecondManageFlag=isSecondManageFlag;
		// show() calls setPopHeight while this constructor runs, before a subclass's own field
		// initializers, so an override cannot depend on those fields.
		show();
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}


	public void show() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.hotel_pop_select_wheel, null);
		txt_pop_confirm=(TextView) contentView.findViewById(R.id.txt_pop_confirm);
		
		if(isSecondManageFlag){
			txt_pop_confirm.setText("确认");
		}
		setContentView(contentView);
		setFocusable(true);
		setTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setOutsideTouchable(true);
		setAnimationStyle(android.R.style.Animation);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(setPopHeight());

		initPopView();
		// 点击空白处关闭
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// A null listener still makes the panel clickable, so taps inside it are consumed there
		// and never reach the dismiss listener on the outer view.
		contentView.findViewById(R.id.ll_pop_select).setOnClickListener(null);
	}

	public void initPopView() {
		changCi = (HotelWheelView) contentView.findViewById(R.id.hour);
		changCi.setVisibleItems(5);
		changCi.setAdapter(new ArrayWheelAdapter<Object>(dataList.toArray()));
		changCi.setCurrentItem(0);

		// 取消
		contentView.findViewById(R.id.txt_pop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 确定
		contentView.findViewById(R.id.txt_pop_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int changCiIndex = changCi.getCurrentItem();
				// An index outside the list shows a toast and leaves the popup open; an empty list
				// always lands here.
				if (changCiIndex < 0 || changCiIndex > dataList.size() - 1) {
					Utils.showToast(context, R.drawable.face_fail, "请选择时间", Toast.LENGTH_SHORT);
					return;
				} else {
					selectedItem = dataList.get(changCiIndex);

					selectedPosition = changCiIndex;
					if (onPopClosed != null) {
						onPopClosed.onPopClosed(null);
					}
					dismiss();
				}

			}
		});

	}

	public String getSelectedItem() {
		return selectedItem;
	}

	public void setOnPopClosedListener(OnPopClosed onPopClosed) {
		this.onPopClosed = onPopClosed;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setCurrentItem() {
		if (-1 != selectedPosition) {
			changCi.setCurrentItem(selectedPosition);
		}
	}

	private int[] location;

	/**
	 * The parent's screen position is read only on the first call, and the height is reset to run
	 * from the top value Utils.getStateBar returns down to the parent. For example, a parent at y
	 * 1200 with a top of 72 gives a height of 1128. Later calls reuse that cached position, and
	 * nothing happens while no parent is set.
	 */
	public void showOrDismiss(SHOW_DIRECTION direction) {
		if (parentView != null) {
			if (location == null) {
				location = new int[2];
				parentView.getLocationOnScreen(location);
				setHeight(location[1] - Utils.getStateBar(context).top);
				update();
			}
			direction.showOrDismiss(parentView, this, location);
		}
	}
	
	public TextView getTxt_pop_confirm() {
		return txt_pop_confirm;
	}

	public abstract int setPopHeight();

	/**
	 * Each constant shows the popup when it is hidden and dismisses it when it is showing. For a
	 * parent at x 300, SHOW_LEFT with a content width of 150 opens at x 150, while SHOW_RIGHT with
	 * a parent width of 200 opens at x 500.
	 */
	public enum SHOW_DIRECTION {
		/*
		 * 左
		 */
		SHOW_LEFT {
			@Override
			protected void showOrDismiss(View parentView, PopupWindow pop, int[] location) {
				if (!pop.isShowing()) {
					pop.setWidth(Utils.contentWidth(pop));
					pop.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0] - pop.getWidth(), location[1]);
				} else {
					pop.dismiss();
				}
			}
		},
		/*
		 * 上
		 */
		SHOW_TOP {
			@Override
			protected void showOrDismiss(View parentView, PopupWindow pop, int[] location) {
				if (!pop.isShowing()) {
					pop.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0], location[1] - pop.getHeight());
				} else {
					pop.dismiss();
				}
			}
		},
		/*
		 * 右
		 */
		SHOW_RIGHT {
			@Override
			protected void showOrDismiss(View parentView, PopupWindow pop, int[] location) {
				if (!pop.isShowing()) {
					pop.setWidth(Utils.contentWidth(pop));
					pop.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0] + parentView.getWidth(), location[1]);
				} else {
					pop.dismiss();
				}
			}
		},
		/*
		 * 下
		 */
		SHOW_BOTTOM {
			@Override
			protected void showOrDismiss(View parentView, PopupWindow pop, int[] location) {
				if (!pop.isShowing()) {
					pop.showAsDropDown(parentView);
				} else {
					pop.dismiss();
				}
			}
		};

		protected abstract void showOrDismiss(View parentView, PopupWindow pop, int[] location);
	}
}

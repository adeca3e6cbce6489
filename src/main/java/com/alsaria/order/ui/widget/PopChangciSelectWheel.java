/*
 * Lets the user pick one CircusActInfoBean from a wheel in a popup anchored at the bottom of
 * viewContent's window. Each show() call inflates a fresh layout and PopupWindow, then wires the
 * wheel and buttons, so dismiss and setCurrentItem need show() to have run first. OK stores the
 * picked bean and its index, notifies the OnPopClosed listener with null and closes; cancel just
 * closes.
 */
package com.alsaria.order.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.bean.CircusActInfoBean;
import com.alsaria.order.idal.OnPopClosed;
import com.alsaria.order.ui.widget.Wheel.ArrayWheelAdapter;
import com.alsaria.order.ui.widget.Wheel.WheelView;

import java.util.List;

public class PopChangciSelectWheel {
	View viewContent;
	private View view;
	private List<CircusActInfoBean> dataList;
	OnPopClosed onPopClosed;
	public CircusActInfoBean selectedItem;
	private int selectedPosition = -1;
	private Context context;
	private  PopupWindow popupWindow;
	private	WheelView changCi;
	
	public PopChangciSelectWheel(  Context context,View viewContent,List<CircusActInfoBean> dataList) {
	this.context=context;
	this.viewContent=viewContent;
	this.dataList=dataList;
	}

	public void dismiss(){
		popupWindow.dismiss();
	}
	
	public void show(){		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.pop_select_wheel, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(viewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		initPopView();
	}

	public void initPopView() {
		changCi = (WheelView) view.findViewById(R.id.hour);
		changCi.setVisibleItems(5);
		changCi.setAdapter(new ArrayWheelAdapter<Object>(dataList.toArray()));
		changCi.setCurrentItem(0);

		View sizeWheelView = view.findViewById(R.id.mins);
		// The layout's second wheel is hidden, leaving a single column.
		sizeWheelView.setVisibility(View.GONE);

		// 取消
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 确定
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int changCiIndex = changCi.getCurrentItem();
				// An out-of-range index, which an empty list always gives, shows a toast and keeps
				// the popup open.
				if (changCiIndex < 0 || changCiIndex > dataList.size()-1 ) {
					Utils.showToast(context, R.drawable.face_fail, "请选择演出场次", Toast.LENGTH_SHORT);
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

	public CircusActInfoBean getSelectedItem() {
		return selectedItem;
	}

	public void setOnPopClosedListener(OnPopClosed onPopClosed) {
		this.onPopClosed = onPopClosed;
	}
	
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	/**
	 * selectedPosition stays -1 until a pick is confirmed, so before that the wheel is left where
	 * it is.
	 */
	public void setCurrentItem() {
		if(-1!=selectedPosition)
			changCi.setCurrentItem(selectedPosition);
	}

}

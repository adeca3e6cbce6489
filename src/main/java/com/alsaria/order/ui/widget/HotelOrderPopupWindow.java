/*
 * Shows a price-detail popup holding a total text, a close icon and a list whose adapter the
 * caller supplies, with its height chosen by the subclass through setPopHeight. The constructor
 * inflates and configures everything but does not display it. After setParentView, showOrDismiss
 * opens or closes the popup beside the parent in the chosen SHOW_DIRECTION. The close icon, and
 * taps on the outer area around the inner panel, dismiss it.
 */
package com.alsaria.order.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.base.util.Utils;
import com.alsaria.order.R;

public abstract class HotelOrderPopupWindow extends PopupWindow {
	/**
	 * The context this instance was constructed with, also used in showOrDismiss.
	 */
	private Context context;
	private View contentView;
	private TextView tv_hotel_price_total;
	private ImageView img_hotel_price_pop_cancel;
	private ListView lv_hotel_order_detail;
	private View parentView;
	public HotelOrderPopupWindow(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.hotel_order_pop, null);
		setContentView(contentView);
		// initPopupWindow calls the abstract setPopHeight during this constructor, before a
		// subclass's field initializers have run.
		initPopupWindow(context);
		initView(context);
		// 点击空白处关闭
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Passing null still marks the inner panel clickable, which keeps taps on it from reaching
		// the outer dismiss listener.
		contentView.findViewById(R.id.ml_hotel_order).setOnClickListener(null);
	}
	
	private void initView(Context context) {
		tv_hotel_price_total = (TextView) contentView.findViewById(R.id.tv_hotel_price_total);
		img_hotel_price_pop_cancel=(ImageView) contentView.findViewById(R.id.img_hotel_price_pop_cancel);
		img_hotel_price_pop_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		lv_hotel_order_detail=(ListView) contentView.findViewById(R.id.lv_hotel_order_detail);
	}
	
	private void initPopupWindow(Context context){
		setFocusable(true);
		setTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setOutsideTouchable(true);
		setAnimationStyle(android.R.style.Animation);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(setPopHeight());
	}
	
	public BaseAdapter getAdapter() {
		// Returns null before setAdapter; an adapter that is not a BaseAdapter makes this cast
		// throw.
		return (BaseAdapter) lv_hotel_order_detail.getAdapter();
	}
	
	public void setAdapter(BaseAdapter adapter) {
		lv_hotel_order_detail.setAdapter(adapter);
	}
	
	public void setParentView(View parentView) {
		this.parentView = parentView;
	}
	
	public TextView getTv_hotel_price_total() {
		return tv_hotel_price_total;
	}
	public ImageView getImg_hotel_price_pop_cancel() {
		return img_hotel_price_pop_cancel;
	}

	private int[] location;

	/**
	 * Only the first call reads the parent's screen position and sets the height to span from the
	 * top value of Utils.getStateBar down to the parent; later calls reuse that position.
	 */
	public void showOrDismiss(HotelOrderPopupWindow.SHOW_DIRECTION direction) {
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
	public abstract int setPopHeight();
	
	/**
	 * Each constant toggles the popup. SHOW_TOP puts the popup's bottom edge at the parent's top,
	 * so a parent at y 900 and a height of 400 open it at y 500.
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

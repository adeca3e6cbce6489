/*
 * Builds a full-screen popup with a phone button and a cancel button over a translucent backdrop,
 * with a label chosen from a product code. Each show override starts a slide-in animation on the
 * content view after the window appears. dismiss plays a slide-out animation and removes the
 * window only when that animation ends, through superDismiss. The phone button forwards its click
 * to the caller's listener, while cancel or a release above the inner panel dismisses.
 */
package com.alsaria.order.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.widget.R;
import com.alsaria.widget.window.SimpleAnimationListener;

public class SelectDatePopupWindow extends PopupWindow {
	private View mMenuView;
	private Button btn_tel;
	private Context context ;
	/**
	 * The label depends on orderProductCode: null or blank gives a default line, two specific
	 * codes get fixed texts (one also recoloring the label and cancel button), and any other code
	 * is appended to a generic prompt.
	 */
	public SelectDatePopupWindow(final Activity context,final View.OnClickListener itemsOnClick, String orderProductCode) {
		super(context);
		this.context = context ;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		btn_tel = (Button) mMenuView.findViewById(R.id.btn_tel);
		// The phone button label is fixed here; callers reach the button through getBtn_tel to
		// change it.
		btn_tel.setText("4000-123-456");
		//取消按钮
		Button btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		//取消按钮监听
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		TextView productName=(TextView)mMenuView.findViewById(R.id.product_id);
		// Because of trim, a code made only of spaces takes the default branch.
		if(orderProductCode!=null&&orderProductCode.trim().length()!=0){
			if("HOTEL_TELEPHONE".equals(orderProductCode)){
				productName.setText("拨打酒店客服热线");
			}else if("YONGLETICKET".equals(orderProductCode)){
				productName.setText("拨打永乐票务客服热线\n工作时间8:30 - 20:30");
				productName.setTextColor(Color.parseColor("#7F7F7F"));
				btn_cancel.setTextColor(Color.parseColor("#0075FF"));
			}else{
				productName.setText("咨询预订的产品ID为"+orderProductCode);
			}
		}else{
			productName.setText("拨打乐途客服热线");
		}
		//设置按钮监听
		btn_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone click does not dismiss the popup; the caller's listener receives the
				// button view and decides what happens.
				itemsOnClick.onClick(v);
			}
		});
		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		//软键盘弹出时调整窗体大小
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//为弹出窗体mMenuView添加触摸事件
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top is in mMenuView coordinates, the same frame as event.getY(), so
				// a release above it counts as a tap on the backdrop.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int)event.getY();
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}                 
				// Returning true consumes every touch the root receives, so nothing reaches views
				// behind the popup.
				return true;
			}
		});
	}
	/**
	 * 重载一次showAsDropDown方法,使能在指定界面显示
	 */
	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
		// Every show overload restarts the slide-in animation, since each can open the window
		// independently.
		mMenuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
		}
	/**
	 * 重载一次showAsDropDown方法,使能在指定界面显示
	 */
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);
		mMenuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
	}
	/**
	 * 重载一次showAsDropDown方法,使能在指定界面显示
	 */
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		mMenuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
	}
	/**
	 * 重载一次showAtLocation方法,使能在指定界面显示
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		mMenuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
	}
	public Button getBtn_tel() {
		return btn_tel;
	}
	public void setBtn_tel(Button btn_tel) {
		this.btn_tel = btn_tel;
	}
	/**
	 * The anonymous listener in dismiss cannot call PopupWindow.dismiss directly, because super
	 * there refers to the listener's own superclass; this helper bridges that.
	 */
	private void superDismiss(){
		super.dismiss();
	}
	@Override
	public void dismiss() {
		// Clearing first stops a running slide-in so the slide-out starts at once.
		getContentView().clearAnimation();
		Animation a=AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
		a.setAnimationListener(new SimpleAnimationListener(){
			public void onAnimationEnd(Animation animation) {
				super.onAnimationEnd(animation);
				superDismiss();
			}
		});
		// The window stays showing, and isShowing stays true, until the slide-out ends and
		// superDismiss runs.
		getContentView().startAnimation(a);
	}
	
}

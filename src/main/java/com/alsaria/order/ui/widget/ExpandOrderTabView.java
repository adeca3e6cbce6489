/*
 * Builds a horizontal bar of toggle buttons, each tied to a panel that drops down below the bar
 * inside one shared PopupWindow sized to the display. setValue must run before the other public
 * methods, since it creates the button, text and panel lists they read. A tap records which button
 * owns the open panel and notifies the OnButtonClickListener. startAnimation then opens or closes
 * that panel, and selete makes every button's checked state match the popup. Tapping the area
 * around a panel, or calling onPressBack, closes it and clears all buttons.
 */
package com.alsaria.order.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;
import com.alsaria.order.idal.ViewBaseAction;

import java.util.ArrayList;

public class ExpandOrderTabView extends LinearLayout implements PopupWindow.OnDismissListener {
	private Context                      mContext;
	private int                          selectPosition;
	private ToggleButton                 selectedButton;
	private ArrayList<String>            mTextArray;
	private ArrayList<RelativeLayout>    mViewArray;
	public PopupWindow                   popupWindow;
	private ArrayList<ToggleButton>      mToggleButton;
	private int                          displayWidth;
	private int                          displayHeight;
	/**
	 * isCanOnclick blocks taps on the first button only; isCanClickViewLeft is read only in
	 * setValue, so set it before that call to strip the first button's drawables.
	 */
	private boolean isCanOnclick=true,isCanClickViewLeft=true;
	private OnButtonClickListener mOnButtonClickListener;

	public ExpandOrderTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandOrderTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		this.setOrientation(LinearLayout.HORIZONTAL);

	}

	public void setTitle(String string, int position) {
		if (position < mToggleButton.size()) {
			
			mToggleButton.get(position).setText(string + "  ");
		}
	}
	
	/**
	 * The first button shows the given string, or its original text when the string is null or
	 * empty; buttons 1 and 2 get their original texts back, and any later button keeps its current
	 * text.
	 */
	public void setTitle(String string) {
		for (int i = 0; i < mToggleButton.size(); i++) {
			if (i==0) {
				if (StringUtil.equalsNullOrEmpty(string)) {
					mToggleButton.get(i).setText(mTextArray.get(0) + "  ");	
				}else{
					mToggleButton.get(i).setText(string + "  ");	
				}
				
			}else if(i==1){
				mToggleButton.get(i).setText(mTextArray.get(1) + "  ");
			}
			
			if (i==2) {
				mToggleButton.get(i).setText(mTextArray.get(2) + "  ");	
			}
			
		}
	}
	
	
	public boolean isCanOnclick() {
		return isCanOnclick;
	}

	public void setCanOnclick(boolean isCanOnclick) {
		this.isCanOnclick = isCanOnclick;
	}

	public String getTitle(int position) {
		String string = "";
		if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
			string = mToggleButton.get(position).getText().toString().trim();
		}
		return string;
	}

	public void removeView() {
		for (int i = 0; i < mViewArray.size(); i++) {
			mViewArray.get(i).removeAllViews();
		}
	}

	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		if (null == mContext) {
			return;
		}

		// textArray needs at least as many entries as viewArray, since button i takes its text
		// from mTextArray.get(i).
		mTextArray=new ArrayList<String>();
		mViewArray=new ArrayList<RelativeLayout>();
		mToggleButton=new ArrayList<ToggleButton>();
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mTextArray.addAll(textArray);

		for (int i = 0; i < viewArray.size(); i++) {
			RelativeLayout r = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			r.addView(viewArray.get(i),params);
			mViewArray.add(r);
			r.setTag(0);

			ToggleButton tButton = (ToggleButton) inflater.inflate(R.layout.toggle_order_button, this, false);
			if (i==0) {
				if (!isCanClickViewLeft) {
					tButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			}
			addView(tButton);
			mToggleButton.add(tButton);
			tButton.setTag(i);
			tButton.setText(mTextArray.get(i) + "  ");

			/* 点击遮罩区域关闭弹窗 */
			r.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			r.setBackgroundColor(mContext.getResources().getColor(R.color.color_a0000000));

			tButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ToggleButton button = (ToggleButton) v;
					int position = (Integer) button.getTag();
					if (position == 0) {
						if (!isCanOnclick) {
							return;
						}
					}
					// While a panel is showing, selectPosition and selectedButton keep pointing at it,
					// so this tap closes that panel.
					if (popupWindow == null || !popupWindow.isShowing()) {
						selectPosition = position;
						selectedButton = button;
					}
					// ToggleButton flips its checked state before this listener runs, so the
					// callback fires only when this tap left the button unchecked.
					if (mOnButtonClickListener!=null && !button.isChecked()) {
						mOnButtonClickListener.onClick(position);
					}
					/* 执行动画 */
					startAnimation();
				}
			});
		}
	}

	/**
	 * Example: with nothing open, tapping button 1 sets selectPosition to 1 and leaves that button
	 * checked, so panel 1 opens and selete checks only button 1. Tapping button 2 next keeps
	 * selectPosition at 1. Since button 1 is still checked and its panel is showing, the popup
	 * closes and selete unchecks every button.
	 */
	private void startAnimation() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mViewArray.get(selectPosition), displayWidth, displayHeight);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(this);
		}
		if (selectedButton.isChecked()) {
			// 如果未显示，显示并通知Controller
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);
			} else {
				// 执行关闭动画
				popupWindow.dismiss();
				hideView();
			}
		} else {

			// 执行关闭动画
			popupWindow.dismiss();
			hideView();
		}
		selete();
	}

	public void selete() {
		// 设置默认是否选择
		for (int i = 0; i < mToggleButton.size(); i++) {
			if (i == selectPosition && popupWindow.isShowing()) {
				mToggleButton.get(i).setSelected(true);
				mToggleButton.get(i).setChecked(true);
			} else {
				mToggleButton.get(i).setSelected(false);
				mToggleButton.get(i).setChecked(false);
			}
		}
	}

	private void showPopup(int position) {
		View mPopView = mViewArray.get(selectPosition).getChildAt(0);
		if (mPopView instanceof ViewBaseAction) {
			((ViewBaseAction) mPopView).show();
		}
		// Content is replaced only when a different panel was shown last.
		if (popupWindow.getContentView() != mViewArray.get(position)) {
			popupWindow.setContentView(mViewArray.get(position));
		}
		// On API level 24 exactly, the popup is placed at an absolute y just under the bar; every
		// other level drops it down from the bar.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
			int[] xy = new int[2];
			getLocationOnScreen(xy);
			int x = xy[0], y = xy[1];
			popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, y + getHeight());
		} else {
			popupWindow.showAsDropDown(this, 0, 0);
		}
		selectedButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_up_arrow, 0);
	}

	/**
	 * Returns true only when it closed an open panel, so a caller can treat a back press as
	 * handled. hideView runs before selectPosition becomes -1 because it indexes mViewArray with
	 * the old value.
	 */
	public boolean onPressBack() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
			selectPosition = -1;
			selete();
			
			if (selectedButton != null) {
				selectedButton.setChecked(false);
				selectedButton.setSelected(false);
			}
			return true;
		} else {
			return false;
		}
	}

	private void hideView() {
		View mPopView = mViewArray.get(selectPosition).getChildAt(0);
		if (mPopView instanceof ViewBaseAction) {
			((ViewBaseAction) mPopView).hide();
		}
	}

	@Override
	public void onDismiss() {
		// Runs on every dismissal and puts the down arrow back on the last selected button.
		selectedButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_down_arrow, 0);
	}

	public void setCanClickViewLeft(boolean isCanClickViewLeft) {
		this.isCanClickViewLeft = isCanClickViewLeft;
	}
	

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.mOnButtonClickListener = onButtonClickListener;
	}



	public interface OnButtonClickListener{
		public void onClick(int position);
	}

}

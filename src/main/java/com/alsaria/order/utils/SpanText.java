/*
 * Applies text spans to TextViews: strikethrough, a 12 dp size on the first or last characters,
 * and foreground or background colors over a [start, end) range. getInstance returns one lazily
 * created instance. The class keeps no other state, so each call works only on its arguments. Most
 * methods skip setText when the TextView is null, but both setColor forms and setBackground call
 * it directly.
 */
package com.alsaria.order.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;

public class SpanText {

	private static SpanText spanText;

	public static SpanText getInstance() {

		if (spanText == null)
			spanText = new SpanText();

		return spanText;
	}

	/**
	 * 加上删除线
	 * 
	 */
	public void addStrikeSpan(TextView tv, String string) {
		SpannableString spannableString = new SpannableString(string);
		spannableString.setSpan(new StrikethroughSpan(), 0, string.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(tv!=null){
			tv.setText(spannableString);
		}
	}

	/**
	 * 加文字大小
	 * 
	 */
	public void addDifSize(TextView tv, String string) {
		SpannableString spannableString = SpannableString.valueOf(string);
		 // AbsoluteSizeSpan with dip true sizes in density-independent pixels; the 0-to-1 range
		 // needs at least one character, and an empty string throws.
		 spannableString.setSpan(new AbsoluteSizeSpan(12,true), 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		if(tv!=null){
			tv.setText(spannableString);
		}
	}

	public void setFirstTextSize(TextView tv, int size) {
		SpannableString spannableString = null;
		// Empty text leaves spannableString null, and setText(null) shows an empty view.
		if (!StringUtil.equalsNullOrEmpty(tv.getText().toString())) {
			spannableString = SpannableString.valueOf(tv.getText().toString());
			spannableString.setSpan(new AbsoluteSizeSpan(size, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if(tv!=null){
			tv.setText(spannableString);
		}

	}

	/**
	 * 加文字大小
	 * 
	 */
	public void addDifEndSize(TextView tv, String string) {
		SpannableString spannableString = SpannableString.valueOf(string);
		 spannableString.setSpan(new AbsoluteSizeSpan(12,true), 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 // Both the first and the last character get 12 dp; e.g. "¥128起" shrinks "¥" and "起".
		 spannableString.setSpan(new AbsoluteSizeSpan(12,true), string.length()-1, string.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		if(tv!=null){
			tv.setText(spannableString);
		}
	}
	/**
	 * 加文字大小
	 * 
	 */
	public void addDifEndSize_3(TextView tv, String string) {
		SpannableString spannableString = SpannableString.valueOf(string);
		spannableString.setSpan(new AbsoluteSizeSpan(12,true), 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Shrinks the last three characters, so a string shorter than three gives a negative start
		// and throws.
		spannableString.setSpan(new AbsoluteSizeSpan(12,true), string.length()-3, string.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		if(tv!=null){
			tv.setText(spannableString);
		}
	}
	/**
	 * 设置颜色
	 * 
	 */
	public void setColor(Context activity, TextView tv, String string, int start, int end) {
		SpannableString spannableString = new SpannableString(string);
		spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_d30775)),
				start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setText(spannableString);
	}
	
	/**
	 * 设置颜色
	 * 
	 */
	public void setColor(TextView tv, String string, int start, int end, int color) {
		// Same as the overload above, but the color is an already resolved color int, not a
		// resource.
		SpannableString spannableString = new SpannableString(string);
		spannableString.setSpan(new ForegroundColorSpan(color),
				start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setText(spannableString);
	}
	
	/**
	 * 设置颜色
	 * 
	 */
	public void setColorAAAAAA_3(Context activity, TextView tv, String string, int start, int end) {
		SpannableString spannableString = new SpannableString(string);
		// Combines the size spans of addDifEndSize_3 with the grey color_aaaaaa over [start, end).
		spannableString.setSpan(new AbsoluteSizeSpan(12,true), 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(12,true), string.length()-3, string.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_aaaaaa)),
				start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		if(tv!=null){
			tv.setText(spannableString);
		}
	}
	
	/**
	 * 设置颜色
	 * 
	 */
	public void setColorAAAAAA_1(Context activity, TextView tv, String string, int start, int end) {
		SpannableString spannableString = new SpannableString(string);
		// Like setColorAAAAAA_3, but only the last single character is shrunk.
		spannableString.setSpan(new AbsoluteSizeSpan(12,true), 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(12,true), string.length()-1, string.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_aaaaaa)),
				start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		if(tv!=null){
			tv.setText(spannableString);
		}
	}

	/**
	 * 设置背景色,颜色
	 */
	public void setBackground(Context activity, TextView tv, String string, int start, int end) {
		SpannableString spannableString = new SpannableString(string);
		spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_f1f1f1)), start,
				end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// Text becomes color_f1f1f1 on a color_d30775 background; the background span is inclusive
		// at both ends, so text inserted at end also gets the background.
		spannableString.setSpan(new BackgroundColorSpan(activity.getResources().getColor(R.color.color_d30775)), start,
				end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv.setText(spannableString);

	}

	public static int px2sp(Context context, float pxValue) {
		// Divides by the display's scaledDensity and adds 0.5 before truncating, which rounds;
		// e.g. 50 px at 3.0 gives 16.67 + 0.5, which becomes 17.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);

	}
}

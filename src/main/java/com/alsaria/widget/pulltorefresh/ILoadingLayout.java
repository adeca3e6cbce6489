/*
 * Setters for a loading layout's pull, refreshing and release labels, its loading drawable, its
 * last-updated label and the typeface of its text.
 */
package com.alsaria.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 描述加载布局的各种状态
 */
public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);
	
	public void setRefreshingLabel(CharSequence refreshingLabel);
	
	public void setReleaseLabel(CharSequence releaseLabel);
	
	public void setLoadingDrawable(Drawable drawable);
	
	public void setLastUpdatedLabel(CharSequence label);
	
	public void setTextTypeface(Typeface tf);
}

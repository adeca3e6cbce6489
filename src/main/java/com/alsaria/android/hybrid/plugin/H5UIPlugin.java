/*
 * Drives the loading and error views around a WebView. The host hands in the loading layout, its
 * animated image and the progress bar, plus the error views, and the plugin then shows, animates
 * and hides them as loading proceeds. setLoadingLayout must run before startAnimation,
 * stopAnimation or onProgressChanged, and setErrorLayout before setWebViewError, or those calls
 * hit null fields. Showing the error page is handed over to the WebView itself.
 */
package com.alsaria.android.hybrid.plugin;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsaria.android.hybrid.LvmmWebView;

public class H5UIPlugin extends BasePlugin {
	
	private Fragment fragment;
	private Activity activity;
	private LvmmWebView lvmmWebView;
	
	private Handler handler;
	private View web_error,web_buttom;
	private LinearLayout layout_loading;
	private ImageView anim_img;
	private ProgressBar pb_loading;
	
	public H5UIPlugin(Fragment fragment,LvmmWebView lvmmWebView) {
		this.fragment = fragment;
		activity = fragment.getActivity();
		this.lvmmWebView = lvmmWebView;
	}
	
	public void setLoadingLayout(LinearLayout layout_loading,ImageView anim_img,ProgressBar pb_loading){
		this.layout_loading = layout_loading;
		this.anim_img = anim_img;
		this.pb_loading = pb_loading;
	}
	
	public void setErrorLayout(View web_error, View web_buttom){
		this.web_error = web_error;
		this.web_buttom = web_buttom;
	}
	
	/**
	 * 启动动画
	 */
	public void startAnimation(){
		layout_loading.setVisibility(View.VISIBLE);
		// The image's background must be an AnimationDrawable; any other drawable makes this cast
		// throw ClassCastException.
		AnimationDrawable animation = (AnimationDrawable)anim_img.getBackground();
		// Checking isRunning keeps a second startAnimation call from restarting the frame
		// sequence.
		if(!animation.isRunning()){
			animation.start();
		}
	}
	
	/**
	 * 停止动画
	 */
	public void stopAnimation(){
		// The animation is stopped before the layout is hidden, so no frames keep running behind a
		// gone view.
		AnimationDrawable animation = (AnimationDrawable)anim_img.getBackground();
		if(animation.isRunning()){
			animation.stop();
		}
		layout_loading.setVisibility(View.GONE);
	}
	
	/**
	 * H5加载进度条
	 */
	public void onProgressChanged(int newProgress){
		// 100 means loading finished, so the bar is hidden; any other value, e.g. 40, first makes
		// a hidden bar visible again and then sets its progress to 40.
		if(newProgress == 100){
			pb_loading.setVisibility(View.GONE);
		}else{
			if(pb_loading.getVisibility() == View.GONE)
				pb_loading.setVisibility(View.VISIBLE);
			pb_loading.setProgress(newProgress);
		}
	}
	
	/**
	 * 显示网络错误页面
	 */
	public void setWebViewError(){
		lvmmWebView.setWebError(web_error,web_buttom);
	}
}

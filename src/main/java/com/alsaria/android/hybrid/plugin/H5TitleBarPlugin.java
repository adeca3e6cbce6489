/*
 * Registers a JavaScript bridge object on a fragment's WebView and keeps a title string that
 * callers read and write through getTitle and setTitle. The constructor takes the fragment's
 * Activity to build a Handler on the main looper, so the fragment must already be attached, or
 * getActivity returns null and the constructor throws. The lifecycle overrides only forward to the
 * base class.
 */
package com.alsaria.android.hybrid.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;

import com.alsaria.android.hybrid.LvmmWebView;

/**
 *  打通，动态设置标题栏title
 */

public class H5TitleBarPlugin extends BasePlugin {

	private Fragment fragment;
	private Activity activity;
	private LvmmWebView lvmmWebView;

	private Handler handler;
	private String title;

	public H5TitleBarPlugin(Fragment fragment,LvmmWebView lvmmWebView) {
		this.fragment = fragment;
		activity = fragment.getActivity();
		this.lvmmWebView = lvmmWebView;

		// Page scripts reach the inner object under this name, and only its methods marked
		// @JavascriptInterface are visible to them.
		this.lvmmWebView.addJavascriptInterface(new TitleInjectInterface(),
				"LvMMTitleInjectObject");

		handler = new Handler(activity.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					default:
						break;
				}
			}
		};

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The WebView calls annotated bridge methods on a background thread, not on the UI thread, so
	 * any view work started from them must be posted to the main looper.
	 */
	public class TitleInjectInterface{
		@JavascriptInterface
		public void getH5MetaTitle(String title){
		}

	}

	@Override
	public void onPageFinished() {
		super.onPageFinished();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
								 Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}


}

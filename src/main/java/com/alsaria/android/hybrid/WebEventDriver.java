/*
 * Routes JavaScript bridge requests and page events from a web fragment to three helpers: a URL
 * interceptor, a title bar and a loading/error UI. addTask posts each JSON payload onto the main
 * looper, where execMethodParams parses it and acts on one of three method names. The helpers are
 * built in the constructor, which needs the fragment already attached so getActivity is non-null.
 * Loading, error, progress and title calls pass straight through to the helpers.
 */
package com.alsaria.android.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsaria.android.hybrid.bean.WebH5JsModel;
import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.alsaria.android.hybrid.plugin.BasePlugin;
import com.alsaria.android.hybrid.plugin.H5TitleBarPlugin;
import com.alsaria.android.hybrid.plugin.H5UIPlugin;
import com.alsaria.android.hybrid.plugin.H5UrlInterceptorPlugin;
import com.alsaria.base.util.JsonUtil;
import com.alsaria.base.util.StringUtil;
import com.alsaria.comm.util.NavigationHomeUtil;

public class WebEventDriver extends BasePlugin {

	private Handler handler;
	private H5TitleBarPlugin titleBarPlugin;
	private View layout;
	private LvmmWebView lvmmWebView;
	private Activity activity;
	private Fragment fragment;
	private H5UrlInterceptorPlugin urlInterceptorPlugin;
	private H5UIPlugin uiPlugin;

	public WebEventDriver(Fragment fragment, LvmmWebView lvmmWebView) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.lvmmWebView = lvmmWebView;
		// Bound to the main looper so bridge calls arriving on the WebView's JavaScript thread do
		// their UI work on the UI thread.
		handler = new Handler(activity.getMainLooper());
		layout =  activity.findViewById(android.R.id.content);
		//接入插件
		injectPlugin();
	}

	private void injectPlugin() {
		urlInterceptorPlugin = new H5UrlInterceptorPlugin(fragment,lvmmWebView);
		titleBarPlugin = new H5TitleBarPlugin(fragment, lvmmWebView);
		uiPlugin = new H5UIPlugin(fragment,lvmmWebView);
	}

	/**
	 * The argument is the full JSON payload, not just a method name; each payload runs later on
	 * the UI thread in posting order.
	 */
	public void addTask(final String methodName) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				execMethodParams(methodName);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (titleBarPlugin != null) {
			titleBarPlugin.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (titleBarPlugin != null) {
			// The title bar decides whether the key is consumed; without it, false lets the host
			// handle the key.
			return titleBarPlugin.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onPageFinished() {
		super.onPageFinished();
		if(titleBarPlugin != null){
			titleBarPlugin.onPageFinished();
		}
	}

	private void execMethodParams(String methodJson) {
		WebH5JsModel methodIn = JsonUtil.parseJson(methodJson, WebH5JsModel.class);
		// Unparseable JSON or a missing method name is dropped silently.
		if (methodIn == null || TextUtils.isEmpty(methodIn.methodName)) {
			return;
		}
		String methodName = methodIn.methodName.trim();
		WebH5ReturnModel parameter = methodIn.parameter;
		// Back first walks the web history and only leaves the page once that history is empty.
		if ("lvJSNativeBackAction".equals(methodName)) {
			if (lvmmWebView.webCanGoBack()) {
				lvmmWebView.webGoBack();
			} else {
				activity.onBackPressed();
			}
		} 
		else if ("lvJSHideLoading".equals(methodName)) {
			uiPlugin.stopAnimation();
		}  else if ("lvJSGoClass".equals(methodName) && parameter != null) {
			String className = parameter.className;
			String tabClassName = parameter.tabClassName;
			if(!TextUtils.isEmpty(className)){
				String product_type = parameter.productType;
				String orderId = parameter.orderId;
				Bundle bundle = new Bundle();
				if(!StringUtil.isEmpty(product_type)){
					bundle.putString("product_type", product_type);
				}
				if(!StringUtil.isEmpty(orderId)){
					bundle.putString("orderId", orderId);
				}
				// For example productType COMBCRUISE with orderId 42 yields product_type, orderId
				// and fromShipCreate=true in the bundle.
				if("COMBCRUISE".equals(product_type)){
					bundle.putBoolean("fromShipCreate", true);
				}else if("ROUTE".equals(product_type)){
					bundle.putBoolean("fromRouteCreate", true);
				}
				NavigationHomeUtil.intent2OrderPayActivity(activity,bundle,className,tabClassName);
			}
		}
	}

	/**
	 * 拦截URL
	 * 
	 * @param url
	 */
	public boolean interceptUrl(String url) {
		// A null URL is never intercepted; otherwise the interceptor's result is returned as is.
		if (url == null) {
			return false;
		}
		return urlInterceptorPlugin.intercept(url);
	}
	
	/**
	 * 关闭多个
	 * 
	 * @param url
	 */
	public boolean closeMultiple(String url) {
		if (url == null) {
			return false;
		}
		return urlInterceptorPlugin.closeMultiple(url);
	}

	/**
	 * Both the title bar and the URL interceptor keep the title, so each null-checked helper is
	 * updated.
	 */
	public void setTitle(String title) {
		if (titleBarPlugin != null) {
			titleBarPlugin.setTitle(title);
		}
		if(urlInterceptorPlugin != null) {
			urlInterceptorPlugin.setTitle(title);
		}
	}
	
	/**
	 *开启等待动画
	 */
	public void onStartLoading() {
		if(uiPlugin == null) return ;
		uiPlugin.startAnimation();
	}
	
	/**
	 * 停止等待动画
	 */
	public void onStopLoading() {
		if( uiPlugin == null) return ;
		uiPlugin.stopAnimation();
	}
	
	/**
	 *页面加载出错
	 */
	public void onLoadError(){
		if(uiPlugin == null) return ;
		uiPlugin.setWebViewError();
	}
	
	public void setLoadingLayout(LinearLayout mLayoutWebviewLoading, ImageView mLvIvLoading, ProgressBar progress){
		if(uiPlugin == null) return;
		uiPlugin.setLoadingLayout(mLayoutWebviewLoading,mLvIvLoading,progress);
	}
	
	public void setErrorLayout(View webViewError, View webViewLayout) {
		if(uiPlugin == null) return;
		uiPlugin.setErrorLayout(webViewError,webViewLayout);
	}
	
	public void onProgressChanged(int percent) {
		if(uiPlugin == null) return;
		uiPlugin.onProgressChanged(percent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

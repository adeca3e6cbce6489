/*
 * Wraps a caller-supplied WebView so screens can configure, navigate and pause it through one
 * object. lvmmWebInit is meant to run before the first load and sets JavaScript, storage, cache
 * and user-agent options; most other methods delegate straight to the WebView. The image and
 * network blocking setters write the same WebSettings, so the last call wins. Pause and resume
 * pair the global timer calls with the WebView's own onPause/onResume, found by reflection.
 */
package com.alsaria.android.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alsaria.base.util.StringUtil;
import com.alsaria.widget.ui.FenXiaoApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("JavascriptInterface")
public class LvmmWebView {

	private Context mContext;
	private WebView myWebView;

	public LvmmWebView(Context mContext, WebView myWebView) {
		this.mContext = mContext;
		this.myWebView = myWebView;
	}

	@SuppressLint("SetJavaScriptEnabled")
    public void lvmmWebInit(boolean loadWithOverviewMode) {
		myWebView.setBackgroundColor(Color.parseColor("#efeff7"));
		WebSettings webSettings = myWebView.getSettings();
		// Fixed at 100 percent so system font scaling does not resize page text.
		webSettings.setTextZoom(100);
		// 用于设置webview是否支持缩放功能
		webSettings.setSupportZoom(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		// 用于设置webview是否可以使用插件，支持插件有3中，ON,OFF,ON_DEMAND
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setUseWideViewPort(true);
		// 用于设置是否执行js的方法
		webSettings.setJavaScriptEnabled(true);
		// 用于设置是否可以从网络加载图片或用于加载文件
		webSettings.setBlockNetworkLoads(false);
		// 用于设置页面加载后完全显示
		webSettings.setLoadWithOverviewMode(true);
		// 用于启用特定的数据库
		webSettings.setDatabaseEnabled(true);
		// 用于设置是否启用dom_Storage
		webSettings.setDomStorageEnabled(true);
		// The flag only adds built-in zoom controls and single-column layout; overview mode itself
		// is always turned on above.
		if (loadWithOverviewMode) {
			webSettings.setBuiltInZoomControls(true);
			// 用于设置网页布局类型
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
        // Android 5.0之后，https中引入http内容而不显示问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

		final String userAgent = FenXiaoApi.getUserAgent(mContext);
		// The extra agent is appended after a space to the system default instead of replacing it;
		// a null or empty value leaves the default untouched.
		if (!StringUtil.equalsNullOrEmpty(userAgent)) {
			String _new = webSettings.getUserAgentString() + " " + userAgent;
			webSettings.setUserAgentString(_new);
		}
		
		// 用于设置webview加载的优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 用于设置WebView是否使用应用程序缓存API。
		webSettings.setAppCacheEnabled(true);
		// 使用默认缓存模式。
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	@SuppressLint("NewApi")
	public void enableCrossDomain() {
		try {
			// Called by reflection and only on API 16 and up; any failure is printed and the
			// setting keeps its default.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Class<?> clazz = myWebView.getSettings().getClass();
				Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
				if (method != null) {
					method.invoke(myWebView.getSettings(), true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Invokes a public no-argument WebView method by name; a missing method or an exception thrown
	 * inside it is swallowed, so callers get no signal.
	 */
	private void callHiddenWebViewMethod(String name) {
		if (myWebView != null) {
			try {
				Method method = myWebView.getClass().getMethod(name);
				method.invoke(myWebView);
			} catch (NoSuchMethodException e) {
				// IGNORED
			} catch (IllegalAccessException e) {
				// IGNORED
			} catch (InvocationTargetException e) {
				// IGNORED
			}
		}
	}

	
	/**
	 * 加载url
	 * 
	 * @param url
	 */
	public void webLoadUrl(String url) {
		if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
			return;
		}
		myWebView.loadUrl(url);
	}

	/**
	 * urlloadjs方法
	 * 
	 * @param url
	 */
	public void webLoadJSUrl(String url) {
		// Same checks as webLoadUrl; a javascript: URL passes isValidUrl, so this can also run
		// script in the current page.
		if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
			return;
		}
		myWebView.loadUrl(url);
	}

	/**
	 * 刷新操作
	 */
	public void webReload() {
		myWebView.reload();
	}

	/**
	 * stop操作
	 */
	public void webIvStop() {
		// Blocks images and all network loads before stopping, so later loads stay blocked until
		// setWebBlockNetworkImageLoad(false) is called.
		setWebBlockNetworkImageLoad(true);
		myWebView.stopLoading();
	}

	/**
	 * 返回键功能实现
	 */
	public void webIvGoBack() {
		if (myWebView.canGoBack()) {
			myWebView.goBack();
		}
	}

	/**
	 * 设置webview出现错误时显示的页面
	 * 
	 * @param webViewError
	 * @param webViewLayoutID
	 */
	public void setWebError(View webViewError, View webViewLayoutID) {
		webViewError.setVisibility(View.VISIBLE);
		webViewLayoutID.setVisibility(View.GONE);
	}

	public boolean webCanGoBack() {
		return myWebView.canGoBack();
	}

	public void webGoBack() {
		myWebView.goBack();
	}

	public void webDestroy() {
		myWebView.destroy();
	}

	/**
	 * 设置是否从网络加载图片
	 * 
	 * @param state
	 */
	public void setWebBlockNetworkImageLoad(boolean state) {
		myWebView.getSettings().setBlockNetworkImage(state);
		myWebView.getSettings().setBlockNetworkLoads(state);

	}

	/**
	 * 用于设置是否阻止从网络加载图片
	 * 
	 * @param loadImage
	 */
	public void setBlockNetworkImage(boolean loadImage) {
		// Passing true blocks network images; false allows them again.
		myWebView.getSettings().setBlockNetworkImage(loadImage);
	}

	/**
	 * 设置webview支持缩放功能
	 * 
	 * @param zoom
	 */
	public void setBuiltInZoomControl(boolean zoom) {
		myWebView.getSettings().setBuiltInZoomControls(zoom);
	}

	/**
	 * 当前页面暂停
	 */
	public void webPauseTimers() {
		// pauseTimers is process-wide and affects every WebView, not just this one; onPause is
		// then called by reflection.
		myWebView.pauseTimers();
		callHiddenWebViewMethod("onPause");
	}

	/**
	 * 当前页面恢复操作
	 */
	public void webResumeTimers() {
		myWebView.resumeTimers();
		callHiddenWebViewMethod("onResume");
	}

	/**
	 * 设置可见性
	 */
	public void setWebVisibility(int state) {
		myWebView.setVisibility(state);
	}

	public String getOriginalUrl() {
		// An empty string comes back only when no WebView was given; otherwise the WebView's own
		// value is returned unchanged.
		if (myWebView != null) {
			return myWebView.getOriginalUrl();
		}

		return "";
	}

	public String getUrl() {
		if (myWebView != null) {
			return myWebView.getUrl();
		}

		return "";
	}

	@SuppressLint("JavascriptInterface")
	public void addJavascriptInterface(Object object, String name) {
		myWebView.addJavascriptInterface(object, name);
	}
}

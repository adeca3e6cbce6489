/*
 * Decides whether a URL the WebView is about to load should be handled natively. intercept runs
 * three checks in order (scheme, method query parameter, URL content) and reports true if any of
 * them claimed the URL; in the shown code only the content check acts, by dialing, logging out,
 * going back, closing the activity or opening native ticket and hotel order screens with query
 * values copied into a Bundle. closeMultiple is a separate yes/no test on the method parameter.
 * The constructor needs an attached fragment because it reads the activity's content view.
 */
package com.alsaria.android.hybrid.plugin;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alsaria.android.hybrid.LvmmWebView;
import com.alsaria.base.util.L;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.comm.util.NavigationHomeUtil;

/**
 * url拦截插件
 */

public class H5UrlInterceptorPlugin extends BasePlugin {

	private Fragment fragment;
	private Activity activity;
	private LvmmWebView lvmmWebView;

	private Handler handler;
	private String title;
	private View layout;

	public H5UrlInterceptorPlugin(Fragment fragment,LvmmWebView lvmmWebView) {
		this.fragment = fragment;
		activity = fragment.getActivity();
		this.lvmmWebView = lvmmWebView;
		// getActivity is null for a detached fragment, which would make this line throw.
		layout = activity.findViewById(android.R.id.content);

	}

	public void setTitle(String title) {
		this.title = title;
	}


	/**
	 * url拦截针对h5页面
	 * @param url
	 */
	public boolean intercept(String url) {
		boolean isInterce = false;
		// A null or empty url skips every check and returns false.
		if(!TextUtils.isEmpty(url)){
			isInterce = interceptScheme(url);
			// Each later check runs even when an earlier one matched, so interceptContent always
			// gets its chance to act; the ternaries can only raise the flag, never clear it.
			isInterce =  interceptMethod(url)?true:isInterce;
			isInterce = interceptContent(url)?true:isInterce;

		}
		return isInterce;
	}

	/**
	 * 解析打通的scheme，目前不拦截任何scheme
	 * @param url
	 * @return
	 */
	private boolean interceptScheme(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		boolean interceptFlag = false;
		if(scheme !=null){
			switch (scheme) {
				default:
					break;
			}
		}
		return interceptFlag;
	}


	/**
	 * 解析打通url中的method参数，目前不拦截任何method
	 * @param url
	 * @return
	 */
	private boolean interceptMethod(String url) {
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		boolean interceptFlag = false;
		// Only the two listed hosts have their method parameter read; every other host leaves the
		// flag false.
		if("m.travelco.example".equals(host) || "www.travelco.example".equals(host)){
			String method = uri.getQueryParameter("method");
			if(!TextUtils.isEmpty(method)){
				switch (method) {
					default:
						break;
				}
			}
		}
		return interceptFlag;
	}

	/**
	 * 拦截打通的包含逻辑
	 *
	 * @param url
	 */
	public boolean closeMultiple(String url) {
		// 非指定域名时默认返回true
		boolean closeFlag = true;
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		// Other hosts yield true. On these hosts a missing method yields false, method=dontOpen
		// yields true and any other method false; e.g. a listed host with ?method=pay gives false.
		if("m.travelco.example".equals(host) || "www.travelco.example".equals(host)){
			String method = uri.getQueryParameter("method");
			if(TextUtils.isEmpty(method)){
				closeFlag = false;
			}else{
				switch (method) {
					case "dontOpen": //强制闭环
						closeFlag = true;
						break;
					default:
						closeFlag = false;
						break;
				}
			}
		}
		return closeFlag;
	}


	/**
	 * url 刻意解析 内容中做出逻辑==>视情况使用
	 * @param url
	 */
	private boolean interceptContent(String url) {
		// Returns true whenever a keyword branch ran, even when that branch opened nothing; only a
		// non-empty url that matches none of the keywords returns false.
		if (!StringUtil.isEmpty(url)) {
			// Keywords are searched anywhere in the url and tested in this order, so the first hit
			// wins; a url containing both logout and goBack only logs out.
			if (url.contains("tel:")) {
				int start = url.indexOf("tel:");
				// The substring keeps the tel: prefix and everything after it; e.g. a url ending
				// in tel:12345 passes tel:12345 on.
				String number = url.substring(start);
				L.e("myTag", number);
				// 发拨打电话
				Utils.callPhone(activity, number);
			} else if (url.contains("logout")) {
				Utils.logout(activity, true);
			} else if (url.contains("goBack")) {
				//h5页面打通 返回逻辑
				if (lvmmWebView.webCanGoBack()) {
					// Steps back through the WebView's own history while there is any, and closes
					// the activity only when none is left.
					lvmmWebView.webGoBack();
				} else {
					activity.finish();
				}
			} else if (url.contains("closeWebview")) {
				activity.finish();
			} else if (url.contains("getOrderFillTicket")) {
				// Without a query string no screen is opened, yet the method still returns true.
				if (url.contains("?")) {
					int start = url.indexOf("?");
					String urlParameters = url.substring(start + 1);
					String[] params = urlParameters.split("&");
					Bundle bundle = new Bundle();
					for (String para : params) {
						// Pairs are split on & and then on =; a key with no = gets an empty value,
						// and for a=b=c the value is b. Values are used as-is, without
						// percent-decoding.
						String[] pair = para.split("=");
						String keyString = pair[0];
						String valueString = pair.length > 1 ? pair[1] : "";
						// Web keys are renamed to the native bundle keys. proId and packType are
						// stored only when non-empty, goodsId and payTarget even when empty, and
						// aperiodFlag only when the value is exactly true.
						if ("proId".equals(keyString)) {
							if (!StringUtil.isEmpty(valueString)) {
								bundle.putString("productId", valueString);
							}
						}
						if ("goodsId".equals(keyString)) {
							bundle.putString("goods_id", valueString);
						}
						if ("aperiodicFlag".equals(keyString)) {
							if ("true".equals(valueString)) {
								bundle.putBoolean("aperiodFlag", true);
							}
						}
						if ("payTarget".equals(keyString)) {
							bundle.putString("payTarget", valueString);
						}
						if ("packType".equals(keyString)) {
							if (!StringUtil.isEmpty(valueString)) {
								bundle.putString("pack_type", valueString);
							}
						}
					}
					// getBoolean gives false when aperiodFlag was never put, so
					// ?proId=7&aperiodicFlag=true opens the fill screen directly, while ?proId=7
					// goes to date selection first.
					boolean aperiodFlag = bundle.getBoolean("aperiodFlag");
					if (aperiodFlag) {
						NavigationHomeUtil.intent2TicketFillActivity(activity,
								bundle);
					} else {
						// 进入ticket选择下单日期界面
						NavigationHomeUtil.intent2DateTimeActivity(activity,
								bundle);
					}
				}
			} else if (url.contains("getOrderFillHotel")) {
				if (url.contains("?")) {
					int start = url.indexOf("?");
					String urlParameters = url.substring(start + 1);
					String[] params = urlParameters.split("&");
					Bundle bundle = new Bundle();
					for (String para : params) {
						String[] pair = para.split("=");
						String keyString = pair[0];
						String valueString = pair.length > 1 ? pair[1] : "";

						// Unlike the ticket branch, the product key read here is productId, not
						// proId; the start and end dates are passed on as raw strings.
						if ("productId".equals(keyString)) {
							if (!StringUtil.isEmpty(valueString)) {
								bundle.putString("productId", valueString);
							}
						}
						if ("goodsId".equals(keyString)) {
							bundle.putString("goods_id", valueString);
						}
						if ("startDate".equals(keyString)) {
							bundle.putString("start_date", valueString);
						}
						if ("endDate".equals(keyString)) {
							bundle.putString("end_date", valueString);
						}
					}
					// 进入酒店期限下单界面
					NavigationHomeUtil.intent2HotelOrderFillActivity(activity,
							bundle);
				}

			} else {
				return false;
			}
		}
		return true;
	}

}

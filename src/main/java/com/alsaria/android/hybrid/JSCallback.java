/*
 * Receives JavaScript bridge calls on the WebView's background thread and forwards only
 * lvJSCallNativeHandler payloads to WebEventDriver.addTask, which posts them to the main thread.
 */
package com.alsaria.android.hybrid;

import android.webkit.JavascriptInterface;

/**
 * js调用native方法
 *
 */
public class JSCallback {

    private WebEventDriver webEventDriver;

	public JSCallback(WebEventDriver driver) {
		webEventDriver = driver;
	}

    /**
     *
     * @param handlerName 默认都为lvJSCallNativeHandler
     * @param data {'methodName':'...','parameter':{...}}格式的json
     * @param callbackId 未使用
     */
    @JavascriptInterface
    public void callHandler(String handlerName, String data, String callbackId) {
        // Any other handler name is ignored without a reply.
        if ("lvJSCallNativeHandler".equals(handlerName)) {
            webEventDriver.addTask(data);
        }

    }

}

/*
 * Hosts a web page inside a fragment: the URL and title come from the arguments, the page loads
 * with session cookies attached, and scripts reach native code through a JSCallback registered as
 * "lvmm". Progress, loading, error and result events flow from the WebView clients into a
 * WebEventDriver that drives the loading and error layouts. Navigation away from the original URL
 * is intercepted by the driver, kept in place, or opened in a new WebViewActivity, and matching
 * requests are served from JSCacheManager. onCreate must run before onCreateView, which builds
 * every view and helper that the later callbacks use.
 */
package com.alsaria.android.hybrid.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsaria.android.hybrid.JSCallback;
import com.alsaria.android.hybrid.LvmmWebView;
import com.alsaria.android.hybrid.R;
import com.alsaria.android.hybrid.WebEventDriver;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.android.hybrid.utils.JSCacheManager;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.util.S;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;

import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

@SuppressLint("JavascriptInterface")
public class LvmmWebFragment extends BaseFragment {
    /**
     * Its negation is passed as the redirect flag on the pre-N override path.
     */
    private boolean mLoaded = false;
    protected WebView webView;
    private LvmmWebView lvmmWebView;
    private WebEventDriver webEventDriver;
    protected JSCallback lvmmCallBack = null;
    private View web_buttom, web_error;

    public LinearLayout layout_2;
    private LinearLayout layout_loading;
    private ImageView anim_img;
    protected String title;
    /**
     * Trimmed in onCreate and URL-decoded in onCreateView; navigation and error handling compare
     * against it to tell the main page from other URLs.
     */
    private String originUrl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before any view exists, so the cache is ready when shouldInterceptRequest
        // first asks it for a stream.
        JSCacheManager.getInstance().init(getContext());
        Bundle bundle = getArguments();
        originUrl = bundle.getString("url");
        title = bundle.getString("title");
        // An empty or missing URL skips the trim; onLoad later refuses to load it, leaving the
        // WebView blank.
        if (TextUtils.isEmpty(originUrl))
            return;
        originUrl = originUrl.trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dt_web, container, false);
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.topLoadingProcess);
        try {
            // Reverses the URLEncoder encoding that dealOverrideUrlLoading applies to URLs it
            // hands on under the same "url" key; a failure keeps the value as it was.
            originUrl = URLDecoder.decode(originUrl, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        S.p("WebViewFragment onCreateView() url:" + originUrl);
        layout_2 = (LinearLayout) view.findViewById(R.id.layout);
        web_error = view.findViewById(R.id.web_error);
        Button reLoad = (Button) web_error.findViewById(R.id.retry);
        reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                web_error.setVisibility(View.GONE);
                web_buttom.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });
        web_error = view.findViewById(R.id.web_error);
        web_buttom = view.findViewById(R.id.web_buttom);
        layout_loading = (LinearLayout) web_buttom
                .findViewById(R.id.layout_loading);
        layout_loading.setBackgroundColor(getActivity().getResources().getColor(R.color.color_f8f8f8));
        layout_loading.setVisibility(View.GONE);
        anim_img = (ImageView) web_buttom.findViewById(R.id.anim_img);
        webView = (WebView) view.findViewById(R.id.webView);
        // Both clients are attached before loadUrl is called in onLoad, so the first page's
        // progress, title and start events already reach the driver.
        webView.setWebChromeClient(myWebChromeClient);// 主要处理解析，渲染网页等浏览器做的事情
        webView.setWebViewClient(new MyWebViewClient());// 辅助webview处理各种通知、请求事件
        lvmmWebView = new LvmmWebView(getActivity(), webView);
        lvmmWebView.lvmmWebInit(false);
        // The driver gets the error, loading and progress views here; every client callback below
        // depends on these being set before loading starts.
        webEventDriver = new WebEventDriver(this, lvmmWebView);
        webEventDriver.setErrorLayout(web_error, web_buttom);
        webEventDriver.setLoadingLayout(layout_loading, anim_img, bar);
        lvmmCallBack = new JSCallback(webEventDriver);//js访问java的接口
        // Page scripts call native methods through the object named "lvmm", which forwards them to
        // the driver.
        webView.addJavascriptInterface(lvmmCallBack, "lvmm");
        // Cookies are written before onLoad so that the first request already carries them;
        // setCookie also needs webView assigned for the third-party cookie call.
        setCookie();
        onLoad();//加载页面
        return view;
    }

    protected void onLoad() {
        // Only a non-empty URL that URLUtil accepts is loaded.
        if (!TextUtils.isEmpty(originUrl)
                && URLUtil.isValidUrl(originUrl)) {
            webView.loadUrl(originUrl);//WebView加载url
        }
    }

    // 设置Cookie的方法
    private void setCookie() {
        String sessionId = SharedPreferencesHelper.read(getActivity(), "session_id");//session_id
        String userId = SharedPreferencesHelper.read(getActivity(), "user_id");//user_id
        String levelId = SharedPreferencesHelper.read(getActivity(), "level_id");//level_id
        String cooperationMode = SharedPreferencesHelper.read(getActivity(), "cooperation_mode");//cooperation_mode
        // Created before any cookie is set, because sync at the end needs this instance.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);//接受cookie
        // From Lollipop on, WebView rejects third-party cookies by default, so they are enabled
        // explicitly for this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setAcceptThirdPartyCookies(boolean accept) : 启用或禁用本地WebView第三方cookies
            // ---- By default, third-party cookies are enabled on WebView for API < Build.VERSION_CODES.LOLLIPOP, and disabled on WebView for API >= Build.VERSION_CODES.LOLLIPOP.
            // ---- WebView中默认的第三方Cookies为不可状态
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // set Cookies
        if (!StringUtil.isEmpty(sessionId))
            cookieManager.setCookie(".travel-app.example", "lvsessionid="
                    + sessionId);
        // Each user cookie is written only when its stored value is non-empty, so a missing value
        // leaves any earlier cookie untouched; appKey is always written.
        if (!StringUtil.isEmpty(userId))
            cookieManager.setCookie(".travel-app.example", "userid="
                    + userId);
        if (!StringUtil.isEmpty(levelId))
            cookieManager.setCookie(".travel-app.example", "levelId="
                    + levelId);
        if (!StringUtil.isEmpty(cooperationMode))
            cookieManager.setCookie(".travel-app.example", "cooperationMode="
                    + cooperationMode);
        cookieManager.setCookie(".travel-app.example", "appKey=APP_KEY_PLACEHOLDER");
        cookieSyncManager.sync();
    }

    @Override
    public void onResume() {
        super.onResume();
        S.p("WebViewFragment onResume() ");
        // Cookies are written again on every resume, so values stored while the fragment was in
        // the background reach the next requests.
        setCookie();
        lvmmWebView.webResumeTimers();
        // Undoes the image blocking that onStop turned on.
        lvmmWebView.setWebBlockNetworkImageLoad(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        S.p("WebViewFragment onPause() ");
        lvmmWebView.webPauseTimers();
    }

    @Override
    public void onStop() {
        super.onStop();
        S.p("WebViewFragment onStop() ");
        // Blocks network images while the fragment is not visible; onResume and onActivityResult
        // lift the block.
        lvmmWebView.setWebBlockNetworkImageLoad(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        S.p("WebViewFragment onDestroy() ");
        if(webView!=null){
            // Guarded because onDestroy can run without onCreateView having built the view.
            webView.destroy();
        }
    }

    private WebChromeClient myWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            webEventDriver.onProgressChanged(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Empty titles are dropped, so the activity keeps whatever title it had before.
            if (StringUtil.isEmpty(title))
                return;
            super.onReceivedTitle(view, title);
            getActivity().setTitle(title);
        }
    };

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            S.p("WebViewFragment onPageStarted url:" + url);
            // Network images stay blocked while the page loads; onPageFinished lifts the block.
            lvmmWebView.setBlockNetworkImage(true);
            super.onPageStarted(view, url, favicon);
            // 页面加载开始
            webEventDriver.onStartLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return dealOverrideUrlLoading(view, url, !mLoaded);
        }
        // For Android N
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // The N+ path uses the request's real redirect flag; both paths share one decision
            // routine.
            return dealOverrideUrlLoading(view, url, request.isRedirect());
        }

        private boolean dealOverrideUrlLoading(WebView view, String url,
                                               boolean isRedirect) {
            S.p("WebViewFragment shouldOverrideUrlLoading url:" + url);
            // Returning false lets this WebView load its own original URL, for example on reload.
            if (originUrl.equals(url))
                return false;
            // 如果找到了具体的要拦截的URL，直接返回true，表示此时不需要用WebView加载URL
            if (webEventDriver.interceptUrl(url))
                return true;
            // 是否在当前WebView中加载URL
            if (webEventDriver.closeMultiple(url))
                return false;
            // 默认由新的WebViewActivity加载URL
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            Bundle bundle = new Bundle();
            try {
                bundle.putString("url", URLEncoder.encode(url, "UTF-8"));
            } catch (Exception e) {
                // If encoding fails the raw URL is passed, and the receiving onCreateView's decode
                // is then applied to unencoded text.
                bundle.putString("url", url);
            }
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            S.p("WebViewFragment errorCode is:" + errorCode + "  description is:"
                    + description + " failingUrl is:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only errors for the main page (an empty failing URL, or the original URL itself)
            // show the error layout; failures of other resources are ignored.
            if (!StringUtil.isEmpty(failingUrl)
                    && !failingUrl.equals(originUrl))
                return;
            // 加载网页失败
            webEventDriver.onLoadError();
            webEventDriver.onStopLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops the load of any page whose certificate fails validation.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            S.p("WebViewFragment onPageFinished url:" + url);
            lvmmWebView.setBlockNetworkImage(false);
            super.onPageFinished(view, url);
            // Hides the loading indicator once the page is done, whether or not it succeeded.
            webEventDriver.onStopLoading();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A URL that matches the cache is answered locally; for other URLs the default lets
            // WebView fetch from the network.
            if (JSCacheManager.matches(url)) {
                return generateResponse(url);
            } else {
                return super.shouldInterceptRequest(view, url);
            }

        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private WebResourceResponse generateResponse(String url) {
            InputStream inputStream = JSCacheManager.getInstance().openJsStream(url);
            // The MIME type is text/css when the URL contains ".css" and text/html otherwise; a
            // null stream makes WebView fall back to the network.
            return inputStream != null ? new WebResourceResponse(
                    url.contains(".css") ? "text/css" : "text/html",
                    "UTF-8",
                    inputStream)
                    : null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        S.p("WebViewFragment onActivityResult resultCode:"
                + resultCode);
        // 返回后恢复加载图片
        lvmmWebView.setWebBlockNetworkImageLoad(false);
        if (webEventDriver != null) {
            webEventDriver.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses walk the page history first; false means there is none left and lets the
        // host handle the key.
        if (lvmmWebView.webCanGoBack()) {
            lvmmWebView.webGoBack();
            return true;
        }
        return false;
    }
}

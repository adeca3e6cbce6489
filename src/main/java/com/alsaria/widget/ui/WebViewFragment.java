/*
 * Hosts a WebView for the URL passed in the fragment arguments, with an optional toolbar whose
 * title follows the page title. onCreate reads the arguments. onCreateView decodes the URL, adds
 * global query parameters for site hosts, configures the WebView, installs both clients and the
 * JSCallback bridge, writes login cookies and then loads the page. MyWebViewClient intercepts
 * every navigation: URL markers lead to phone calls, logout, back or close, or native order-fill
 * screens, and anything else is reloaded in the same view. Share data sent from page script
 * arrives on a non-UI thread and is passed through handler messages into the share fields.
 */
package com.alsaria.widget.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.util.L;
import com.alsaria.base.util.S;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.comm.util.NavigationHomeUtil;
import com.alsaria.http.BaseAPI;
import com.alsaria.widget.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Locale;

@SuppressLint("JavascriptInterface")
public class WebViewFragment extends Fragment {

    /**
     * Created in onCreateView; onResume, onPause, onStop, canGoBack and goBack use it without a
     * null check, so they rely on onCreateView having run.
     */
    protected WebView webView;

    /**
     * Title from the arguments, shown in the toolbar until onReceivedTitle replaces it with a
     * non-empty page title.
     */
    protected String title;

    public LinearLayout layout_2;
    private Toolbar toolbar;

    /**
     * The object that page script reaches as window.lvmm; registered in onCreateView.
     */
    protected JSCallback lvmmCallBack = null;

    private TextView barTitleView;

    private ImageView backView;

    private ImageView barRightView;

    /**
     * Made visible by onReceivedError, and only when the failing URL is the main page.
     */
    private View web_error;

    private View web_buttom;

    private ImageView anim_img;

    /**
     * Lives inside web_buttom; visible from onPageStarted until onPageFinished or a main-page
     * error.
     */
    private LinearLayout layout_loading;

    private WebSettings webSettings;

    /**
     * Trimmed in onCreate, then decoded and possibly extended with query parameters in
     * onCreateView. onReceivedError compares failing URLs against this final value.
     */
    private String originUrl = null;

    /**
     * Legacy share data, written only by handler case 1 after showSource.
     */
    String urlValues = "";
    String imagesUrl = "";
    String shareTitle = "";
    String shareContent = "";
    String shareShortMessage = "";

    /**
     * Newer share data, written only by handler case 2 after showH5Source.
     */
    String newShareType = "";
    String newShareTitle = "";
    String newShareContent = "";
    String newShareImageUrl = "";
    String newShareUrl = "";
    String newshareShortMessage = "";

    /**
     * Defaults to true when the argument is missing; it controls the toolbar's visibility and
     * whether the back click and title are wired up.
     */
    private boolean isShowActionBar = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, because the bundle is dereferenced without a check.
        Bundle bundle = getArguments();
        originUrl =
                bundle.getString("url");
        title = bundle.getString("title");

        isShowActionBar = bundle.getBoolean("isShowActionBar", true);
        // Only a non-empty URL is trimmed; a null URL stays null.
        if (!TextUtils.isEmpty(originUrl)) {
            originUrl = originUrl.trim();
            S.p("WebViewFragment onCreate() url:" + originUrl + ",,,title:" + title + ",,,showbar:" + isShowActionBar);
        }
    }


    /**
     * Looks up the toolbar and its child views, then installs the toolbar as the support action
     * bar, so the host activity must be an AppCompatActivity or the cast fails.
     */
    private void initToolBar(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        backView = (ImageView) v.findViewById(R.id.back_icon);
        barTitleView = (TextView) v.findViewById(R.id.tool_title);
        barRightView = (ImageView) v.findViewById(R.id.more_icon);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dt_web, container, false);

        initToolBar(v);

        if (isShowActionBar) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        //解码操作
        try {
            originUrl = URLDecoder.decode(originUrl, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        S.p("WebViewFragment onCreateView() url:" + originUrl);

        // Extra parameters and header hiding apply only to hosts accepted by isSiteHost; other
        // URLs load exactly as decoded.
        if (isSiteHost(originUrl)) {
            if (originUrl.contains("/train") || originUrl.contains("/flight")) {
                // 机票、火车票不追加公共参数
            } else {
                String args = BaseAPI.initGlobalParams(getActivity(), null).toString();
                if (originUrl.contains("?")) {
                    originUrl += "&" + args;
                } else if(StringUtil.isEmpty(args)){
                } else{
                    originUrl += "?" + args;
                }
            }

            //页面要求隐藏标题栏时隐藏Toolbar
            if (originUrl.contains("hideAppHeader=1")) {
                toolbar.setVisibility(View.GONE);
            }
        }

        layout_2 = (LinearLayout) v.findViewById(R.id.layout);
        // The back listener and title are set only when the bar is shown. The right icon is
        // INVISIBLE, so it still takes up layout space until handler case 1 may set it to GONE.
        if (isShowActionBar) {
            backView.setOnClickListener(myClickListener);
            barTitleView.setText(title);
            barRightView.setVisibility(View.INVISIBLE);
        }

        web_error = v.findViewById(R.id.web_error);
        web_buttom = v.findViewById(R.id.web_buttom);
        layout_loading = (LinearLayout) web_buttom.findViewById(R.id.layout_loading);
        layout_loading.setBackgroundColor(getActivity().getResources().getColor(R.color.color_f8f8f8));
        layout_loading.setVisibility(View.GONE);
        anim_img = (ImageView) web_buttom.findViewById(R.id.anim_img);
        webView = (WebView) v.findViewById(R.id.webView);
        webSettings = webView.getSettings();

        // 添加UserAgent
        String userAgent = FenXiaoApi.getUserAgent(getActivity());
        // The extra agent is appended after a space to the WebView's default string, so the
        // default identification is kept.
        if (!StringUtil.equalsNullOrEmpty(userAgent)) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + userAgent);
        }

        webSettings.setSupportZoom(true);
        //禁用保存表单数据
        webSettings.setSaveFormData(false);
        //禁用缓存用户名和密码信息
        webSettings.setSavePassword(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        // JavaScript must be on for pages to call the lvmm interface registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        /** 启用应用缓存 */
        webSettings.setAppCacheEnabled(true);

        /** 不使用缓存，始终从网络加载 */
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Both clients are installed before onLoad, so the first page's title, progress and
        // navigation events reach them.
        webView.setWebChromeClient(myWebChromeClient);
        webView.setWebViewClient(new MyWebViewClient());

        //注册供H5调用的接口 window.lvmm
        lvmmCallBack = new JSCallback();
        // JSCallback's annotated methods become callable from page script as window.lvmm.
        webView.addJavascriptInterface(lvmmCallBack, "lvmm");

        // Cookies are written before onLoad so that the first request already carries them.
        setCookie();

        onLoad();
        return v;
    }

    protected WebView getWebView() {
        return webView;
    }

    private static boolean isSiteHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("travel.example") || host.endsWith(".travel.example");
    }

    /**
     * Protected so subclasses can change how loading starts. A URL that is empty or rejected by
     * URLUtil is never loaded, which leaves the view blank.
     */
    protected void onLoad() {
        if (!TextUtils.isEmpty(originUrl) && URLUtil.isValidUrl(originUrl))
            webView.loadUrl(originUrl);
    }

    private WebChromeClient myWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Empty page titles are ignored, so the argument title stays on the toolbar. A
            // non-empty title is also set as the activity title.
            if (!StringUtil.isEmpty(title)) {
                super.onReceivedTitle(view, title);
                getActivity().setTitle(title);
                if (isShowActionBar) {
                    barTitleView.setText(title);
                }
            }
        }
    };


    /**
     * 调用WebView的隐藏方法（如果存在）
     *
     * @param name 方法名称
     */
    private void callHiddenWebViewMethod(String name) {
        // getMethod finds only public no-argument methods. If the method is missing, inaccessible
        // or throws, the exception is caught and the call is simply skipped.
        if (webView != null) {
            try {
                Method method = webView.getClass().getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                S.p("No such method: " + name + e.toString());
            } catch (IllegalAccessException e) {
                S.p("Illegal Access: " + name + e.toString());
            } catch (InvocationTargetException e) {
                S.p("Invocation Target Exception: " + name + e.toString());
            }
        }
    }


    /**
     * 将本地保存的登录信息写入站点cookie
     */
    private void setCookie() {
        // Each stored value becomes its own cookie on the shared domain, and only when it is
        // non-empty; appKey is always written.
        String sessionId = SharedPreferencesHelper.read(getActivity(), "session_id");
        String userId = SharedPreferencesHelper.read(getActivity(), "user_id");
        String levelId = SharedPreferencesHelper.read(getActivity(), "level_id");
        String cooperationMode = SharedPreferencesHelper.read(getActivity(), "cooperation_mode");

        // The sync manager is created before CookieManager is used, and sync() at the end flushes
        // the cookies written here.
        CookieSyncManager syncManager = CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        if (!StringUtil.isEmpty(sessionId)) {
            // The leading dot lets these cookies reach every subdomain that isSiteHost accepts.
            cookieManager.setCookie(".travel.example", "lvsessionid=" + sessionId);
        }

        if (!StringUtil.isEmpty(userId)) {
            cookieManager.setCookie(".travel.example", "userid=" + userId);
        }

        if (!StringUtil.isEmpty(levelId)) {
            cookieManager.setCookie(".travel.example", "levelId=" + levelId);
        }

        if (!StringUtil.isEmpty(cooperationMode)) {
            cookieManager.setCookie(".travel.example", "cooperationMode=" + cooperationMode);
        }
        cookieManager.setCookie(".travel.example", "appKey=YOUR_APP_KEY");

        syncManager.sync();
    }

    @Override
    public void onResume() {
        super.onResume();
        S.p("WebViewFragment onResume() ");
        // Cookies are rewritten on every resume, so login state that changed while the fragment
        // was in the background reaches the page.
        setCookie();

        // resumeTimers and pauseTimers act on all WebViews in the process, not only this one.
        webView.resumeTimers();
        callHiddenWebViewMethod("onResume");

        // Undoes the blocking set in onStop.
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        S.p("WebViewFragment onPause() ");
        // Paired with onResume: timers are paused here, and the public onPause is called via
        // reflection when it exists.
        webView.pauseTimers();
        callHiddenWebViewMethod("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        S.p("WebViewFragment onStop() ");
        // Blocks network images and loads while stopped. onResume and onActivityResult clear both
        // flags.
        webSettings.setBlockNetworkImage(true);
        webSettings.setBlockNetworkLoads(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        S.p("WebViewFragment onDestroy() ");
        // Null-checked because onCreateView may never have run.
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Public so the host can send its back press into the page history first. Like goBack, it
     * needs the view to exist.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    private void startAnimation() {
        // anim_img's background must be an AnimationDrawable or the cast fails. The isRunning
        // check stops repeated page starts from restarting the animation.
        AnimationDrawable anim = (AnimationDrawable) anim_img.getBackground();
        if (!anim.isRunning())
            anim.start();
    }

    private void stopAnimation() {
        AnimationDrawable anim = (AnimationDrawable) anim_img.getBackground();
        if (anim.isRunning())
            anim.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        S.p("WebViewFragment onActivityResult resultCode:" + resultCode);
        // Clears the network blocks, since returning from a launched activity may come after
        // onStop set them and before onResume runs.
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            S.p("WebViewFragment onPageStarted url:" + url);
            // Network images are held back until onPageFinished clears the flag.
            webSettings.setBlockNetworkImage(true);
            super.onPageStarted(view, url, favicon);

            startAnimation();
            layout_loading.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            S.p("WebViewFragment shouldOverrideUrlLoading url:" + url);
            if (!StringUtil.isEmpty(url)) {
                if (url.contains("tel:")) {
                    // Takes everything from "tel:" to the end, so "x?tel:123" passes "tel:123" to
                    // callPhone.
                    String tel = url.substring(url.indexOf("tel:"));
                    L.e("myTag", tel);
                    Utils.callPhone(getActivity(), tel);
                } else if (url.contains("logout")) {
                    Utils.logout(getActivity(), true);
                } else if (url.contains("goBack")) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getActivity().finish();
                    }
                } else if (url.contains("closeWebview")) {
                    getActivity().finish();
                }
                // App协议跳转到原生下单页面
                else if (url.contains("getOrderFillTicket")) {
                    // Order URLs without "?" are ignored entirely, and nothing is opened.
                    if (url.contains("?")) {
                        String params = url.substring(url.indexOf("?") + 1);
                        Bundle bundle = new Bundle();
                        // Parameters are split naively and not URL-decoded, so "a=b=c" yields
                        // value "b" and "a" yields "". For example,
                        // "getOrderFillTicket?proId=12&aperiodicFlag=true" stores productId "12"
                        // and aperiodFlag true.
                        for (String param : params.split("&")) {
                            String[] pair = param.split("=");
                            String key = pair[0];
                            String value = pair.length > 1 ? pair[1] : "";
                            if ("proId".equals(key)) {
                                if (!StringUtil.isEmpty(value))
                                    bundle.putString("productId", value);
                            }
                            if ("goodsId".equals(key)) {
                                // goodsId and payTarget are stored even when empty, unlike proId
                                // and packType, which are skipped when empty.
                                bundle.putString("goods_id", value);
                            }
                            if ("aperiodicFlag".equals(key)) {
                                if ("true".equals(value)) {
                                    bundle.putBoolean("aperiodFlag", true);
                                }
                            }
                            if ("payTarget".equals(key)) {
                                bundle.putString("payTarget", value);
                            }
                            if ("packType".equals(key)) {
                                if (!StringUtil.isEmpty(value))
                                    bundle.putString("pack_type", value);
                            }

                        }

                        // getBoolean returns false when aperiodicFlag was absent or not exactly
                        // "true", so the date-time screen is chosen.
                        if (bundle.getBoolean("aperiodFlag")) {
                            NavigationHomeUtil.intent2TicketFillActivity(getActivity(), bundle);
                        } else {
                            NavigationHomeUtil.intent2DateTimeActivity(getActivity(), bundle);
                        }

                    }
                } else if (url.contains("getOrderFillHotel")) {
                    if (url.contains("?")) {
                        String params = url.substring(url.indexOf("?") + 1);
                        Bundle bundle = new Bundle();
                        // Uses the same parsing as the ticket branch, renaming keys to productId,
                        // goods_id, start_date and end_date for the hotel order screen.
                        for (String param : params.split("&")) {
                            String[] pair = param.split("=");
                            String key = pair[0];
                            String value = pair.length > 1 ? pair[1] : "";
                            if ("productId".equals(key)) {
                                if (!StringUtil.isEmpty(value))
                                    bundle.putString("productId", value);
                            }
                            if ("goodsId".equals(key)) {
                                bundle.putString("goods_id", value);
                            }
                            if ("startDate".equals(key)) {
                                bundle.putString("start_date", value);
                            }
                            if ("endDate".equals(key)) {
                                bundle.putString("end_date", value);
                            }
                        }

                        NavigationHomeUtil.intent2HotelOrderFillActivity(getActivity(), bundle);
                    }

                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            S.p("WebViewFragment errorCode is:" + errorCode + "  description is:" + description + " failingUrl is:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Only a main-page failure, or one with an empty URL, swaps in the error view. A
            // redirect away from originUrl or a failing sub-resource leaves the page as it is.
            if (StringUtil.isEmpty(failingUrl) || failingUrl.equals(originUrl)) {
                web_error.setVisibility(View.VISIBLE);
                web_buttom.setVisibility(View.GONE);
                stopAnimation();
                layout_loading.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Every SSL error cancels the load, so pages with certificate problems do not display.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            S.p("WebViewFragment onPageFinished url:" + url);
            // Clears the image block set in onPageStarted and hides the loading indicator.
            webSettings.setBlockNetworkImage(false);
            super.onPageFinished(view, url);
            stopAnimation();
            layout_loading.setVisibility(View.GONE);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    /**
     * Registered only on backView and only when the bar is shown. It goes back in page history,
     * otherwise it closes the activity.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_icon) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
            }
        }
    };

    /**
     * Its annotated methods are called on the WebView's script thread, not the UI thread, so they
     * only build a Message and hand it to handler.
     */
    public class JSCallback {

        /**
         * H5调用原生方法，传入旧版分享信息
         */
        @JavascriptInterface
        public void showSource(String shareTitle, String shareShortMessage, String shareContent, String imagesUrl, String urlValues) {
            S.p("showSource() called with: WebViewFragmentshareTitle = [" + shareTitle + "], shareShortMessage = ["
                    + shareShortMessage + "], shareContent = [" + shareContent + "], imagesUrl = [" + imagesUrl + "], urlValues = [" + urlValues + "]");

            // 接收分享信息
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("shareTitle", shareTitle);
            bundle.putString("shareShortMessage", shareShortMessage);
            bundle.putString("shareContent", shareContent);
            bundle.putString("imagesUrl", imagesUrl);
            bundle.putString("urlValues", urlValues);
            msg.what = 1;
            msg.obj = bundle;
            handler.sendMessage(msg);

        }

        /**
         * H5调用原生方法，传入新版分享信息（分享类型、标题、短信内容、内容、图片地址、链接）
         */
        @JavascriptInterface
        public void showH5Source(String newShareType, String newShareTitle, String newshareShortMessage, String newShareContent, String newShareImageUrl, String newShareUrl) {
            S.p("showH5Source() called with: WebViewFragmentnewShareType = [" + newShareType + "], newShareTitle = [" + newShareTitle
                    + "], newshareShortMessage = [" + newshareShortMessage + "], newShareContent = [" + newShareContent
                    + "], newShareImageUrl = [" + newShareImageUrl + "], newShareUrl = [" + newShareUrl + "]");

            // 接收分享信息
            Message msg = new Message();
            // Sent with what 2; handler stores the six values without touching any view.
            Bundle bundle = new Bundle();
            bundle.putString("newShareType", newShareType);
            bundle.putString("newShareTitle", newShareTitle);
            bundle.putString("newshareShortMessage", newshareShortMessage);
            bundle.putString("newShareContent", newShareContent);
            bundle.putString("newShareImageUrl", newShareImageUrl);
            bundle.putString("newShareUrl", newShareUrl);
            msg.obj = bundle;
            msg.what = 2;
            handler.sendMessage(msg);
        }

    }


    /**
     * 接收js传过来的值
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the Looper of the thread that created the fragment, because the Handler was
            // built without one, so view access here is on that thread.
            switch (msg.what) {
                //旧的h5传来的值
                case 1:
                    Bundle b = (Bundle) msg.obj;
                    shareTitle = b.getString("shareTitle");
                    shareShortMessage = b.getString("shareShortMessage");
                    shareContent = b.getString("shareContent");
                    imagesUrl = b.getString("imagesUrl");
                    urlValues = b.getString("urlValues");
                    // An empty legacy share content collapses the right toolbar icon; nothing in
                    // this class makes it visible again.
                    if (StringUtil.isEmpty(shareContent)) {
                        barRightView.setVisibility(View.GONE);
                    }
                    break;
                //新的h5传来的值
                case 2:

                    Bundle bundle = (Bundle) msg.obj;

                    newShareType = bundle.getString("newShareType");
                    newShareTitle = bundle.getString("newShareTitle");
                    newshareShortMessage = bundle.getString("newshareShortMessage");
                    newShareContent = bundle.getString("newShareContent");
                    newShareImageUrl = bundle.getString("newShareImageUrl");
                    newShareUrl = bundle.getString("newShareUrl");

                    break;
                default:
                    break;
            }

        }
    };


}

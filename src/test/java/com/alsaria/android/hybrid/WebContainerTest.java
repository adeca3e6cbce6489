/*
 * Robolectric tests of the web container end to end. home() logs in and keeps MainActivity and its
 * home-tab WebView in the fields main and web, which the other helpers and most tests use, so it
 * must run first. Since the shadow WebView fetches nothing, tests read the last loaded url, fetch
 * the HTML from the test server themselves, pull its links out, and hand them to the WebViewClient
 * or call the JS bridge object directly. Results are checked through the next started activity's
 * intent and its "bundle" extra, the WebView shadow's counters, and view visibility.
 */
package com.alsaria.android.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.base.transfer.LvmmTransfer;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.http.BaseAPI;
import com.alsaria.testing.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

/** The H5 home page in tab 1, its links and JS bridge, and WebViewActivity opened by an order screen. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    @BeforeClass
    public static void host() {
        // Runs once for the class, before any test logs in or fetches a page.
        AppHost.server();
    }

    private MainActivity main;
    private WebView web;

    /** Logs in; the home tab's WebView has been handed the home page. */
    private WebView home() {
        // Test account of the test backend.
        main = AppHost.login("agent01", "agent123");
        // Lets the tab's posted work run so the url has been handed to the WebView.
        AppHost.idleFor(100);
        web = main.findViewById(R.id.webView);
        // The url keeps its '#/' part; fetch and links strip it before going to the server.
        assertEquals(AppHost.server() + "/webapp/B2B/homePage/#/", shadowOf(web).getLastLoadedUrl());
        return web;
    }

    /** What the WebView would fetch for this url (the part after '#' stays with the page). */
    private static String fetch(String url) throws Exception {
        // The fragment is dropped because a server never sees it; the "\\A" delimiter makes the
        // whole stream one token, and an empty body makes next() throw.
        try (InputStream in = new URI(url.replaceFirst("#.*", "")).toURL().openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The page's links, resolved against the page's url as the WebView would. */
    private static List<String> links(String pageUrl, String html) throws Exception {
        List<String> out = new ArrayList<>();
        // Only single-quoted href values are collected.
        Matcher m = Pattern.compile("href='([^']*)'").matcher(html);
        while (m.find()) {
            // Resolved against the page url without its fragment: "detail?id=1" on a page ending
            // in "/homePage/" becomes ".../homePage/detail?id=1", while a value starting with '/'
            // resolves from the host root.
            out.add(new URI(pageUrl.replaceFirst("#.*", "")).resolve(m.group(1)).toString());
        }
        return out;
    }

    /**
     * Returns the first link containing part in page order, or fails the test naming the missing
     * part.
     */
    private static String first(List<String> links, String part) {
        for (String l : links) {
            if (l.contains(part)) {
                return l;
            }
        }
        throw new AssertionError("no link with " + part);
    }

    /** The page calls the bridge as window.lvmm.callHandler(...) would. */
    private void js(String json) {
        ((JSCallback) shadowOf(web).getJavascriptInterface("lvmm")).callHandler("lvJSCallNativeHandler", json, "");
        // Lets the work the bridge posts to the main thread run before the assertions.
        AppHost.idleFor(10);
    }

    private static Intent started() {
        // Pops the next started intent, so each call consumes one and returns null when none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Bundle startedBundle(String activity) {
        Intent i = started();
        assertNotNull(i);
        assertEquals(activity, i.getComponent().getClassName());
        // Checks the started activity by class name and returns the "bundle" extra it was given.
        return i.getBundleExtra("bundle");
    }

    @Test
    public void homePageLoadsBehindLoadingViewAndRetriesAfterError() throws Exception {
        // Loading view, bridge hiding and the error page with retry, all in the home tab.
        home();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        // Called by hand because the shadow WebView fires no page callbacks of its own.
        client.onPageStarted(web, url, null);
        View loading = main.findViewById(R.id.layout_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        String html = fetch(url);
        // The served home page must list the two expected products.
        assertTrue(html.contains("示例海洋公园") && html.contains("示例湖畔酒店"));
        js("{\"methodName\":\"lvJSHideLoading\",\"parameter\":{}}");
        assertEquals(View.GONE, loading.getVisibility());

        // The error is for the page's own url, so the error view replaces the page and hides
        // web_buttom.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
        assertEquals(View.VISIBLE, main.findViewById(R.id.web_error).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.web_buttom).getVisibility());
        main.findViewById(R.id.retry).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.web_error).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.web_buttom).getVisibility());
        // Retry reloads exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void servedLinksOpenTicketAndHotelBooking() throws Exception {
        home();
        String url = shadowOf(web).getLastLoadedUrl();
        List<String> links = links(url, fetch(url));
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A ticket link opens date selection with prepaid sale-unit booking and aperiodFlag false.
        assertTrue(client.shouldOverrideUrlLoading(web, first(links, "getOrderFillTicket?proId=3001&goodsId=5001")));
        Bundle b = startedBundle("com.alsaria.order.ui.activity.DateSelectActivity");
        assertEquals("3001", b.getString("productId"));
        assertEquals("5001", b.getString("goods_id"));
        assertEquals("PREPAID", b.getString("payTarget"));
        assertEquals("BUY_SALEUNIT", b.getString("pack_type"));
        assertFalse(b.getBoolean("aperiodFlag"));

        // The same link kind with aperiodicFlag=true skips date selection and opens order fill
        // with aperiodFlag true.
        assertTrue(client.shouldOverrideUrlLoading(web, first(links, "aperiodicFlag=true")));
        b = startedBundle("com.alsaria.order.ui.activity.OrderFillActivity");
        assertEquals("3003", b.getString("productId"));
        assertEquals("5021", b.getString("goods_id"));
        assertTrue(b.getBoolean("aperiodFlag"));

        assertTrue(client.shouldOverrideUrlLoading(web, first(links, "getOrderFillHotel?productId=4001&goodsId=6001")));
        b = startedBundle("com.alsaria.order.ui.activity.HotelOrderFillActivity");
        assertEquals("4001", b.getString("productId"));
        assertEquals("6001", b.getString("goods_id"));
        // The hotel booking defaults to one night from tomorrow to the day after, in ISO
        // yyyy-MM-dd form.
        assertEquals(LocalDate.now().plusDays(1).toString(), b.getString("start_date"));
        assertEquals(LocalDate.now().plusDays(2).toString(), b.getString("end_date"));

        // a detail link stays in the same WebView
        assertFalse(client.shouldOverrideUrlLoading(web, first(links, "/B2B/ticket/detail?productId=3001")));
        // The three checks above consumed their intents, so anything left here would come from the
        // detail link.
        assertNull(started());
    }

    @Test
    public void telGoBackAndLogoutLinks() throws Exception {
        home();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String base = BaseAPI.URL_H5;
        // A tel: link opens the dialer with the same number rather than loading in the page.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4000000000"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // Two history entries, so the WebView can go back once.
        shadowOf(web).pushEntryToHistory(base + "/webapp/B2B/homePage/#/");
        shadowOf(web).pushEntryToHistory(base + "/B2B/ticket/detail?productId=3001");
        // The goBack link goes back in the page's history and leaves the activity open.
        assertTrue(client.shouldOverrideUrlLoading(web, base + "/webapp/B2B/homePage/#/goBack"));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());

        // Session saved at login; the backend still knows its user before logout.
        final String session = SharedPreferencesHelper.readString(main, "session_id");
        assertEquals("agent01", Backend.sessionUser(session));
        assertTrue(client.shouldOverrideUrlLoading(web, base + "/webapp/B2B/homePage/#/logout"));
        // Logout finishes asynchronously, so the test waits until MainActivity is finishing.
        AppHost.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.isFinishing();
            }
        });
        // Logout ends the session on the backend and leaves an empty session_id locally.
        assertNull(Backend.sessionUser(session));
        assertEquals("", SharedPreferencesHelper.readString(main, "session_id"));
        // After logout the app moves on to LoginActivity.
        AppHost.follow(com.alsaria.module_login.ui.activity.LoginActivity.class);
    }

    @Test
    public void bridgeGoesBackAndOpensPayOrMain() {
        home();
        // Opening the pay screen for a route order passes product_type, orderId and
        // fromRouteCreate true.
        js("{\"methodName\":\"lvJSGoClass\",\"parameter\":{\"className\":\"OrderPayActivity\",\"productType\":\"ROUTE\",\"orderId\":\"9001\"}}");
        Bundle b = startedBundle("com.alsaria.order.ui.activity.OrderPayActivity");
        assertEquals("ROUTE", b.getString("product_type"));
        assertEquals("9001", b.getString("orderId"));
        assertTrue(b.getBoolean("fromRouteCreate"));
        js("{\"methodName\":\"lvJSGoClass\",\"parameter\":{\"className\":\"MainActivity\"}}");
        // Opening MainActivity passes an empty bundle.
        assertTrue(startedBundle(MainActivity.class.getName()).isEmpty());

        shadowOf(web).pushEntryToHistory(BaseAPI.URL_H5 + "/webapp/B2B/homePage/#/");
        shadowOf(web).pushEntryToHistory(BaseAPI.URL_H5 + "/B2B/ticket/detail?productId=3001");
        // With history to go back to, the native back action goes back in the page.
        js("{\"methodName\":\"lvJSNativeBackAction\"}");
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());
        // After that one step back there is no history left, so the second back action closes
        // MainActivity and goBack is not called again.
        js("{\"methodName\":\"lvJSNativeBackAction\"}");
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(main.isFinishing());
    }

    @Test
    public void webViewActivityOpensOrderScreenUrlAndBackGoesBackThenCloses() throws Exception {
        home();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The url sent by an order screen, with fromNative=true, must load unchanged.
        String url = BaseAPI.URL_H5 + "/B2B/ticket/detail?productId=3001&fromNative=true";
        bundle.putString("url", url);
        bundle.putBoolean("isShowActionBar", false);
        intent.putExtra("bundle", bundle);
        // Opened through the route, the way an order screen would open it.
        LvmmTransfer.startActivity(main, "hybrid/WebViewActivity", intent);
        WebViewActivity page = AppHost.follow(WebViewActivity.class);
        AppHost.idleFor(100);
        WebView pageWeb = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(pageWeb);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(fetch(url).contains("海洋主题乐园，含海洋馆、剧场和游乐设施"));

        // Two entries, so the first back key press goes back and the second closes the page.
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory(BaseAPI.URL_H5 + "/B2B/ticket/ticketDesc?productId=3001&goodsId=5001");
        back(page);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());
    }

    private static void back(Activity a) {
        // Both key down and up are sent, as a real back press would.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.idleFor(10);
    }

    @Test
    public void interceptionRulesAndErrorPaths() throws Exception {
        home();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        // the page's own url loads in place; a link on a travelco host opens a new WebViewActivity unless method=dontOpen
        assertFalse(client.shouldOverrideUrlLoading(web, url));
        // The dontOpen method keeps even such a link in the same WebView and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://m.travelco.example/sale?method=dontOpen"));
        assertNull(started());
        // the new page decodes its url once, so an encoded value in the link reaches it as it was
        assertTrue(client.shouldOverrideUrlLoading(web, "https://m.travelco.example/sale?q=a%26b"));
        assertEquals("https://m.travelco.example/sale?q=a%26b",
                URLDecoder.decode(startedBundle(WebViewActivity.class.getName()).getString("url"), "UTF-8"));
        // another handler name is ignored
        ((JSCallback) shadowOf(web).getJavascriptInterface("lvmm")).callHandler("other",
                "{\"methodName\":\"lvJSGoClass\",\"parameter\":{\"className\":\"MainActivity\"}}", "");
        AppHost.idleFor(10);
        // Only the lvJSCallNativeHandler name is acted on; the MainActivity request under another
        // name starts nothing.
        assertNull(started());
        // an error of another resource leaves the page shown
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", AppHost.server() + "/x.png");
        assertEquals(View.GONE, main.findViewById(R.id.web_error).getVisibility());
        // the back key in the home tab goes back in the page's history first
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(AppHost.server() + "/B2B/ticket/detail?productId=3001");
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // Going back in the page shows no toast.
        assertNull(ShadowToast.getLatestToast());
        // closeWebview closes the container: in the home tab, MainActivity itself
        assertTrue(client.shouldOverrideUrlLoading(web, url + "closeWebview"));
        assertTrue(main.isFinishing());
        // WebViewActivity without its bundle closes at once
        assertTrue(Robolectric.buildActivity(WebViewActivity.class).setup().get().isFinishing());
    }

    @Test
    public void jsCacheAnswersOnlyUrlsUnderItsPrefixes() throws Exception {
        // Builds WebViewActivity directly with no login; home() is not used here.
        Bundle bundle = new Bundle();
        bundle.putString("url", AppHost.server() + "/B2B/common/agreement/agreement.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        AppHost.idleFor(10);
        final WebView pageWeb = page.findViewById(R.id.webView);
        final WebViewClient client = shadowOf(pageWeb).getWebViewClient();
        File dir = new File(page.getCacheDir(), ".js");
        dir.mkdirs();
        // Puts a file named like the library under the cache directory's .js folder.
        Files.write(new File(dir, "zepto.js").toPath(), "var z;".getBytes(StandardCharsets.UTF_8));
        // An array, so the thread's results can be written through a final reference and read
        // after join.
        final WebResourceResponse[] answers = new WebResourceResponse[2];
        // the WebView asks from its own thread; the cache answers nothing on the main thread
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The first url is under a cached prefix, so it is served from the file.
                answers[0] = client.shouldInterceptRequest(pageWeb, "https://pics.staticcdn.example/mobile/lib/zepto.js");
                // The same path on the test server is under no prefix, so nothing is answered and
                // the WebView would fetch it itself.
                answers[1] = client.shouldInterceptRequest(pageWeb, AppHost.server() + "/mobile/lib/zepto.js");
            }
        });
        t.start();
        // join waits for the thread, and its writes to answers are visible after it returns.
        t.join();
        assertEquals("var z;", new Scanner(answers[0].getData(), "UTF-8").useDelimiter("\\A").next());
        assertNull(answers[1]);
    }
}

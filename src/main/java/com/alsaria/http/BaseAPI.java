/*
 * Shared HTTP setup for the app: getRetrofit returns a Retrofit for a host, built on an OkHttp
 * client that forces a form-encoded Content-Type, uses 30-second timeouts and logs full bodies.
 * initGlobalParams adds the common request parameters. These are an app key, a timestamp and a
 * signature, plus the user and session IDs and the app version, the last three read from the
 * "active_info" preferences and the package manager. Retrofit and the last session ID are cached
 * in static fields shared by all callers.
 */
package com.alsaria.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * 网络请求的基础配置
 */
public class BaseAPI {
    public final static String version = "version";
    // 本接口和hotel的前缀和版本号
    public final static String POSTFIX_BASE_URL = "api/{version}/client/";
    /**
     * The ship and hotel prefixes hold the same path.
     */
    public final static String SHIP_POSTFIX_BASE_URL = "api/{version}/appfclient/";
    public final static String HOTEL_POSTFIX_BASE_URL = "api/{version}/appfclient/";

    //这里是请求接口的固定字符串
    public static String URL_API_F = "https://appf.travelhost.example/";
    public static String URL_H5 = "https://m.travelhost.example";
    public static String URL_CMS = "https://api3g2.travelhost.example/usso/router/rest.do?";

    public final static String secret ="";

    /**
     * All three timeouts are in milliseconds and are applied with TimeUnit.MILLISECONDS, so each
     * is 30 seconds.
     */
    public static final int READ_TIMEOUT = 30 * 1000;
    public static final int WRITE_TIMEOUT = 30 * 1000;
    public static final int CONNECT_TIMEOUT = 30 * 1000;

    /**
     * Filled from "session_id" the first time initGlobalParams runs while it is still null; later
     * changes to the stored session do not overwrite it.
     */
    public static String backupSession;

    /**
     * Cache for a single Retrofit keyed by the last host asked for; asking for a different host
     * rebuilds it and drops the old one.
     */
    private static String currentHost;
    private static Retrofit defaultRetrofit;

    public static Retrofit getRetrofit(String host) {

        // host must be non-null because equals is called on it; repeated calls with the same host
        // return the cached instance without building a new client.
        if (host.equals(currentHost) && defaultRetrofit != null) {
            return defaultRetrofit;
        }
        currentHost = host;
        defaultRetrofit = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(new StringConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getOkHttpClient())
                .build();
        return defaultRetrofit;
    }

    private static OkHttpClient getOkHttpClient() {
        OkHttpClient client = new OkHttpClient();
        // Added as a network interceptor, so the Content-Type header is set on each request just
        // before it goes out.
        client.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder().header("Content-Type", "application/x-www-form-urlencoded; charset=utf-8").build());
            }
        });
        client.setReadTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        client.setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        //restfuls请求日志输出
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Added as an application interceptor, so bodies are logged once per call rather than per
        // network hop.
        client.interceptors().add(loggingInterceptor);
        return client;
    }
    /**
     *默认的请求参数
     */
    public static RequestParams initGlobalParams(Context context, RequestParams params) {
        // A null params argument gets a fresh RequestParams, so callers can pass null to get only
        // the global parameters.
        if (params == null) {
            params = new RequestParams();
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", timestamp);
        try {
            // The sign is computed by MD5.encode over the secret followed by the timestamp; if
            // that throws NoSuchAlgorithmException, only the trace is printed and the params go
            // out without a sign.
            params.put("sign", MD5.encode(String.format("%s%s%s", secret, timestamp,"")));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SharedPreferences s = context.getSharedPreferences("active_info", Context.MODE_APPEND);

        if (backupSession == null) {//最后一次的session
            backupSession = s.getString("session_id", null);
        }
        params.put("userId", s.getString("user_id", null));

        // sessionId is added only when the stored value is non-empty, while userId is put whatever
        // the stored value is.
        if (!TextUtils.isEmpty(s.getString("session_id", null)))
            params.put("sessionId", s.getString("session_id", null));
        params.put("lvversion", lvmmVersion(context));
        return params;
    }

    /**
     * 获取当前app的版本号
     */
    private static String lvmmVersion(Context context){
        // Returns the versionName of this app's own package, or an empty string when it is null or
        // any exception is thrown.
        try {
            String pName = context.getPackageName();
            PackageManager pManager = context.getPackageManager();
            PackageInfo pInfo = pManager.getPackageInfo(pName, 0);
            String pVersionName = pInfo.versionName;
            return pVersionName == null ? "" : pVersionName;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
}

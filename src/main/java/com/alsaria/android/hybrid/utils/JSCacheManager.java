/*
 * Serves selected JavaScript library files to a WebView from local storage instead of the network.
 * A URL qualifies only if it starts with one of the fixed prefixes, which are compiled once into a
 * single anchored regex, and its last path segment becomes the file name. openJsStream looks for
 * that name first in the app's assets, then in a .js folder under the app cache directory, and
 * finally downloads the URL into that folder and opens the saved file. The singleton needs
 * init(Context) before openJsStream, which refuses to run on the main thread; the caller owns the
 * returned stream and must close it.
 */
package com.alsaria.android.hybrid.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public final class JSCacheManager {
    private static final String TAG = JSCacheManager.class.getSimpleName();

    public static final String JS_DIR_NAME = ".js";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static JSCacheManager instance;

    /**
     * js链接正则
     */
    private static Pattern jsPrefixPattern;

    /**
     * Set by init; every asset and cache-directory lookup dereferences it, so using the manager
     * before init throws NullPointerException.
     */
    private Context context;

    /**
     * Built lazily by getHttpClient and then reused; it is only reached through the synchronized
     * openJsStream, so two threads never create it at once.
     */
    private OkHttpClient httpClient;


    /**
     * 以该前缀开头的js将会从本地加载
     */
    private static final String[] JS_SCRIPT_URL_PREFIXS = {
            "http://pic.travelco.example/mobile/lib/",
            "http://pics.staticcdn.example/mobile/lib/",
            "https://pics.staticcdn.example/mobile/lib/",
            "https://pics.staticcdn.example/zt_traffic/lvlibApp/",
            "http://m.travelco.example/static/lib/",
            "https://m.travelco.example/static/lib/"
    };


    static {
        if (null != JS_SCRIPT_URL_PREFIXS && JS_SCRIPT_URL_PREFIXS.length > 0) {
            // Builds ^(p1|p2|...).* with each prefix quoted, so dots and slashes match literally;
            // with prefixes A and B the pattern is ^(\QA\E|\QB\E).*.
            StringBuilder builder = new StringBuilder("^(");
            for (String jsUrlPrefix : JS_SCRIPT_URL_PREFIXS) {
                builder.append(Pattern.quote(jsUrlPrefix)).append("|");
            }
            // Removes the trailing | left by the loop; the check only guards a builder that got no
            // prefix appended.
            if (builder.indexOf("|") != -1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            jsPrefixPattern = Pattern.compile(builder.append(").*").toString());
        } else {
            // An empty pattern matches only the empty string, and matches() rejects empty text
            // first, so with no prefixes no URL would qualify.
            jsPrefixPattern = Pattern.compile("");
        }
    }

    private JSCacheManager() {
        //Not allow new instance out of package
    }

    public static JSCacheManager getInstance() {
        if (null == instance) {
            synchronized (JSCacheManager.class) {
                if (null == instance) {
                    instance = new JSCacheManager();
                }
            }
        }
        return instance;
    }


    /**
     * 过滤正则
     *
     * @param text
     * @return
     */
    public static boolean matches(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // matches() requires the whole string to match, which the trailing .* allows; a URL
        // starting with one of the prefixes and ending in lib.js matches, while the same path on
        // another host does not.
        return jsPrefixPattern.matcher(text).matches();
    }


    public void init(Context context) {

        if (null == context) {
            throw new NullPointerException("context should not be null");
        }
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold an Activity alive.
        this.context = context.getApplicationContext();
    }


    /**
     * 从本地获取要加载的js
     *
     * @param url
     * @return
     */
    public synchronized InputStream openJsStream(String url) {

        // The disk and network work below would block the UI thread, so main-thread calls get
        // null; synchronized also makes concurrent callers wait, so no thread opens a file another
        // is still writing.
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {
            //不允许在主线程运行
            return null;
        }

        // A matching URL ending in /lib.js gives lib.js; a non-matching URL gives null, which
        // openJsStreamFromAsset turns into a null stream.
        String jsFileNameFromUrl = getJsFileNameFromUrl(url);

        //如果 asset 中存在 则直接加载asset
        InputStream inputStream = openJsStreamFromAsset(jsFileNameFromUrl);
        // Bundled assets take priority over cached or downloaded copies, so a file shipped in
        // assets is never fetched from the network.
        if (null != inputStream) {
            return inputStream;
        }

        //从本地缓存加载
        File JsDir = getJsDirectory();
        if (null != JsDir) {
            File jsCache = new File(JsDir, jsFileNameFromUrl);

            // A zero-length cached file counts as missing, so an empty leftover leads to a fresh
            // download.
            inputStream = openJsStreamFromDisk(jsCache);
            if (null != inputStream) {
                return inputStream;
            }

            //如果没有则从网络下载
            if (downloadJsFromNetwork(url, jsCache)) {
                // Reopens the file just written instead of returning the response stream, so the
                // caller's stream does not depend on the HTTP connection.
                inputStream = openJsStreamFromDisk(jsCache);
                if (null != inputStream) {
                    return inputStream;
                }
            }
        }
        // Reached when the cache directory cannot be created or every source failed.
        return null;
    }

    private boolean checkJsExistInAsset(String fileName) {
        boolean result = false;

        if (!TextUtils.isEmpty(fileName)) {
            try {
                String[] assets = context.getAssets().list("/");
                for (String asset : assets) {
                    if (fileName.equals(asset)) {
                        result = true;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * 从asset加载js
     *
     * @param fileName
     * @return
     */
    private InputStream openJsStreamFromAsset(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        InputStream in = null;
        // A missing asset shows up as an IOException from open, which is printed and becomes a
        // null return.
        try {
            in = context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }


    /**
     * 从本地缓存加载
     * @param jsCache
     * @return
     */
    private InputStream openJsStreamFromDisk(File jsCache) {
        // Requires an existing, non-empty file; if it vanishes after these checks,
        // FileNotFoundException is printed and null returned.
        if (null != jsCache && jsCache.exists() && jsCache.length() > 0) {
            InputStream in = null;
            try {
                in = new FileInputStream(jsCache);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return in;
        } else {
            return null;
        }
    }


    private OkHttpClient getHttpClient() {
        if (null == httpClient) {
            httpClient = new OkHttpClient();
            // 20 seconds to connect or write and 30 seconds per read, so a stalled download fails
            // instead of holding the openJsStream lock forever.
            httpClient.setWriteTimeout(20, TimeUnit.SECONDS);
            httpClient.setReadTimeout(30, TimeUnit.SECONDS);
            httpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        }
        return httpClient;
    }

    /**
     * 从网络下载js
     *
     * @param url
     * @param saveFile
     * @return
     */
    private boolean downloadJsFromNetwork(String url, File saveFile) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = null;
        boolean isSuccess = false;
        try {
            response = getHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                // A non-2xx status is turned into an IOException so it takes the same failure path
                // as a network error.
                throw new IOException("Unexpected code " + response);
            }

            isSuccess = saveJSToDisk(response.body().byteStream(), saveFile);
            return isSuccess;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // When no response came back, any file at the target path is removed so nothing
            // partial is served later.
            if (null == response) {
                saveFile.delete();
                return false;
            }
            // An unsuccessful status or a failed save also deletes the file, because
            // openJsStreamFromDisk would otherwise serve a truncated script.
            if (!response.isSuccessful() || !isSuccess) {
                saveFile.delete();
            }
            try {
                // Closing the body's source releases the connection held by the response.
                response.body().source().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean saveJSToDisk(InputStream in, File saveFile) {
        // The input stream is not closed here; downloadJsFromNetwork closes the response body
        // afterwards.
        BufferedInputStream bis = new BufferedInputStream(in);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(saveFile));
            byte[] buffer = new byte[1024 * 4];
            int readBytes = -1;
            // read gives -1 at end of stream, and each write uses readBytes, so a short last chunk
            // of e.g. 1000 bytes in the 4096-byte buffer writes only those 1000 bytes.
            while ((readBytes = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, readBytes);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    /**
     * Okio counterpart of the save: writeAll drains the source into the file, with the same
     * true-on-success, false-on-IOException result.
     */
    private boolean saveJSToDisk(BufferedSource source, File saveFile) {

        BufferedSink bufferedSink = null;
        try {
            bufferedSink = Okio.buffer(Okio.sink(saveFile));
            bufferedSink.writeAll(source);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != bufferedSink) {
                try {
                    bufferedSink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 获取JS的目录
     *
     * @return
     */
    private File getJsDirectory() {
        //使用应用私有的缓存目录
        File jsCacheDir = new File(context.getCacheDir(), JS_DIR_NAME);
        // An existing directory is reused; otherwise mkdirs creates it along with any parents.
        // Null comes back when a plain file already holds the name or creation fails.
        if (jsCacheDir.isDirectory()) {
            return jsCacheDir;
        }
        if (jsCacheDir.mkdirs()) {
            return jsCacheDir;
        }
        return null;
    }

    private final Runnable cleanEmptyJsTask = new Runnable() {
        @Override
        public void run() {
            File Jsdir = getJsDirectory();
            if (Jsdir != null) {
                File[] subFiles = Jsdir.listFiles();
                if (null != subFiles) {
                    for (File file : subFiles) {
                        if (file.exists() && !file.isDirectory()) {
                            if (subFiles.length == 0) {
                                //noinspection ResultOfMethodCallIgnored
                                file.delete();
                            }
                        }
                    }
                }
            }
        }
    };

    private String getJsFileNameFromUrl(String url) {
        if (matches(url)) {
            // Everything after the last slash is kept, query string included; a prefix followed by
            // v2/app.js?x=1 gives app.js?x=1.
            return url.substring(url.lastIndexOf("/") + 1);
        }
        return null;
    }
}

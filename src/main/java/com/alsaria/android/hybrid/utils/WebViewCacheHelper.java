/*
 * Empties each subfolder directly under the app's cache directory by deleting the entries one
 * level inside it, logging each path. Files at the top level are left alone, and any exception,
 * such as a null directory listing, is caught and printed.
 */
package com.alsaria.android.hybrid.utils;

import android.content.Context;

import com.alsaria.base.util.L;

import java.io.File;

public class WebViewCacheHelper {

    public static void removeWebViewCache(Context context){
        try{
            String filePath = context.getCacheDir().getAbsolutePath();
            L.d("CacheManager removeWebViewCache filePath:"+filePath);
            File assestsFile =  new File(filePath);
            for (File item : assestsFile.listFiles()) {
                L.d("CacheManager removeWebViewCache 1 item.getAbsolutePath():"+item.getAbsolutePath());
                if (item.exists()&& item.isDirectory()) {
                    for (File item_file : item.listFiles()) {
                        L.d("CacheManager removeWebViewCache 2 item_file.getAbsolutePath():"+item_file.getAbsolutePath());
                        // File.delete refuses a non-empty directory, so only files and empty
                        // folders at this level are removed; the .js folder that JSCacheManager
                        // fills is one of the folders emptied.
                        item_file.delete();
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}

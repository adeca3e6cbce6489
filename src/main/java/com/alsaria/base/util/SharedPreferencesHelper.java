/*
 * Static helpers over one private preferences file, named by FILE_NAME. Every write uses commit,
 * which blocks until the value is stored, so a read right after a write sees it. The two string
 * readers differ only in the default returned for a missing key.
 */
package com.alsaria.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储。所有值存于"active_info"，字符串原样保存（BaseAPI直接读取session_id和user_id）
 */
public class SharedPreferencesHelper {

    /**
     * Other code reads this file by its name, so changing the name would lose values already
     * stored.
     */
    public static final String FILE_NAME = "active_info";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        // Synchronous commit. Its boolean result is ignored, so a failed write goes unnoticed
        // here.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void saveString(Context context, String key, String value) {
        // Same behavior as save.
        save(context, key, value);
    }

    /**
     * 未保存时返回null
     */
    public static String read(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    /**
     * 未保存时返回""
     */
    public static String readString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean readBoolean(Context context, String key) {
        // A missing key reads as false.
        return getPreferences(context).getBoolean(key, false);
    }
}

/*
 * Gson wrappers that parse either into a class or into a generic Type, such as a TypeToken type
 * for a list, using one shared Gson instance.
 */
package com.alsaria.base.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON解析，任何错误都返回null
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T parseJson(String json, Class<T> clazz) {
        try {
            // Malformed JSON and type mismatches are logged and return null, so callers must check
            // for null. Null input also yields null from Gson.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parseJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

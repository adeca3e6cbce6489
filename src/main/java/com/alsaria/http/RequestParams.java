/*
 * Request parameters kept in insertion order. put skips a null key or value, and a repeated key
 * replaces its value but keeps its first position.
 */
package com.alsaria.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数。null的值不放入
 */
public class RequestParams {

    private final Map<String, String> paramsMap = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            paramsMap.put(key, value);
        }
    }

    /**
     * Returns the live map, so changes made through it also show up in toString.
     */
    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    /**
     * k=v&k=v，按放入顺序
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Keys and values are joined without URL encoding. For example, a=1 followed by b="x
            // y" gives "a=1&b=x y".
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}

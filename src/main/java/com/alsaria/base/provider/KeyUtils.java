/*
 * Computes a request signature from a query string. getKey drops everything up to the first '?',
 * and getOrderString sorts the name=value pairs by name. Params.MD5_KEY is then appended and the
 * MD5 digest is returned in lower case. For example, "b=2&a=1" becomes "a=1&b=2" before the key is
 * appended.
 */
package com.alsaria.base.provider;

import com.alsaria.base.util.StringUtil;
import com.alsaria.http.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KeyUtils {

    private KeyUtils() {
    }

    public static String getKey(String url) {
        // Null or empty input yields an empty string instead of a digest.
        if (!StringUtil.equalsNullOrEmpty(url)) {
            if (url.contains("?")) {
                int index = url.indexOf("?");
                url = url.substring(index + 1);
            }

            url = getOrderString(url);
            url = url + Params.MD5_KEY;

            return MD5.md5(url).toLowerCase();
        }
        return "";
    }

    private static String getOrderString(String param) {
        String[] params = param.split("&");
        if (params != null && params.length > 0) {
            List<OrderString> list = new ArrayList<OrderString>();
            for (int i = 0; i < params.length; i++) {
                OrderString os = new OrderString();
                String temp = params[i];
                // Only the name before the first '=' is the sort key; the whole original pair,
                // such as "a=1", is kept as the value written back.
                String[] temps = temp.split("=");
                if (temps.length > 0) {
                    os.setKey(temps[0]);
                    os.setValue(temp);
                }
                list.add(os);
            }
            // Ordering uses String.compareTo, so it is case-sensitive by UTF-16 code unit, and
            // Collections.sort is stable, so pairs with the same name keep their input order.
            Collections.sort(list, new Comparator<OrderString>() {
                @Override
                public int compare(OrderString arg0, OrderString arg1) {
                    return arg0.getKey().compareTo(arg1.getKey());
                }
            });

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getValue());
                if (i != list.size() - 1)
                    sb.append("&");
            }
            return sb.toString();
        }
        return "";
    }

    static class OrderString {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}

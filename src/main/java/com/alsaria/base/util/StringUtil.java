/*
 * Text checks and conversions for forms: two emptiness tests, precompiled validators for phone, ID
 * card, eight-digit, email and postcode input, trailing-zero trimming for amounts, Chinese
 * numerals for 0 to 99, and a filter for special characters that either strips them or warns with
 * a toast.
 */
package com.alsaria.base.util;

import android.content.Context;
import android.widget.Toast;

import com.alsaria.base.R;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * A 1 followed by exactly ten more digits, eleven digits in all.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Either 15 digits, or 17 digits followed by a digit or an X in either case.
     */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final Pattern EIGHT_NUMBER = Pattern.compile("^\\d{8}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern POST = Pattern.compile("^\\d{6}$");
    // 备注里不允许的特殊字符
    private static final String FILTER_REGEX = "[`~@#$%^&*+=|{}':;\\[\\]<>/￥…—【】‘；：”“’]";

    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isEmpty(String str) {
        // Unlike equalsNullOrEmpty, text made only of whitespace counts as empty, but the text
        // "null" does not.
        return str == null || str.trim().length() == 0;
    }

    /**
     * null、空串或"null"时为true
     */
    public static boolean equalsNullOrEmpty(String str) {
        // The "null" check ignores case, so "NULL" counts too, while " " does not.
        return str == null || str.length() == 0 || "null".equalsIgnoreCase(str);
    }

    public static String getNotNullStr(String str) {
        return equalsNullOrEmpty(str) ? "" : str;
    }

    /**
     * 去掉小数点后多余的0和小数点，如"10.00"为"10"，"12.50"为"12.5"
     */
    public static String subZeroAndDot(String s) {
        if (s == null) {
            return "";
        }
        s = s.trim();
        // Requiring the dot after index 0 keeps integers such as "100" from losing their zeros.
        // For example, "10.00" becomes "10." and then "10", while ".50" is left unchanged.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    public static boolean isPhone(String str) {
        // Only the phone and ID card checks trim first; the other validators match the raw string,
        // so surrounding spaces make them fail.
        return str != null && PHONE.matcher(str.trim()).matches();
    }

    public static boolean isIdCard(String str) {
        return str != null && ID_CARD.matcher(str.trim()).matches();
    }

    public static boolean is8Number(String str) {
        return str != null && EIGHT_NUMBER.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /**
     * 邮编：6位数字
     */
    public static boolean checkPost(String str) {
        return str != null && POST.matcher(str).matches();
    }

    /**
     * 数字转为中文，如"1"为"一"，"12"为"十二"，"20"为"二十"
     */
    public static String toChinese(String str) {
        int n;
        try {
            n = Integer.parseInt(str.trim());
        } catch (Exception e) {
            return str;
        }
        // Non-numeric input, negative numbers and values of 100 or more are returned unchanged.
        if (n < 0 || n >= 100) {
            return str;
        }
        if (n < 10) {
            return CHINESE_DIGITS[n];
        }
        int tens = n / 10;
        int units = n % 10;
        // For example, 15 drops the tens digit 1 and gives "十五", and 30 drops the zero unit and
        // gives "三十".
        return (tens == 1 ? "" : CHINESE_DIGITS[tens]) + "十" + (units == 0 ? "" : CHINESE_DIGITS[units]);
    }

    /**
     * 去掉特殊字符
     */
    public static String stringFilter(String str) {
        if (str == null) {
            return "";
        }
        // Every matching character is removed on its own, so "a#b$c" becomes "abc".
        return str.replaceAll(FILTER_REGEX, "");
    }

    /**
     * 含有特殊字符时提示并返回true
     */
    public static boolean stringFilterFlag(Context context, String str) {
        if (str == null) {
            return false;
        }
        // Any difference from the filtered copy means the text had a special character, for
        // example "a#b".
        if (!str.replaceAll(FILTER_REGEX, "").equals(str)) {
            Utils.showToast(context, R.drawable.face_fail, "不支持输入特殊字符", Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }
}

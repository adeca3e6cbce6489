/*
 * Hands dp-to-pixel conversion to Utils.dp2px with the given context.
 */
package com.alsaria.base.util;

import android.content.Context;

/**
 * 设备相关
 */
public class MobileUtil {

    public static int dip2px(Context context, int dp) {
        return Utils.dp2px(context, dp);
    }
}

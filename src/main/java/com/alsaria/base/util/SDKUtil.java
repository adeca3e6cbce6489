/*
 * View helpers that hide differences between API levels and check the type of layout params.
 */
package com.alsaria.base.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按系统版本调用的View方法
 */
public class SDKUtil {

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists from API 16. Older devices fall back to the deprecated
        // setBackgroundDrawable, which is why the deprecation warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose params cannot hold margins, or have no params yet (null), are left as they
        // are. requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}

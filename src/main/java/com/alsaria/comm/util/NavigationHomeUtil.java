/*
 * Static helpers that start screens in other modules, loading each activity class by its fully
 * qualified name through Class.forName rather than referencing it directly. Every helper except
 * intentToAd passes its data as a Bundle under the extra key "bundle", which the target screens
 * read back. A ClassNotFoundException is only printed, so a missing target starts nothing and
 * leaves the caller open.
 */
package com.alsaria.comm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NavigationHomeUtil {

    /**
     * 跳转主页
     *
     * @param context
     */
    public static void intentToMain(Context context, boolean fromTab2) {
        try {
            Intent intent = new Intent(context, Class.forName("com.alsaria.home.ui.activity.MainActivity"));
            // CLEAR_TOP drops activities stacked above an existing main screen;
            // MainActivity.onNewIntent reads fromTab2 from this bundle to pick the order tab or
            // the first tab.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromTab2", fromTab2);
            intent.putExtra("bundle", bundle);
            // The context must be an Activity here, since it is cast and finished right after the
            // start.
            context.startActivity(intent);
            ((Activity) context).finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转广告页面
     *
     * @param context
     */
    public static void intentToAd(Context context) {
        try {
            Intent intent = new Intent(context, Class.forName("com.alsaria.home.ui.activity.HomeAdActivity"));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转登录
     *
     * @param context
     */
    public static void intentToLogin(Context context, boolean islauch) {
        try {
            Intent intent = new Intent(context,
                    Class.forName("com.alsaria.module_login.ui.activity.LoginActivity"));
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLauch", islauch);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
            // Only the launch path finishes the caller, so context must be an Activity when
            // islauch is true; otherwise login opens above the current screen.
            if (islauch) {
                ((Activity) context).finish();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到日期时间选择页面
     */
    public static void intent2DateTimeActivity(Context context, Bundle extras) {
        try {
            Intent intent = new Intent(context, Class.forName("com.alsaria.order.ui.activity.DateSelectActivity"));
            // The caller's Bundle is nested whole under "bundle", not merged into the intent's own
            // extras; the two order-fill helpers below do the same.
            intent.putExtra("bundle", extras);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到线路门票订单填写页面
     */
    public static void intent2TicketFillActivity(Context context, Bundle extras) {
        try {
            Intent intent = new Intent(context, Class.forName("com.alsaria.order.ui.activity.OrderFillActivity"));
            intent.putExtra("bundle", extras);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到酒店订单填写界面
     */
    public static void intent2HotelOrderFillActivity(Context context, Bundle extras) {
        try {
            Intent intent = new Intent(context, Class.forName("com.alsaria.order.ui.activity.HotelOrderFillActivity"));
            intent.putExtra("bundle", extras);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void intent2OrderPayActivity(Context context, Bundle extras, String callbackActivityName, String callbackControllerName) {
        try {
            Intent intent = null;

            // The activity name is checked first: "OrderPayActivity" opens the pay screen even if
            // the controller is "TicketViewController"; "MainActivity", or that controller with
            // any other activity name, opens the main screen.
            if ("OrderPayActivity".equals(callbackActivityName)) {
                intent = new Intent(context, Class.forName("com.alsaria.order.ui.activity.OrderPayActivity"));
            } else if ("MainActivity".equals(callbackActivityName)
                    || "TicketViewController".equals(callbackControllerName)) {
                intent = new Intent(context, Class.forName("com.alsaria.home.ui.activity.MainActivity"));
            }

            // Any other pair of names leaves intent null, and nothing is started.
            if (intent == null) {
                return;
            }
            intent.putExtra("bundle", extras);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Opens a screen in another module: Archmage resolves the schema to an Activity class, and the
 * caller's intent, extras included, is retargeted at that class.
 */
package com.alsaria.base.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alsaria.base.archmage.Archmage;

/**
 * 按schema（biz/Activity）跳转到其他模块的页面
 */
public class LvmmTransfer {

    public static void startActivity(Context context, String schema, Intent intent) {
        intent.setClass(context, Archmage.obtainActivityClass(schema));
        // A context that is not an Activity has no task of its own, so the platform requires
        // FLAG_ACTIVITY_NEW_TASK to start an Activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

/*
 * Routes lookups from the shared dispatcher base to this module's own entry points. Only activity
 * lookup is answered, and only for the WeChat pay callback matched by its simple class name. Both
 * action dispatch methods return null for every action and argument list.
 */
package com.alsaria.alsaria;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alsaria.base.archmage.ArchmageAbsDispatcher;
import com.alsaria.base.archmage.ArchmageAsyncListener;
import com.alsaria.alsaria.wxapi.WXPayEntryActivity;

/**
 * 本地分发器，专为主项目服务，第三方微信等入口。
 */
public final class MainArchmageDispatcher extends ArchmageAbsDispatcher {

    @Override
    public Object dispatch(@NonNull String action, @Nullable Object... args) {
        return null;
    }

    @Override
    public Object dispatchAsync(@NonNull String action, @Nullable ArchmageAsyncListener listener, @Nullable Object... args) {
        return null;
    }

    @Override
    public Class<? extends Activity> provideActivityClassByName(@NonNull String name) {
        //微信回调Activity
        if (WXPayEntryActivity.class.getSimpleName().equals(name)) {
            return WXPayEntryActivity.class;
        }
        // Any other name, including one that differs only in case, gives null, so callers must
        // handle a missing class.
        return null;
    }

}

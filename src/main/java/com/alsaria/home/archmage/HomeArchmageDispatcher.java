/*
 * Home module's dispatcher for the Archmage routing base class: it resolves activity classes by
 * simple name, while both path dispatch methods return null for every path and extras.
 */
package com.alsaria.home.archmage;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alsaria.base.archmage.ArchmageAbsDispatcher;
import com.alsaria.base.archmage.ArchmageAsyncListener;
import com.alsaria.home.ui.activity.MainActivity;

public class HomeArchmageDispatcher extends ArchmageAbsDispatcher {

    @Override
    public Object dispatch(@NonNull String path, @Nullable Object... extras) {
        return null;
    }

    @Override
    public Object dispatchAsync(@NonNull String path, @Nullable ArchmageAsyncListener listener, @Nullable Object... extras) {
        return null;
    }

    /**
     * 根据简单类名返回Activity的Class
     * @param name 简单类名
     * @return Class
     */
    @Override
    public Class<? extends Activity> provideActivityClassByName(@NonNull String name) {
        // Only the name "MainActivity" matches; any other name, including that of another activity
        // in this module, yields null.
        Class<? extends Activity> cls = null;
        if (MainActivity.class.getSimpleName().equals(name)) {
            cls = MainActivity.class;
        }
        return cls;
    }
}

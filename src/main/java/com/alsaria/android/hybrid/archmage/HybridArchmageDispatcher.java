/*
 * Resolves Archmage lookups for the hybrid module. An activity name maps to WebViewActivity and
 * the getLvmmWebFragment action to a new LvmmWebFragment. Anything else, and every asynchronous
 * request, gets null.
 */
package com.alsaria.android.hybrid.archmage;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.android.hybrid.fragment.LvmmWebFragment;
import com.alsaria.base.archmage.ArchmageAbsDispatcher;
import com.alsaria.base.archmage.ArchmageAsyncListener;

/**
 * Hybrid模块的Archmage调度器
 */

public class HybridArchmageDispatcher extends ArchmageAbsDispatcher {
    static final String ACTION_GET_WEBFRAGMENT = "getLvmmWebFragment";

    @Override
    public Class<? extends Activity> provideActivityClassByName(@NonNull String activityName) {
        // Matching is on the simple class name, so callers must pass exactly "WebViewActivity".
        if (WebViewActivity.class.getSimpleName().equals(activityName))
            return WebViewActivity.class;

        return null;
    }

    @Override
    public Object dispatch(@NonNull String action, @Nullable Object... objs) {
        if (ACTION_GET_WEBFRAGMENT.equals(action)) {
            // Each call builds a fresh fragment; the caller supplies the arguments bundle that its
            // onCreate reads.
            return new LvmmWebFragment();
        }

        return null;
    }

    @Override
    public Object dispatchAsync(@NonNull String action, @Nullable ArchmageAsyncListener listener, @Nullable Object... objs) {
        return null;
    }

}

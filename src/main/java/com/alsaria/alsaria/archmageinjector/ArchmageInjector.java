/*
 * Registers the main, home, hybrid and order modules' dispatcher classes with Archmage under those
 * string keys, then logs how many milliseconds the registration took.
 */
package com.alsaria.alsaria.archmageinjector;

import android.os.SystemClock;

import com.alsaria.android.hybrid.archmage.HybridArchmageDispatcher;
import com.alsaria.base.archmage.Archmage;
import com.alsaria.base.util.L;
import com.alsaria.home.archmage.HomeArchmageDispatcher;
import com.alsaria.alsaria.MainArchmageDispatcher;
import com.alsaria.order.archmage.OrderArchmageDispatcher;

/**
 * 注入各模块的 Archmage 分发器
 */
public final class ArchmageInjector {
    private static String TAG = ArchmageInjector.class.getSimpleName();

    /**
     * The private constructor blocks instances, so only the static inject method is used.
     */
    private ArchmageInjector() {

    }

    /**
     * 注入 main、home、hybrid、order 模块的分发器，并记录耗时
     */
    public static void inject() {
        // uptimeMillis is not shifted by wall-clock changes, so the logged difference is a true
        // elapsed time.
        long t = SystemClock.uptimeMillis();
        Archmage.injectDispatcher("main", MainArchmageDispatcher.class);
        Archmage.injectDispatcher("home", HomeArchmageDispatcher.class);
        Archmage.injectDispatcher("hybrid", HybridArchmageDispatcher.class);
        Archmage.injectDispatcher("order", OrderArchmageDispatcher.class);
        L.d(TAG, "inject time:" + (SystemClock.uptimeMillis() - t) + "ms");
    }
}

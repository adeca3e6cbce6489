/*
 * Application delegate for Tinker. When the base context is attached, it sends Tinker's logging
 * through TinkerLogger. On create, it can point BaseAPI's address fields at a host read from the
 * alsaria.server system property, injects the Archmage dispatcher, and then hands the real
 * Application to LibraryInit.
 */
package com.alsaria.alsaria.app.tinker;

import android.app.Application;
import android.content.Context;

import com.alsaria.alsaria.archmageinjector.ArchmageInjector;
import com.alsaria.alsaria.init.LibraryInit;
import com.alsaria.http.BaseAPI;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * ProxyApplication 的代理：注入 Archmage 分发器并初始化各个库
 */
public class LvmmApplicationLike extends ApplicationLike {
    // 分发器每个进程只能注入一次
    private static boolean injected;

    public LvmmApplicationLike(Application application) {
        super(application);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        TinkerLog.setTinkerLogImp(new TinkerLogger());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 设置 alsaria.server 时，所有接口和 H5 都指向该地址（须在任何 Url 枚举加载之前）
        String server = System.getProperty("alsaria.server");
        // A null or empty property keeps BaseAPI's default addresses. The same value gets a "/"
        // added for the API address and the router path for the CMS address, and is used unchanged
        // for H5.
        if (server != null && server.length() > 0) {
            BaseAPI.URL_API_F = server + "/";
            BaseAPI.URL_CMS = server + "/usso/router/rest.do?";
            BaseAPI.URL_H5 = server;
        }
        // The flag is static, so a second onCreate in the same process skips injection but still
        // runs LibraryInit.
        if (!injected) {
            ArchmageInjector.inject();
            injected = true;
        }
        // Runs after the address override and the injection, so library setup sees both.
        LibraryInit.init(getApplication());
    }
}

/*
 * Application entry point that hands start-up to Tinker, naming both the loader class and the
 * application-like class it loads.
 */
package com.alsaria.alsaria.app;

import com.tencent.tinker.loader.app.TinkerApplication;

public class ProxyApplication extends TinkerApplication {


    public ProxyApplication() {
        super(7, "com.alsaria.alsaria.app.tinker.LvmmApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

}

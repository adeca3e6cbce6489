/*
 * Robolectric test of app start: AppHost.server() runs once before the tests, then AppHost.launch
 * opens the launcher path and returns the login activity. The test checks the Application object
 * is ProxyApplication, the member layout is visible, and the route "hybrid/WebViewActivity"
 * resolves through Archmage to WebViewActivity.
 */
package com.alsaria.alsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alsaria.alsaria.app.ProxyApplication;
import com.alsaria.base.archmage.Archmage;
import com.alsaria.module_login.R;
import com.alsaria.testing.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts its delegate, and the launcher leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void host() {
        // Its return value, the server base used in WebContainerTest, is not needed here.
        AppHost.server();
    }

    @Test
    public void launcherLeadsToLoginWithTheDispatchersInjected() {
        Activity login = AppHost.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ProxyApplication);
        assertEquals(View.VISIBLE, login.findViewById(R.id.member_layout).getVisibility());
        // The class is compared by identity, so the route must map to exactly WebViewActivity, not
        // a subclass.
        assertEquals(com.alsaria.android.hybrid.activity.WebViewActivity.class,
                Archmage.obtainActivityClass("hybrid/WebViewActivity"));
    }
}

package com.alsaria.testing;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: the replacement server, the manifest's Application, the launcher
 * and the main looper until the login screen shows; prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @BeforeClass
    public static void host() {
        AppHost.server();
    }

    @Test
    public void start() {
        Activity login = AppHost.launch();
        System.out.println("== " + login.getClass().getSimpleName() + " ==");
        System.out.print(AppHost.screenText(login.getWindow().getDecorView()));
    }
}

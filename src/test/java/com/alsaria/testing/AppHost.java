package com.alsaria.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.home.ui.activity.MainActivity;
import com.alsaria.home.ui.activity.WelcomeActivity;
import com.alsaria.module_login.R;
import com.alsaria.order.bean.CountDown;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

/** Plays the host's part for the tests and the start command: the server, the launcher, the looper. */
public final class AppHost {
    private static String server;

    private AppHost() {
    }

    /**
     * Starts the replacement server once per JVM and points the app at it (the setting alsaria.server).
     * A test class calls it in its @BeforeClass, so that it comes before the app's start.
     */
    public static synchronized String server() {
        if (server == null) {
            server = Backend.start();
            System.setProperty("alsaria.server", server);
        }
        return server;
    }

    /** Runs the main looper, giving the network its time, until the condition holds (10 s at most). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets time pass on the main looper (timers, delayed posts). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the app started last, as Android would, and checks its class. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher screen, as the app starts (the server's data fresh); its splash leads to the login screen. */
    public static Activity launch() {
        server();
        Backend.reset();
        freshProcess();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        idleFor(1000);
        // With a stored session the splash first logs out on the server, then opens the login screen.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return follow(com.alsaria.module_login.ui.activity.LoginActivity.class);
    }

    /**
     * The 60 s resend countdown is one static object whose ticks die with a test's looper: a start
     * begins with none running, as a fresh process of the app would. The device's key store is there.
     */
    private static void freshProcess() {
        DeviceKeyStore.install();
        try {
            Field instance = CountDown.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
            Field timering = CountDown.class.getDeclaredField("isTimering");
            timering.setAccessible(true);
            timering.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** From the app's start, logs in by user name and password as a person would; returns the main screen. */
    public static MainActivity login(String userName, String password) {
        final Activity login = launch();
        ((EditText) login.findViewById(R.id.user_name_view)).setText(userName);
        ((EditText) login.findViewById(R.id.password_view)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return follow(MainActivity.class);
    }

    /** The texts that a person sees on a screen, one a line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

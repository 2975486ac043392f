package com.synolix.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.network.api.ApiClient;
import backend.BackendServer;

import app.notification.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the app's start under Robolectric: the backend stand-in runs on a free port
 * and the app's settings point at it; the launcher intent starts the splash screen, the main
 * looper runs until the splash screen opens the next one, and the privacy consent is accepted.
 */
@Config(application = WPApplication.class)
public abstract class StartHarness {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start(0);
        String base = "http://127.0.0.1:" + server.port();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, base + "/");
        System.setProperty("weather.game.base", base);
    }

    /** The application registers its notification helper on EventBus at every start. */
    @After
    public void unregisterNotificationHelper() {
        if (EventBus.getDefault().isRegistered(NotificationHelper.INSTANCE)) {
            EventBus.getDefault().unregister(NotificationHelper.INSTANCE);
        }
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Runs the main looper, its clock going on, for the given time (network answers arrive meanwhile). */
    protected static void run(Duration time) {
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launcher intent -> splash -> the screen it opens, with the privacy consent accepted. */
    protected static Activity launch() {
        // The user allows location, as the weather tab asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            run(Duration.ofMillis(200));
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the splash screen opened nothing");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) classOf(next);
        Activity main = Robolectric.buildActivity(type, next).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(R.id.confirmButton).performClick();
        }
        run(Duration.ofSeconds(3));
        return main;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }
}

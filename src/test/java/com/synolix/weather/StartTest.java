/*
 * Tests the app's start under Robolectric against the local backend held by StartHarness, whose
 * server field, launch() and texts() the tests use. The first goes through the harness's launch()
 * to the main screen. It checks the guest token, the stored policy flag and the five pager pages,
 * then fetches the same weather answer from the server and finds its temperature on screen. The
 * second makes the ad-status route throw and still expects the main screen. The third builds
 * MainActivity directly and expects no permission request until the policy dialog is confirmed.
 */
package com.synolix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import app.ads.UserSession;

import backend.BackendServer;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StartHarness {

    @Test
    public void splashLogsInAsAGuestAndTheMainScreenShowsTheWeatherFromTheBackend() throws Exception {
        Activity main = launch();

        assertEquals(MainActivity.class, main.getClass());
        // A non-empty session token is the only sign of the guest login checked here; its value is
        // not compared with anything.
        assertTrue(UserSession.INSTANCE.getToken().length() > 0);
        assertTrue(MMKV.defaultMMKV().getBoolean("MMKV_HAS_AGREED_POLICY", false));
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The weather tab draws its own title bar (city, date, add-city), with no action bar over it.
        assertNull(((AppCompatActivity) main).getSupportActionBar());

        String now;
        // The expected temperature is read straight from the harness's server for adcode 110000,
        // so the test follows whatever that server answers rather than a fixed value.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port()
                + "/app/makemoneyweather/nowandhour?adcode=110000").openStream()) {
            now = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String temp = new JSONObject(now).getJSONObject("data").getJSONObject("weathernow").getString("temp");
        List<String> shown = texts(main.getWindow().getDecorView(), new ArrayList<>());
        // contains compares whole entries, so one collected text must equal the temperature plus
        // the degree sign exactly; the failure message prints every collected text.
        assertTrue(shown + " shows no " + temp + "°", shown.contains(temp + "°"));

        // One back press, then away and back within the three seconds: the app stays open.
        main.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Still not finishing after the pause and resume means the single back press did not close
        // the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void anErrorAnswerToTheAdStatusStillLeavesTheSplashScreen() throws Exception {
        String path = "/app/makemoneyplatform/androidmodulemarketopenstatus";
        // routes is private, so it is read by reflection; the nested Handler type is loaded by its
        // binary name.
        Field field = BackendServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Object> routes = (Map<String, Object>) field.get(server);
        Class<?> handler = Class.forName("backend.BackendServer$Handler");
        // The proxy implements Handler so that any call on it throws. put returns the handler it
        // replaces, which is kept to be put back.
        Object status = routes.put(path, Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[] {handler},
                (proxy, method, args) -> { throw new IllegalStateException("down"); }));
        try {
            assertEquals(MainActivity.class, launch().getClass());
        } finally {
            // Restored in finally, so the original route returns even when the assertion fails.
            routes.put(path, status);
        }
    }

    @Test
    public void permissionsAreAskedForOnlyOnceThePrivacyPolicyIsAgreedTo() {
        // setup() runs create, start and resume without the harness's launch(), so the policy
        // dialog is still open.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getLastRequestedPermission());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        // Runs the main-looper work posted by the click, so the permission request it leads to is
        // recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions.length > 0);
    }
}

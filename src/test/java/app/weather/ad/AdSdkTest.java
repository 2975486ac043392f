/*
 * Runs the app's ad managers under the real WPApplication start. Each test loads through
 * ExpressAdManager, FullScreenAdManager, RewardAdManager or SplashAdManager into an activity built
 * for that test, then shows the result and records the callbacks in order. Loads answer
 * asynchronously, so every step calls idle to drain the main looper before asserting. Failure
 * callbacks write their message into events, and the assertion messages print that list, so a
 * failed load shows its reason instead of a bare null.
 */
package app.weather.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import ads.provider.huawei.HuaweiInterstitialAd;
import ads.provider.huawei.HuaweiNativeAd;

import app.ad.core.Ad;
import app.ad.core.FullScreenAdManager;
import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;
import app.ad.express.ExpressAdManager;
import app.ad.reward.BaseRewardAd;
import app.ad.reward.RewardAdManager;
import app.ad.reward.RewardCallback;
import app.ad.reward.RewardLoadListener;
import app.ad.splash.SplashAd;
import app.ad.splash.SplashAdManager;
import app.ad.splash.SplashCallback;
import app.ad.splash.SplashLoadListener;
import app.ads.AdManager;

import com.huawei.hms.ads.nativead.NativeView;
import com.synolix.weather.WPApplication;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.greenrobot.eventbus.EventBus;
import app.notification.NotificationHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The application start initialises the ad SDKs and registers the loaders
 * (AdSdk.init), the main screen's hook prefetches, and each manager then serves its ads through
 * the SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WPApplication.class)
public class AdSdkTest {
    /**
     * Built and set up for each test instance, so every test loads and shows into a fresh
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callbacks append here in the order they run; the order assertions and the failure messages
     * both read this list.
     */
    private final List<String> events = new ArrayList<>();

    /** The application registers its notification helper on EventBus at every start; one start per test. */
    @After
    public void unregisterNotificationHelper() {
        // EventBus throws when an already registered object registers again, so leaving the helper
        // registered would break the next test's application start.
        if (EventBus.getDefault().isRegistered(NotificationHelper.INSTANCE)) {
            EventBus.getDefault().unregister(NotificationHelper.INSTANCE);
        }
    }

    /**
     * Runs only the tasks already due on the main looper, without moving its clock; delayed tasks
     * stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMainScreenHookPrefetchesFeedAndFullScreenAdsThatAreThenShown() {
        // Attaching the main screen's hook starts the prefetch; idle lets it finish before the
        // managers are asked for ads.
        ActivityHooks.companion.attachToActivity(activity);
        idle();

        BaseAd[] express = new BaseAd[1];
        ExpressAdManager.INSTANCE.loadAd(new app.ad.express.AdLoadListener() {
            public void onSucceed(BaseAd ad) { express[0] = ad; }
            public void onFailed(String vender, String error) { events.add("failed " + error); }
        }, activity);
        idle();
        assertNotNull(events.toString(), express[0]);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The container is set as the activity's content before showing. The test then expects the
        // ad to have added at least one child view to it.
        express[0].showInContainer(container, new AdViewListener() {
            public void onAdViewed() { events.add("viewed"); }
            public void onAdClicked() { }
            public void onAdFailed(String vender) { events.add("failed"); }
        }, activity);
        idle();
        assertTrue(container.getChildCount() > 0);

        Ad[] full = new Ad[1];
        FullScreenAdManager.INSTANCE.loadAd(new app.ad.core.AdLoadListener() {
            public void onSucceed(Ad ad) { full[0] = ad; }
            public void onFailed(String placement, String message) { events.add("failed " + message); }
        }, activity);
        idle();
        assertNotNull(events.toString(), full[0]);
    }

    @Test
    public void aRewardedVideoReportsShownCompletedRewardedClosedAndCountsTheDay() {
        BaseRewardAd[] loaded = new BaseRewardAd[1];
        RewardAdManager.instance.showRewardAd(new RewardLoadListener() {
            public void onSucceed(BaseRewardAd ad) { loaded[0] = ad; }
            public void onFailed(String placement, String message) { events.add("failed " + message); }
        }, activity);
        idle();
        assertNotNull(events.toString(), loaded[0]);

        loaded[0].show(new RewardCallback() {
            public void onAdViewed() { events.add("viewed"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdClose() { events.add("closed"); }
            public void onVideoComplete() { events.add("completed"); }
            public void onRewardVerify() { events.add("rewarded"); }
            public void onAdFailed(String message) { events.add("failed " + message); }
        }, activity);
        idle();
        // Expected order: viewed first, completed before rewarded, closed last, and no click.
        assertEquals(List.of("viewed", "completed", "rewarded", "closed"), events);
        // The single show should leave today's reward video count in MMKV at 1.
        assertEquals(1, MMKV.defaultMMKV().getInt("MMKV_TODAY_REWARDVIDEO_COUNT", 0));
    }

    @Test
    public void aRewardedVideoAskedForWhilePreloadingTheSameIdGetsThatAd() {
        // The main screen's hook has a reward preload in flight, and nothing cached yet, when a task
        // asks for a video.
        RewardAdManager.getCache(RewardAdManager.instance).ads.clear();
        // The preload starts a load that has not answered yet. showRewardAd is called before any
        // idle, so two requests for the same ad id are open at once, and the waiting listener is
        // expected to receive the preloaded ad.
        RewardAdManager.instance.preload(activity);
        BaseRewardAd[] loaded = new BaseRewardAd[1];
        RewardAdManager.instance.showRewardAd(new RewardLoadListener() {
            public void onSucceed(BaseRewardAd ad) { loaded[0] = ad; }
            public void onFailed(String placement, String message) { events.add("failed " + message); }
        }, activity);
        idle();
        assertNotNull("the video would never come " + events, loaded[0]);
    }

    @Test
    public void aSplashShownWhilePreloadingTheSameIdGetsThatAdAndReportsItsEnd() {
        // The main screen's hook has a splash preload in flight when the splash asks for its ad.
        SplashAdManager.instance.preload(activity);
        SplashAd[] loaded = new SplashAd[1];
        // As with the rewarded video, the splash request comes before the preload answers, and it
        // must still receive an ad.
        SplashAdManager.instance.showSplashAd(new SplashLoadListener() {
            public void onSucceed(SplashAd ad) { loaded[0] = ad; }
            public void onFailed(String placement, String message) { events.add("failed " + message); }
        }, activity);
        idle();
        assertNotNull("the splash screen would wait for ever " + events, loaded[0]);

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The splash is expected to report onAdViewed first and to end with a close, whose reason
        // is recorded in the event text.
        loaded[0].show(container, new SplashCallback() {
            public void onAdClose(SplashCallback.CloseReason reason, String message) { events.add("closed " + reason); }
            public void onAdClicked() { }
            public void onAdViewed() { events.add("viewed"); }
        });
        idle();
        assertEquals("viewed", events.get(0));
        assertTrue(events.toString(), events.get(events.size() - 1).startsWith("closed"));
    }

    @Test
    public void huaweiFeedAdsShowInThePlainContainersTheAppPassesAndHuaweiFullScreenAdsLoad() throws Exception {
        // Writes a config with one "hw" ad id for type xxl (HW_FEED) and one for type qpsp
        // (HW_FULL). maxtimes 99 and intervaltime 0 keep either id from being capped or delayed.
        // loadConfig runs before the hook attaches, so the prefetch starts with this config.
        File config = new File(activity.getFilesDir(), "walkingmoney/config.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("{\"versionid\":\"9\",\"platformadidlist\":["
                + "{\"typeidentity\":\"xxl\",\"adidlist\":[{\"platformidentity\":\"hw\",\"maxtimes\":99,\"intervaltime\":0,\"adid\":\"HW_FEED\"}]},"
                + "{\"typeidentity\":\"qpsp\",\"adidlist\":[{\"platformidentity\":\"hw\",\"maxtimes\":99,\"intervaltime\":0,\"adid\":\"HW_FULL\"}]}]}")
                .getBytes(StandardCharsets.UTF_8));
        AdManager.INSTANCE.loadConfig(activity);
        ActivityHooks.companion.attachToActivity(activity);
        idle();

        BaseAd[] express = new BaseAd[1];
        // A load can return an ad of another type, so up to three loads are made, stopping at the
        // first HuaweiNativeAd.
        for (int i = 0; i < 3 && !(express[0] instanceof HuaweiNativeAd); i++) {
            ExpressAdManager.INSTANCE.loadAd(new app.ad.express.AdLoadListener() {
                public void onSucceed(BaseAd ad) { express[0] = ad; }
                public void onFailed(String vender, String error) { events.add("failed " + error); }
            }, activity);
            idle();
        }
        assertTrue(events + " " + express[0], express[0] instanceof HuaweiNativeAd);
        FrameLayout container = new FrameLayout(activity);
        // This container is never set as content, and no idle runs before the check. The native ad
        // must therefore add a NativeView as the first child of the plain container during
        // showInContainer itself.
        express[0].showInContainer(container, new AdViewListener() {
            public void onAdViewed() { }
            public void onAdClicked() { }
            public void onAdFailed(String vender) { events.add("failed"); }
        }, activity);
        assertTrue(container.getChildAt(0) instanceof NativeView);

        Ad[] full = new Ad[1];
        // The same rule applies to full-screen ads: up to three loads, stopping at the first
        // HuaweiInterstitialAd.
        for (int i = 0; i < 3 && !(full[0] instanceof HuaweiInterstitialAd); i++) {
            FullScreenAdManager.INSTANCE.loadAd(new app.ad.core.AdLoadListener() {
                public void onSucceed(Ad ad) { full[0] = ad; }
                public void onFailed(String placement, String message) { events.add("failed " + message); }
            }, activity);
            idle();
        }
        assertTrue(events + " " + full[0], full[0] instanceof HuaweiInterstitialAd);
    }
}

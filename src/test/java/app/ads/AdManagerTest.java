/*
 * Each test prepares MMKV entries and a config file, calls AdManager.INSTANCE.loadConfig, then
 * asks getAdPlatform for a placement. Per-id history lives in the default MMKV under
 * MMKV_ADCODE_TIMEPRE_<adid> (last use in ms) and MMKV_ADCODE_COUNTPRE_<adid> (number of uses).
 * The configs map xxl to AD_PLACEMENT_EXPRESS, jlsp to AD_PLACEMENT_REWARD_VIDEO and kp to
 * AD_PLACEMENT_SPLASH. AdManager is a singleton, so each test loads its own config before asking,
 * and the last loadConfig is the one in force.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.network.api.BackendTest;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The ad-id configuration from the backend (or the bundled asset) and the per-placement rotation. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends BackendTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * loadConfig reads this file, and init writes the fetched copy here.
     */
    private final File downloaded = new File(app.getFilesDir(), "walkingmoney/config.json");

    private void download(String json) throws Exception {
        // The directory may not exist yet in a fresh test sandbox.
        downloaded.getParentFile().mkdirs();
        Files.write(downloaded.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void initFetchesTheBackendConfigAndKeepsItForTheNextStart() {
        AdManager.INSTANCE.init(app);
        // idleUntil keeps idling until init's fetch has written the file.
        idleUntil(downloaded::exists);

        // init also stores the fetched versionid in the inter-process MMKV. Here that version is
        // "1".
        assertEquals("1", MMKV.mmkvWithID("WalkerMoneyInterProcessKV", 2)
                .getString("MMKV_INTER_PROCESS_CONFIG_VERSION", ""));
        AdManager.INSTANCE.loadConfig(app);
        assertEquals("AD_SLOT_ID_1", AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_SPLASH").getAdId());
        assertEquals("AD_SLOT_ID_2", AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_REWARD_VIDEO").getAdId());
    }

    @Test
    public void rotationTakesUnusedIdsFirstThenIdsPastTheirIntervalAndUnderTheirCap() throws Exception {
        long now = System.currentTimeMillis();
        // A was used a minute ago (interval 30 s, cap reached), B a minute ago (interval 30 s, cap
        // free), C two minutes ago but its interval (600 s) has not passed; D never.
        MMKV kv = MMKV.defaultMMKV();
        kv.putLong("MMKV_ADCODE_TIMEPRE_A", now - 60_000).putInt("MMKV_ADCODE_COUNTPRE_A", 3);
        kv.putLong("MMKV_ADCODE_TIMEPRE_B", now - 60_000).putInt("MMKV_ADCODE_COUNTPRE_B", 1);
        kv.putLong("MMKV_ADCODE_TIMEPRE_C", now - 120_000).putInt("MMKV_ADCODE_COUNTPRE_C", 1);
        download("{\"versionid\":\"7\",\"platformadidlist\":[{\"typeidentity\":\"xxl\",\"adidlist\":["
                + "{\"platformidentity\":\"csj\",\"maxtimes\":3,\"intervaltime\":30,\"adid\":\"A\"},"
                + "{\"platformidentity\":\"gdt\",\"maxtimes\":5,\"intervaltime\":600,\"adid\":\"C\"},"
                + "{\"platformidentity\":\"bjx\",\"maxtimes\":5,\"intervaltime\":30,\"adid\":\"D\"},"
                + "{\"platformidentity\":\"csj\",\"maxtimes\":5,\"intervaltime\":30,\"adid\":\"B\"}]}]}");
        AdManager.INSTANCE.loadConfig(app);

        // D has no stored time, so it wins even though A comes first in the list.
        assertEquals("D", AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_EXPRESS").getAdId());
        // A is past its 30 s interval but has reached its cap of 3 uses. C's 120 s is still under
        // its 600 s interval. B is 60 s past a 30 s interval with 1 of 5 uses, so it qualifies.
        assertEquals("B", AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_EXPRESS").getAdId());
        // Now A is capped, B and D were just used and C is inside its interval: the longest unused, C.
        assertEquals("C", AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_EXPRESS").getAdId());
        // Each pick adds one to the id's count, so B goes from 1 to 2.
        assertEquals(2, kv.getInt("MMKV_ADCODE_COUNTPRE_B", 0));
    }

    @Test
    public void countsFromAnEarlierDayStartAgainAtZero() throws Exception {
        MMKV kv = MMKV.defaultMMKV();
        // Two days back with a count of 5, equal to Y's cap of 5.
        kv.putLong("MMKV_ADCODE_TIMEPRE_Y", System.currentTimeMillis() - 2 * 86_400_000L)
                .putInt("MMKV_ADCODE_COUNTPRE_Y", 5);
        // X was used 1 s ago, inside its 10 s interval, so X cannot be picked.
        kv.putLong("MMKV_ADCODE_TIMEPRE_X", System.currentTimeMillis() - 1_000).putInt("MMKV_ADCODE_COUNTPRE_X", 1);
        download("{\"versionid\":\"8\",\"platformadidlist\":[{\"typeidentity\":\"jlsp\",\"adidlist\":["
                + "{\"platformidentity\":\"csj\",\"maxtimes\":5,\"intervaltime\":10,\"adid\":\"X\"},"
                + "{\"platformidentity\":\"csj\",\"maxtimes\":5,\"intervaltime\":10,\"adid\":\"Y\"}]}]}");
        AdManager.INSTANCE.loadConfig(app);

        // Y reached its cap two days ago; today it is free again.
        assertEquals("Y", AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_REWARD_VIDEO").getAdId());
        // The old count is dropped, not added to: the result is 0 + 1 = 1, not 6.
        assertEquals(1, kv.getInt("MMKV_ADCODE_COUNTPRE_Y", 0));
    }

    @Test
    public void aBrokenDownloadedConfigFallsBackToTheBundledAsset() throws Exception {
        download("{\"versionid\":\"9\",\"platformadidlist\":[{\"typeidentity\":\"kp\",\"adidlist\":["
                + "{\"platformidentity\":\"gdt\",\"maxtimes\":5,\"intervaltime\":30,\"adid\":\"Z\"}]}]}");
        AdManager.INSTANCE.loadConfig(app);
        // A valid file comes first, so its single kp id Z becomes the splash pick.
        assertEquals("Z", AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_SPLASH").getAdId());

        // The same file cut off mid-array cannot be parsed.
        download("{\"versionid\":\"9\",\"platformadidlist\":[{\"typeidentity\":\"kp\",\"adidlist\":[");
        AdManager.INSTANCE.loadConfig(app);

        // The bundled asset replaces the earlier valid config rather than keeping Z.
        assertEquals("AD_SLOT_ID_1", AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_SPLASH").getAdId());
        assertEquals("csj", AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_FULLSCREEN_VIDEO").getPlatformIdentity());
    }
}

/*
 * Checks RandomCoinsLimiter's daily cap, which counts the coins got today and forgets them once
 * the stored time of the last gain falls on an earlier day. setUp moves the Android clock to real
 * time and resets today's count before each test.
 */
package app.rewards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RandomCoinsLimiterTest {
    private final RandomCoinsLimiter limiter = RandomCoinsLimiter.INSTANCE;

    @Before
    public void setUp() {
        // Android's clock under Robolectric starts near 1970; the app stamps real time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        MMKV.initialize(RuntimeEnvironment.getApplication());
        limiter.resetToday();
    }

    @Test
    public void coinsGotTodayCountTowardsTheDailyLimit() {
        // Worked number: after 150 coins, 50 more stays within the limit and 51 exceeds it, which
        // puts the daily limit at 200.
        limiter.addGotCoins(150);
        assertFalse(limiter.exceedsDailyLimit(50));
        assertTrue(limiter.exceedsDailyLimit(51));
    }

    @Test
    public void coinsGotOnAnEarlierDayAreForgotten() {
        limiter.addGotCoins(200);
        // Moving the stored time back two days makes the 200 coins belong to an earlier day, so
        // asking for 200 passes.
        MMKV.defaultMMKV().putLong("MMKV_LAST_GOT_RANDOM_COINS_TIME", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        assertFalse(limiter.exceedsDailyLimit(200));
    }
}

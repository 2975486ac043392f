/*
 * Caps the coins granted at random each day at 200, keeping the day's running total and the time
 * of the last grant in the default MMKV store. exceedsDailyLimit first zeroes both when the last
 * grant was not today, so callers check it before calling addGotCoins.
 */
package app.rewards;

import android.text.format.DateUtils;

import com.tencent.mmkv.MMKV;

/**
 * 计算随机得金币的限制；
 **/
public final class RandomCoinsLimiter {

    public static final RandomCoinsLimiter INSTANCE = new RandomCoinsLimiter();

    /**
     * 获取随机金币增加金币数量
     */
    public final void addGotCoins(int coins) {
        final int current = MMKV.defaultMMKV().getInt("MMKV_TODAY_GOT_RANDOM_COINS", 0);
        MMKV.defaultMMKV().putInt("MMKV_TODAY_GOT_RANDOM_COINS", current + coins);
        // 记录当前时间
        MMKV.defaultMMKV().putLong("MMKV_LAST_GOT_RANDOM_COINS_TIME", System.currentTimeMillis());
    }

    /**
     * 再获得 coins 个金币是否会超过每日上限；不是今天的记录先清零
     */
    public final boolean exceedsDailyLimit(int coins) {
        // The default of 0 is never today, so the very first check resets the counters.
        final boolean today = DateUtils.isToday(MMKV.defaultMMKV().getLong("MMKV_LAST_GOT_RANDOM_COINS_TIME", 0L));
        if (!today) {
            resetToday();
        }
        final int current = MMKV.defaultMMKV().getInt("MMKV_TODAY_GOT_RANDOM_COINS", 0);
        // With 190 already granted, 10 more makes 200 and passes, while 11 makes 201 and exceeds.
        return (coins + current) > getDailyLimit();
    }

    public final void resetToday() {
        MMKV.defaultMMKV().putInt("MMKV_TODAY_GOT_RANDOM_COINS", 0);
        MMKV.defaultMMKV().putLong("MMKV_LAST_GOT_RANDOM_COINS_TIME", 0L);
    }

    public final int getDailyLimit() {
        return 200;
    }

}

/*
 * Keeps today's step count current by polling a bound step-counting service on a Handler message
 * that reschedules itself. Each tick stores the service count and adds the new-user bonus kept in
 * MMKV. It then writes the total under today's date in a multi-process MMKV string set and posts a
 * StepsRefreshedEvent. startStepService binds the service and queues the first tick; the two
 * switch methods only change the delay between ticks.
 */
package app.walk;

import app.ads.AppLogger;

import app.ads.AppUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.stepcounter.service.IStepService;

import com.rmyc.stepcounter.TodayStepService;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.text.StringsKt;

/**
 * 步数管理，连接 TodayStepService
 * 并定时刷新、保存今天的走路步数
 */
public final class WalkManager {


    /**
     * Last count read from the service; it stays 0 until the service is bound and a tick has run.
     */
    public static int baseSteps = 0;
    /**
     * Read on every reschedule, so a change takes effect from the next queued tick.
     */
    public static long refreshIntervalMs = 60 * 1000; // 1分钟刷新一次
    public static final Handler handler;
    public static IStepService stepService;

    public static final WalkManager INSTANCE;

    static {
        WalkManager obj = new WalkManager();
        INSTANCE = obj;
        // The no-argument Handler binds to the Looper of the thread that first loads this class,
        // so that thread must have a Looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {

                if (message.what != 1000) {
                    return;
                }

                try {

                    // Until onServiceConnected sets stepService, a tick records 0 from the
                    // service, so the total is just the bonus.
                    INSTANCE.setBaseSteps(stepService != null ? stepService.getSteps() : 0);
                    INSTANCE.saveStepsForToday(INSTANCE.getTotalSteps());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new StepsRefreshedEvent(INSTANCE.getTotalSteps(), System.currentTimeMillis()));

                    // The next tick is queued only after saving and posting succeed; if anything
                    // throws before this line, the catch below requeues it.
                    sendEmptyMessageDelayed(1000, refreshIntervalMs);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    AppLogger.INSTANCE.debugWithTag("WalkManager", "refreshedSteps:" + INSTANCE.getTotalSteps() + ", Date:" + simpleDateFormat.format(new Date()));

                } catch (Exception e) {
                    // A failed read, such as a dead step service, skips this refresh only; the
                    // one pending refresh is posted again.
                    removeMessages(1000);
                    sendEmptyMessageDelayed(1000, refreshIntervalMs);
                }
            }
        };
    }

    /**
     * 将刷新频率变成前台模式：每5秒刷新一次，并记录日志
     */
    public final void switchToForegroundRefresh() {
        refreshIntervalMs = 5*1000; // 5秒刷新一次
        // Removing the pending tick before queuing a new one keeps a single refresh chain, and the
        // first tick at the new rate comes 5 seconds from now.
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, refreshIntervalMs);
        AppLogger.INSTANCE.debugWithTag("WalkManager", "changeToForegroundRefreshMode");
    }

    /**
     * 将刷新频率变成后台模式：每1分钟刷新一次，并记录日志
     */
    public final void switchToBackgroundRefresh() {
        refreshIntervalMs = 60 * 1000; // 1分钟刷新一次
        // Same restart as the foreground switch, with the next tick 60 seconds out.
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, refreshIntervalMs);
        AppLogger.INSTANCE.debugWithTag("WalkManager", "changeToBackgroundRefreshMode");
    }


    /**
     * 获取现在的步数：服务提供的步数加上新用户默认步数
     *
     * @return 总步数
     */
    public final int getTotalSteps() {
        // For example, 1200 from the service plus a stored bonus of 500 gives 1700; when no bonus
        // is stored the key reads 0.
        return baseSteps + MMKV
                .defaultMMKV()
                .getInt("MMKV_KEY_NEW_USER_DEFAULT_STEP_COUNT", 0);
    }

    /**
     * 从 MMKV 中获取保存的步数数据
     *
     * @return 步数数据
     */
    public final Map<String, Integer> loadStepRecords() {
        Map<String, Integer> records = new LinkedHashMap<>();
        try {
            MMKV mmkv = MMKV.mmkvWithID("WalkerMoneyInterProcessKV", MMKV.MULTI_PROCESS_MODE);
            // Each entry is a "date/steps" string, with the date in the yyyy-MM-dd form that
            // saveStepsForToday writes; a missing key yields the empty default set.
            Set<String> stepRecords = mmkv.decodeStringSet("MMKV_INTER_PROCESS_STEPS_DATA", new LinkedHashSet<String>());

            for (String step : stepRecords) {
                // If two entries share a date, the one iterated last wins in the map.
                records.put(
                        StringsKt.split(step, new String[]{"/"}, false, 0).get(0),
                        Integer.parseInt(StringsKt.split(step, new String[]{"/"}, false, 0).get(1))
                );
            }
        } catch (Exception e) {
            // A malformed entry, with no slash or a non-numeric count, throws. When AppUtils
            // reports debug it is rethrown; otherwise the entries parsed before it are returned.
            if (AppUtils.INSTANCE.isDebug()) throw e;
        }
        return records;
    }

    public final void startStepService(Context context) {

        try {
            Intent intent = new Intent(context, TodayStepService.class);
            context.startService(intent);
            // Flag 1 is BIND_AUTO_CREATE, and the earlier startService keeps the service running
            // apart from this binding. stepService is set later, asynchronously, by
            // StepServiceConnection.
            context.bindService(intent, new StepServiceConnection(), 1);
            // Queues the first tick; each later tick reschedules itself from the handler.
            handler.sendEmptyMessageDelayed(1000, refreshIntervalMs);
        } catch (Exception e) {
            if (AppUtils.INSTANCE.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }

    }

    public final void setBaseSteps(int steps) {
        baseSteps = steps;
        System.currentTimeMillis();
    }

    public final void saveStepsForToday(int todaySteps) {
        // The key uses the default locale and time zone and must match the format that
        // loadStepRecords parses back.
        String today = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new Date());
        Set<String> newStepRecords = new LinkedHashSet<>();
        boolean hasTodayRecord = false;
        // Rewrites the whole set, replacing today's entry and keeping other days. Stored today/800
        // and an earlier day/5000, saved with todaySteps 950, become today/950 and the earlier day
        // unchanged. Only what loadStepRecords returns is written back.
        Map<String, Integer> stepRecords = loadStepRecords();
        Iterator<Map.Entry<String, Integer>> iterator = stepRecords.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            String date = entry.getKey();
            int steps = entry.getValue();
            if (date.equals(today)) {
                newStepRecords.add(date + "/" + todaySteps);
                hasTodayRecord = true;
            } else {
                newStepRecords.add(date + "/" + steps);
            }
        }
        // No entry for today exists yet, as on the first tick of a new day, so one is added.
        if (!hasTodayRecord) {
            newStepRecords.add(today + "/" + todaySteps);
        }
        // MULTI_PROCESS_MODE lets other processes that open the same ID see this set.
        MMKV mmkv = MMKV.mmkvWithID("WalkerMoneyInterProcessKV", MMKV.MULTI_PROCESS_MODE);
        mmkv.encode("MMKV_INTER_PROCESS_STEPS_DATA", newStepRecords);
    }

    /**
     * 回调服务通讯
     */
    public final static class StepServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {


            // Wraps the binder in the IStepService proxy that each tick reads steps from.
            // onServiceDisconnected leaves it set, so later ticks keep calling it.
            stepService = IStepService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

}

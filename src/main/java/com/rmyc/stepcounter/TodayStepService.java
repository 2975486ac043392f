/*
 * A bound service that turns the boot-relative step counter into today's count and serves it
 * through IStepService. onCreate opens the today_steps preferences and registers for counter
 * events. Each event stores the day, that day's starting counter value, and steps as counter minus
 * start. getSteps reads these preferences and reports 0 when the stored day is not today. The
 * count therefore resets at local midnight even before a new event arrives.
 */
package com.rmyc.stepcounter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import app.stepcounter.service.IStepService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps from the device's step counter, which counts from boot: the first reading
 * of a day is kept as that day's start. Without a step sensor today's steps stay 0.
 */
public class TodayStepService extends Service implements SensorEventListener {
    private SharedPreferences prefs;

    private final IStepService.Stub binder = new IStepService.Stub() {
        @Override
        public int getSteps() {
            return today().equals(prefs.getString("day", "")) ? prefs.getInt("steps", 0) : 0;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("today_steps", Context.MODE_PRIVATE);
        SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensors.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The counter reports a float total since boot, which is truncated to int here.
        int sinceBoot = (int) event.values[0];
        String today = today();
        int start = prefs.getInt("start", 0);
        // A new day, or a count below the day's start (the device restarted), starts again here.
        if (!today.equals(prefs.getString("day", "")) || sinceBoot < start) {
            // On a new day, start equals the reading, so steps become 0. After a reboot on the
            // same day, the steps already stored carry over. For example, stored steps of 500 and
            // a reading of 20 give start -480, so steps stay 500 and grow from there.
            start = sinceBoot - (today.equals(prefs.getString("day", "")) ? prefs.getInt("steps", 0) : 0);
        }
        // apply writes in the background, but the in-memory preferences update at once, so the
        // next event and getSteps see the new values.
        prefs.edit().putString("day", today).putInt("start", start).putInt("steps", sinceBoot - start).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensors != null) {
            // Unregisters the listener so the sensor stops delivering events to a destroyed
            // service.
            sensors.unregisterListener(this);
        }
        super.onDestroy();
    }

    /**
     * Formats with the device's default time zone, so the day boundary is local midnight.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}

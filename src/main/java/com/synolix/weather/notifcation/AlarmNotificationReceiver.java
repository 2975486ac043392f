package com.synolix.weather.notifcation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Each activity instance builds its own Retrofit service in the constructor, before onCreate runs.
 */
public final class AlarmNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

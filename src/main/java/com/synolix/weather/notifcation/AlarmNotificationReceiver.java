/*
 * Posts the check-in reminder notification each time this broadcast arrives, with no check of
 * whether it was already shown. Tapping it relaunches SplashActivity with a boolean extra, and
 * auto-cancel removes the notification after the tap.
 */
package com.synolix.weather.notifcation;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.synolix.weather.R;
import com.synolix.weather.SplashActivity;

/**
 * The daily 20:00 alarm (NotificationHelper.scheduleDailyAlarm): posts the check-in reminder on the
 * normal channel; a tap opens the splash screen with EXTRA_ALARM_NOTIFICATION_CLICKED.
 */
public final class AlarmNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver context has no activity task, so NEW_TASK is required; CLEAR_TOP with
        // SINGLE_TOP reuses a running splash instance instead of stacking another.
        Intent open = new Intent(context, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("EXTRA_ALARM_NOTIFICATION_CLICKED", true);
        PendingIntent content = PendingIntent.getActivity(context, 1002, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1002 equals the PendingIntent request code, so a second alarm replaces
        // the earlier reminder rather than adding another.
        manager.notify(1002, new NotificationCompat.Builder(context, "NOTIFICATION_CHANNEL_ID_NORMAL_1000")
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle("签到提醒")
                .setContentText("今天还没签到哦，快来签到领金币吧")
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
    }
}

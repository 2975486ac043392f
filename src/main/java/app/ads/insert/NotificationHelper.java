/*
 * Builds and posts one high-importance notification with the given title and text, creating the
 * channel first on Android 8 and later. Every instance posts under the same id, so a newer
 * notification replaces the one still showing instead of stacking.
 */
package app.ads.insert;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * A notification about the app a coin-task ad advertises, on the app's normal channel.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "NOTIFICATION_CHANNEL_ID_NORMAL_1000";
    private static final int NOTIFICATION_ID = 1001;

    private final String title;
    private final String content;

    public NotificationHelper(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public void show() {
        // The Application must already exist, as getContext() is null before that.
        Context context = AppContextProvider.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; checking first creates the channel once
        // and lets later calls reuse it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知", NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .build());
    }
}

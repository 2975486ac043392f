/*
 * Manages the ongoing weather notification (id 1000) and a daily 20:00 alarm broadcast. init must
 * run first: it stores the NotificationManager in a lateinit field that every show and cancel call
 * uses. It also creates two channels on Android 8.0+, shows or cancels the ongoing notification
 * according to a flag in a multi-process MMKV store, schedules the alarm, and registers with
 * EventBus. The enable and disable calls write that flag and then show or cancel the notification,
 * whose text and icon come from the application's current weather.
 */
package app.notification

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.ads.AppLogger
import app.walk.StepsRefreshedEvent
import app.walk.WalkManager
import com.synolix.weather.SplashActivity
import com.synolix.weather.WPApplication
import com.synolix.weather.notifcation.AlarmNotificationReceiver
import com.synolix.weather.sky.WeatherIconUtils
import com.synolix.weather.R
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

object NotificationHelper {

    /**
     * This is set only by init; calling a show or cancel method earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationManager: NotificationManager

    fun cancelOngoingNotification(context: Context) {
        // 1000 is the id that showOngoingNotification passes to notify, so this removes exactly
        // that notification.
        notificationManager.cancel(1000)
    }

    fun disableOngoingNotification(context: Context) {
        // The flag lives in a named multi-process MMKV instance, so every process opening that id
        // reads the same value.
        MMKV.mmkvWithID(
            "WalkerMoneyInterProcessKV",
            MMKV.MULTI_PROCESS_MODE
        ).encode("MMKV_INTER_PROCESS_ENABLE_ONGOING_NOTIFICATION",false)
        cancelOngoingNotification(context)
    }

    fun enableOngoingNotification(context: Context) {
        MMKV.mmkvWithID(
            "WalkerMoneyInterProcessKV",
            MMKV.MULTI_PROCESS_MODE
        ).encode("MMKV_INTER_PROCESS_ENABLE_ONGOING_NOTIFICATION", true)
        showOngoingNotification(context,WalkManager.INSTANCE.getTotalSteps())
    }

    fun isOngoingEnabled(): Boolean {
        // The default is true, so the notification stays on until disableOngoingNotification has
        // stored false.
        return MMKV.mmkvWithID(
            "WalkerMoneyInterProcessKV",
            MMKV.MULTI_PROCESS_MODE
        ).decodeBool("MMKV_INTER_PROCESS_ENABLE_ONGOING_NOTIFICATION", true)
    }

    fun init(context: Context) {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each channel is created only when getNotificationChannel finds none with its id.
            if (notificationManager.getNotificationChannel("NOTIFICATION_CHANNEL_ID_ONGOING_1000") == null) {
                // 常驻通知栏
                val notificationChannel = NotificationChannel(
                    "NOTIFICATION_CHANNEL_ID_ONGOING_1000",
                    "常驻通知栏",
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    // The ongoing channel has default importance but is silenced: no sound,
                    // vibration or lights.
                    setSound(null, null)
                    enableVibration(false)
                    enableLights(false)
                }
                notificationManager.createNotificationChannel(notificationChannel)
            }
            if (notificationManager.getNotificationChannel("NOTIFICATION_CHANNEL_ID_NORMAL_1000") == null) {
                // The normal channel has high importance and keeps the platform's default sound
                // and vibration.
                val notificationChannel = NotificationChannel(
                    "NOTIFICATION_CHANNEL_ID_NORMAL_1000",
                    "通知",
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }

        if (isOngoingEnabled()) {
            showOngoingNotification(context,WalkManager.INSTANCE.getTotalSteps())
        } else {
            cancelOngoingNotification(context)
        }

        scheduleDailyAlarm(context)

        // EventBus throws if the same subscriber registers twice, so a second init in one process
        // would fail here.
        EventBus.getDefault().register(this)

        AppLogger.INSTANCE.debugWithTag("WalkerPalNotificationManager", "init")
    }

    fun scheduleDailyAlarm(context: Context) {
        // Request code 1002 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call,
        // so setRepeating replaces the earlier alarm rather than adding another.
        var pendingIntent = PendingIntent.getBroadcast(
            context,
            1002,
            Intent(
                context,
                AlarmNotificationReceiver::class.java
            ),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // This is the next 20:00: today's, or tomorrow's once today's has passed.
        var calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, 20)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // For example, called at 21:30 the 20:00 time is past, so a day is added; called at
            // exactly 20:00, the <= test also moves it to tomorrow.
            if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_MONTH, 1)
        }

        // 设置 Alarm 按天重复⏰，从当日20点开始
        // Set Alarm to repeat daily at 8pm.
        var alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP follows wall-clock time and wakes the device; since API 19, repeating alarms
        // are inexact, so delivery can drift from 20:00.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
    }

    fun showOngoingNotification(context: Context,totalStep: Int) {
        var ongoingNotificationContentView = RemoteViews(context.getPackageName(), R.layout.layout_ongoing_notification)
        // With no current weather loaded, the method returns before building anything and leaves
        // any earlier notification unchanged.
        var what = WPApplication.instance.weathernow ?: return
        ongoingNotificationContentView.setTextViewText(R.id.tvTemperature,"${what.windDir}${what.windScale}级  ${what.temp}℃")
        ongoingNotificationContentView.setTextViewText(R.id.tvStepDesc,what.text)
        // obsTime must be non-null and at least 16 characters long; for a value shaped like
        // yyyy-MM-ddTHH:mm..., substring(11,16) yields HH:mm.
        ongoingNotificationContentView.setTextViewText(R.id.tvStepUpdatedAt,"更新于${what.obsTime!!.substring(11,16)}")
        ongoingNotificationContentView.setImageViewResource(R.id.ivClimateIcon,WeatherIconUtils.INSTANCE.getIcon(what.icon))

        val intent = Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(
            "EXTRA_ONGOING_NOTIFICATION_CLICKED",true)
        // Request code 1000 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extra. CLEAR_TOP with SINGLE_TOP brings an existing SplashActivity forward instead of
        // stacking a new one.
        val pendingIntentOngoingContent = PendingIntent.getActivity(
            context,
            1000,
            intent,PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = NotificationCompat.Builder(context,  "NOTIFICATION_CHANNEL_ID_ONGOING_1000").apply {
            setCustomContentView(ongoingNotificationContentView)
            // An ongoing notification cannot be swiped away, and later notify calls with id 1000
            // update it in place.
            setOngoing(true)
            setSmallIcon(R.mipmap.ic_notification)
            setTicker(context.getString(R.string.app_name))
            priority = NotificationCompat.PRIORITY_DEFAULT
            setWhen(System.currentTimeMillis())
            setContentIntent(pendingIntentOngoingContent)
            setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
            setVibrate(longArrayOf(0L))
            setSound(null)
        }.build()

        notificationManager.notify(1000, notification)
    }

    fun refreshOngoingNotification(context: Context) {
        // The notification is re-rendered from the current weather only while the flag is on, so a
        // disabled notification is not brought back.
        if (isOngoingEnabled()) {
            showOngoingNotification(context,0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStepsRefreshedEvent(event: StepsRefreshedEvent) {
    }
}

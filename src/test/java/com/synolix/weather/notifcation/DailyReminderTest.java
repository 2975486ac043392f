/*
 * Checks what the application leaves scheduled when Robolectric starts it as WPApplication for
 * each test. One test checks a repeating daily alarm whose firing posts a reminder that opens the
 * splash screen. Another checks that scheduleDailyAlarm run at 21:00 local time aims for the next
 * 20:00. A third checks that a single persisted keep-alive job is scheduled. Each test gets its
 * own application start, and the @After method takes NotificationHelper off the process-wide
 * EventBus so that the next start can register it again.
 */
package com.synolix.weather.notifcation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.notification.NotificationHelper;

import com.rmyc.keepalive.job.AliveJobService;
import com.synolix.weather.SplashActivity;
import com.synolix.weather.WPApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** What the application's start leaves scheduled, and the 20:00 alarm's reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WPApplication.class)
public class DailyReminderTest {
    /**
     * Read when the test instance is created, this field refers to the application started for the
     * current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The application registers its notification helper on EventBus at every start; one start per test. */
    @After
    public void unregisterNotificationHelper() {
        if (EventBus.getDefault().isRegistered(NotificationHelper.INSTANCE)) {
            EventBus.getDefault().unregister(NotificationHelper.INSTANCE);
        }
    }

    @Test
    public void theDailyAlarmPostsACheckInReminderThatOpensTheSplashScreen() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Peeking reads the next alarm without removing it from the shadow's list.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // Sending the PendingIntent delivers the alarm's broadcast; idling the main looper then
        // lets the receiver run and post the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(manager).getNotification(1002);
        assertNotNull("the alarm posted nothing", reminder);
        assertEquals("NOTIFICATION_CHANNEL_ID_NORMAL_1000", reminder.getChannelId());
        // The saved intent is what a tap on the reminder starts. It must target the splash screen
        // and carry the alarm-clicked extra.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.hasExtra("EXTRA_ALARM_NOTIFICATION_CLICKED"));
    }

    @Test
    public void aStartAfterEightPmSchedulesTheReminderForTomorrowEvening() {
        // The app reads the wall clock, so the evening is made by the time zone: it is 21:00 there now.
        long day = AlarmManager.INTERVAL_DAY, hour = AlarmManager.INTERVAL_HOUR;
        // System.currentTimeMillis() % day is the time of day in UTC, and offset is how far ahead
        // a zone must be for it to read 21:00. At 03:00 UTC the offset is 21 h − 3 h = 18 h. That
        // is more than half a day, so the zone used is 18 h − 24 h = −6 h, where 03:00 UTC is
        // 21:00. floorMod keeps the raw value between 0 and one day before that choice is made.
        long offset = Math.floorMod(21 * hour - System.currentTimeMillis() % day, day);
        TimeZone home = TimeZone.getDefault();
        // The folded offset stays within ±12 h in milliseconds, which fits in the int that
        // SimpleTimeZone takes.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "evening"));
        try {
            NotificationHelper.INSTANCE.scheduleDailyAlarm(app);
        } finally {
            // The default zone is restored in finally, so nothing later in the run sees the
            // evening zone even if scheduling throws.
            TimeZone.setDefault(home);
        }

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long untilNext = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // Measured from just after 21:00, the next 20:00 is just under 23 hours away. The 22–23
        // hour window accepts that and rejects a trigger later today or two days out.
        assertTrue(untilNext + " ms", untilNext > 22 * hour && untilNext <= 23 * hour);
    }

    @Test
    public void theStartSchedulesOneKeepAliveJob() {
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        // Exactly one pending job is expected, so the start must not schedule the keep-alive job
        // twice.
        assertEquals(1, jobs.size());
        assertEquals(AliveJobService.class.getName(), jobs.get(0).getService().getClassName());
        // A persisted JobInfo survives a device reboot.
        assertTrue(jobs.get(0).isPersisted());
    }
}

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
import android.os.SystemClock;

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

import java.util.Calendar;
import java.util.List;

/** What the application's start leaves scheduled, and the 20:00 alarm's reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WPApplication.class)
public class DailyReminderTest {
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
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(manager).getNotification(1002);
        assertNotNull("the alarm posted nothing", reminder);
        assertEquals("NOTIFICATION_CHANNEL_ID_NORMAL_1000", reminder.getChannelId());
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.hasExtra("EXTRA_ALARM_NOTIFICATION_CLICKED"));
    }

    @Test
    public void aStartAfterEightPmSchedulesTheReminderForTomorrowEvening() {
        Calendar evening = Calendar.getInstance();
        evening.setTimeInMillis(System.currentTimeMillis());
        evening.set(Calendar.HOUR_OF_DAY, 21);
        SystemClock.setCurrentTimeMillis(evening.getTimeInMillis());
        NotificationHelper.INSTANCE.scheduleDailyAlarm(app);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long next = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;
        evening.add(Calendar.DAY_OF_MONTH, 1);
        evening.set(Calendar.HOUR_OF_DAY, 20);
        evening.set(Calendar.MINUTE, 0);
        evening.set(Calendar.SECOND, 0);
        evening.set(Calendar.MILLISECOND, 0);
        assertEquals(evening.getTimeInMillis(), next);
    }

    @Test
    public void theStartSchedulesOneKeepAliveJob() {
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(AliveJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPersisted());
    }
}

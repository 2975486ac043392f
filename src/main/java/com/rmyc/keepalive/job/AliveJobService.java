/*
 * A job service that only records whether its job is running. onStartJob sets a shared volatile
 * flag, and onStopJob or onDestroy clears it.
 */
package com.rmyc.keepalive.job;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The job KeepAliveScheduler schedules; while it runs, the scheduler leaves it alone.
 */
public class AliveJobService extends JobService {
    public static final Helper helper = new Helper();

    public static final class Helper {
        private volatile boolean alive;

        public boolean isAlive() {
            return alive;
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        helper.alive = true;
        // Returning false tells the system that no work continues for this job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        helper.alive = false;
        return false;
    }

    @Override
    public void onDestroy() {
        helper.alive = false;
        super.onDestroy();
    }
}

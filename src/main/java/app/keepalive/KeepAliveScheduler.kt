/*
 * Schedules a periodic JobScheduler job that runs AliveJobService, but only when the service's
 * helper reports it not alive and the device runs Android 5.0 or later. The job survives reboots
 * and runs only while charging.
 */
package app.keepalive

import android.annotation.TargetApi
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import com.rmyc.keepalive.job.AliveJobService

class KeepAliveScheduler {
    private val context: Context
    /**
     * This is looked up from the stored context on every read and is only reached after the
     * pre-Lollipop check.
     */
    private val jobScheduler: JobScheduler
        get() = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    /**
     * 低于android5.0
     */
    private val isPreLollipop: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(mContext: Context) {
        this.context = mContext
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun scheduleAliveJob() {
        //服务已存活或低于5.0不启动jobScheduler
        if (AliveJobService.helper.isAlive()||isPreLollipop) {
            return
        }
        // Job id 1 is fixed, so scheduling again replaces any pending job with that id.
        val builder = JobInfo.Builder(1, ComponentName(context, AliveJobService::class.java))

        builder.setPeriodic(3000L)

        //重启后执行
        builder.setPersisted(true)

        //插上充电器后执行
        builder.setRequiresCharging(true)
        val info = builder.build()
        jobScheduler.schedule(info)
    }



}

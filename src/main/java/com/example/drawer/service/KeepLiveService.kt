/*
 * Keeps PasteCopyService running by scheduling this JobService as a persisted periodic job once
 * something calls startService on it. onStartCommand and onStopJob both go through scheduleJob,
 * which leaves an already pending job with the same id in place. Each job run checks the running
 * service list for PasteCopyService by class name and starts it when it is absent. The check and
 * the start happen inside onStartJob itself, so the job reports itself finished on return.
 */
package com.example.drawer.service

import android.app.ActivityManager
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.example.drawer.screen.paste.PasteCopyService

class KeepLiveService : JobService() {
    /**
     * The same id builds jobInfo and is matched in scheduleJob, so the two must agree.
     */
    private var jobId = 7107


    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        scheduleJob(jobInfo)
        return START_NOT_STICKY
    }

    /**
     * Built lazily on first use in onStartCommand or onStopJob, after the service has its Context,
     * which the ComponentName needs.
     */
    val jobInfo by lazy {
        JobInfo.Builder(jobId, ComponentName(this, KeepLiveService::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPersisted(true) //当设备重启是还能继续执行
            .setRequiresCharging(false) //不需要充电
            .setRequiresDeviceIdle(false) //不需要空闲
            .setPeriodic(5 * 60 * 1000.toLong()) //时间间隔为5分钟
            .build()
    }

    fun scheduleJob(t: JobInfo) {
        val tm = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Skip scheduling when a job with the same id is already pending
        if (tm.allPendingJobs != null && tm.allPendingJobs.filter { it.id == jobId }.isNotEmpty()) {
            return
        }
        // JobScheduler.schedule replaces a job with the same id, so the early return above keeps
        // an existing period from being restarted.
        tm.schedule(t)
    }

    /**
     * The work is done on return, so false tells the system the job has finished.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        if (!isServiceRunning(
                this,
                "com.example.drawer.screen.paste.PasteCopyService"
            )
        ) {
            this.startService(Intent(this, PasteCopyService::class.java))
        }

        return false
    }

    /**
     * Rescheduling is a no-op while the job is still pending, and returning true also asks the
     * system to retry.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        scheduleJob(jobInfo)
        return true
    }

    /**
     * Matches the fully qualified class name of each listed service, and returns false for an
     * empty list.
     */
    fun isServiceRunning(context: Context, serviceName: String): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the first 100 running services are returned, so a service past that limit counts as
        // not running.
        val serviceList = am.getRunningServices(100)
        if (serviceList.size <= 0) {
            return false
        }
        for (i in serviceList.indices) {
            if (serviceList[i].service.className.toString() == serviceName) return true
        }
        return false
    }

}

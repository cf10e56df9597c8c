/*
 * Checks on a pool thread whether the device is registered. If it is not registered and attempts
 * remain, the job reschedules itself and hands off to RegisterJobService. startTimerJob is the
 * entry point: it picks a delay and schedules this service through JobScheduler under a fixed job
 * id. Each run either ends the chain or schedules the next run. The chain ends for a non-system
 * user, for an already registered device, or when the cap is reached. The attempt count is shared
 * with RegisterJobService through AppSettings: this side only reads it, and the other side
 * increments it.
 */
package com.coloros.activation.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import ext.BooleanExt
import ext.Otherwise
import ext.WithData
import prefs.AppSettings
import app.utils.DeviceUtils
import app.utils.LogUtils
import app.utils.StatisticsUtils
import app.utils.TaskThreadPoolUtils

class TimerJobService : JobService() {

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        LogUtils.logVerbose("TimeJobService", "onStartJob() -> launch timer")
        // An app start tagged "job_service" is reported on every run, before any check.
        StatisticsUtils.reportAppStart(applicationContext, "job_service")
        // The registration check runs on the pool thread rather than the main thread; the job
        // stays running until it is done.
        TaskThreadPoolUtils.execute {
            checkAndRegister(this)
            // Passing false means JobScheduler does no backoff retry; the next attempt comes only
            // from the timer rescheduled in checkAndRegister.
            jobFinished(jobParameters, false)
        }
        // Returning true keeps the job alive after this method returns, until jobFinished is
        // called from the pool task.
        return true
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        LogUtils.logVerbose("TimeJobService", "onStopJob()")
        // Returning false asks the system not to reschedule a job it stops early.
        return false
    }

    companion object {
        private fun checkAndRegister(service: TimerJobService) {
            val isSystemUser = DeviceUtils.isSystemUser(service)
            if (isSystemUser) {
                val isRealRegistered = DeviceUtils.isRealRegistered(service)
                // Once the device is really registered, no new timer is scheduled, so the periodic
                // chain ends here.
                if (isRealRegistered) {
                    LogUtils.logInfo("TimeJobService",
                        "onStartJob() -> register = true , stop!")
                } else {
                    LogUtils.logInfo("TimeJobService",
                        "onStartJob() -> register = false , start register")
                    val registerCount = AppSettings.registerCount
                    LogUtils.logInfo(
                        "TimeJobService", "onStartJob() -> " +
                                "registerCount = $registerCount"
                    )
                    // 自动注册的最大尝试次数
                    val maxRegisterCount = DeviceUtils.getMaxRegisterCount()
                    when {
                        registerCount >= maxRegisterCount -> {
                            LogUtils.logInfo(
                                "TimeJobService", "onStartJob() -> " +
                                        "registerCount > $maxRegisterCount , stop auto register"
                            )
                            // At the cap, only this report is sent and no timer is scheduled, so
                            // automatic registration stops for good.
                            StatisticsUtils.uploadBuriedData(
                                service.applicationContext,
                                "-1",
                                "3"
                            )
                        }
                        else -> {
                            // 先启动定时，再启动注册
                            startTimerJob(service, false)
                            // This read of the count is advisory; RegisterJobService reads it
                            // again, enforces the cap and does the increment.
                            RegisterJobService.start(service)
                        }
                    }
                }
            } else {
                LogUtils.logInfo(
                    "TimeJobService",
                    "onStartJob() -> [checkSystemUser] isSystemUser = $isSystemUser , stop!"
                )
            }
        }

        /**
         * 根据参数启动定时任务：first为true时延迟30分钟，否则充电时延迟30分钟、未充电时延迟60分钟
         */
        fun startTimerJob(context: Context, first: Boolean) {
            LogUtils.logInfo("TimeJobService", "startTimerJobService() -> " +
                    "first = $first , start time job")
            // A first run always waits 1800000 ms; a later run uses the charging state. Example:
            // first = false while not charging gives 3600000 ms. The WithData branch only
            // evaluates its data and schedules nothing more.
            when (val bootStatus: BooleanExt<Unit> = if (first) {
                scheduleTimerJob(context, 1800000L)
                WithData(Unit)
            } else {
                Otherwise
            }) {
                is Otherwise -> {
                    if (DeviceUtils.isCharging(context)) {
                        scheduleTimerJob(context, 1800000L)
                    } else {
                        scheduleTimerJob(context, 3600000L)
                    }
                }
                is WithData -> bootStatus.data
            }
        }

        /**
         * 定时任务调度
         *
         * @param context Context
         * @param delayTime Long
         */
        private fun scheduleTimerJob(context: Context, delayTime: Long) {
            LogUtils.logInfo("TimeJobService", "startTimerJobScheduler() -> " +
                    "delayTime = $delayTime")
            // JobScheduler replaces a pending job that has the same id, so at most one timer from
            // this method is pending. NETWORK_TYPE_ANY holds the run until some network is up, and
            // the minimum latency sets the earliest start.
            val builder = JobInfo.Builder(
                202101,
                ComponentName(context, TimerJobService::class.java)
            )
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setMinimumLatency(delayTime)
            val jobInfo = builder.build()
            val jobScheduler =
                context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.schedule(jobInfo)
        }
    }
}

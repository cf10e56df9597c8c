/*
 * Checks TimerJobService: each run re-arms timer job 202101 with a delay chosen from the charging
 * status in the sticky battery broadcast, 30 minutes when charging and 60 when discharging, and
 * enqueues registration job 202102. At the attempt cap it reports the ("-1", "3") statistic,
 * finishes the job and does not re-arm. runJob starts the service as JobScheduler would and
 * expects onStartJob to return true, meaning the work goes on asynchronously.
 */
package com.coloros.activation.service

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.coloros.activation.await
import com.coloros.activation.awaitStatistic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.AppSettings

@RunWith(RobolectricTestRunner::class)
class TimerJobServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val jobs get() = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    @Before
    fun notActivated() {
        AppSettings.registerSuccess = false
        AppSettings.registerCount = 0
    }

    /** Runs the job as JobScheduler would (the job does not read its parameters); it goes on. */
    private fun runJob(): TimerJobService {
        // JobParameters has no public constructor, so Unsafe allocates one without running any
        // constructor, leaving every field at its default value.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
            .apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        val params = unsafe.allocateInstance(JobParameters::class.java) as JobParameters
        val service = Robolectric.buildService(TimerJobService::class.java).create().get()
        assertTrue(service.onStartJob(params))
        return service
    }

    /**
     * A sticky broadcast stays available after it is sent, so the battery status can still be read
     * when the job runs later.
     */
    private fun charging(status: Int) = app.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
    )

    @Test
    fun rearmsByChargingStateAndEnqueuesRegistration() {
        charging(BatteryManager.BATTERY_STATUS_CHARGING)
        runJob()
        await { jobs.getPendingJob(202102) != null }
        assertEquals(30 * 60 * 1000L, jobs.getPendingJob(202101)!!.minLatencyMillis)

        charging(BatteryManager.BATTERY_STATUS_DISCHARGING)
        // Cancelling the first run's jobs lets the await below see only the job re-armed by the
        // second run.
        jobs.cancelAll()
        runJob()
        await { jobs.getPendingJob(202101) != null }
        // 60 minutes is 3,600,000 ms, twice the charging delay.
        assertEquals(60 * 60 * 1000L, jobs.getPendingJob(202101)!!.minLatencyMillis)
    }

    @Test
    fun stopsAtTheCap() {
        AppSettings.registerCount = 360
        val service = runJob()
        awaitStatistic("-1", "3")
        // At the cap the service finishes the job itself, which the shadow records; only then is
        // the missing timer job checked.
        await { shadowOf(service).isJobFinished }
        assertNull(jobs.getPendingJob(202101))
    }
}

/*
 * Checks how BootReceiver reacts to boot and power-connected broadcasts: it schedules the timer
 * job with id 202101, registers the device with the test server as AUTOMATIC, and stops early for
 * a secondary user, at the attempt cap or in sell mode. The receiver finishes its work
 * asynchronously, so tests wait for a statistic event or a pending job before asserting, then
 * sleep briefly to let any further work land. The sell-mode check is in its own class because that
 * mode is read once per process.
 */
package com.coloros.activation.receiver

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.UserManager
import com.coloros.activation.await
import com.coloros.activation.awaitStatistic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.AppSettings
import server.TestServer
import statistics.StatisticsTracker

@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val jobs get() = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    @Before
    fun notActivated() {
        // Zero attempts and no success make the receiver treat the device as not yet activated, so
        // it goes on to schedule and register.
        AppSettings.registerCount = 0
        AppSettings.registerSuccess = false
        StatisticsTracker.events.clear()
    }

    /** Sends the broadcast as the system would and waits until the receiver has passed its first checks. */
    private fun boot() {
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // The ("0", "-6") statistic marks that the early checks passed; the sleep gives the
        // scheduling that follows time to finish before assertions run.
        awaitStatistic("0", "-6")
        Thread.sleep(300)
    }

    @Test
    fun bootSchedulesTheTimerJob() {
        boot()
        // 30 minutes is 1,800,000 ms, the minimum delay of the timer job after a boot.
        assertEquals(30 * 60 * 1000L, jobs.getPendingJob(202101)!!.minLatencyMillis)
    }

    @Test
    fun powerActivatesOncePerQuarterHour() {
        val server = TestServer.use()
        // System.nanoTime minus 901 seconds puts the last attempt just past 15 minutes (900
        // seconds) ago, so the first power event is allowed to activate.
        AppSettings.lastRegisterTime = System.nanoTime() - 901_000_000_000L
        BootReceiver().onReceive(app, Intent(Intent.ACTION_POWER_CONNECTED))
        await { jobs.getPendingJob(202101) != null }
        assertEquals("AUTOMATIC", server.devices.values.single()["type"])

        // Clearing the devices and events means the second power event, sent right after the
        // first, is judged only by what it does itself.
        server.devices.clear()
        StatisticsTracker.events.clear()
        BootReceiver().onReceive(app, Intent(Intent.ACTION_POWER_CONNECTED))
        awaitStatistic("0", "-6")
        // The sleep gives a registration time to reach the server; an empty device map then shows
        // the second event, inside the quarter hour, did not register.
        Thread.sleep(1000)
        assertTrue(server.devices.isEmpty())
    }

    @Test
    fun timeStoredBeforeAReboot_doesNotBlockActivation() {
        val server = TestServer.use()
        server.devices.clear()
        // A stored time an hour ahead of nanoTime is what a value kept from before a reboot looks
        // like, since nanoTime restarts; activation must still proceed.
        AppSettings.lastRegisterTime = System.nanoTime() + 3_600_000_000_000L
        BootReceiver().onReceive(app, Intent(Intent.ACTION_POWER_CONNECTED))
        await { server.devices.isNotEmpty() }
    }

    @Test
    fun secondaryUserStops() {
        // The shadow UserManager reports a non-system user, which should leave no pending jobs.
        shadowOf(app.getSystemService(Context.USER_SERVICE) as UserManager).setIsSystemUser(false)
        boot()
        assertTrue(jobs.allPendingJobs.isEmpty())
    }

    @Test
    fun attemptCapStopsScheduling() {
        // 360 attempts is the cap at which scheduling stops.
        AppSettings.registerCount = 360
        boot()
        assertTrue(jobs.allPendingJobs.isEmpty())
    }
}

/** Sell mode is read once per process, so it has a class (and a process) of its own. */
@RunWith(RobolectricTestRunner::class)
class BootReceiverSellModeTest {
    @Test
    fun sellModeReportsAndStops() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature("oplus.software.pms_sellmode", true)
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        awaitStatistic("0", "6")
        Thread.sleep(300)
        // In sell mode the ("0", "6") event is reported instead, and the "-6" event of the normal
        // path never appears.
        assertTrue(StatisticsTracker.events.none { it.values["reason"] == "-6" })
        assertTrue((app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs.isEmpty())
    }
}

/*
 * Robolectric creates the application from the manifest. The first test checks that it is
 * ActivationApplication, that it is BaseApp.INSTANCE, and that a BootReceiver is registered for
 * ACTION_POWER_CONNECTED. The second test sends a start report and buried data through
 * StatisticsUtils. It then polls, because reporting finishes on other threads, until
 * StatisticsTracker has recorded both.
 */
package com.coloros.activation

import android.content.Intent
import app.utils.StatisticsUtils
import com.coloros.activation.receiver.BootReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import statistics.StatisticsTracker

@RunWith(RobolectricTestRunner::class)
class ActivationApplicationTest {
    @Test
    fun startSetsInstanceAndListensForPower() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ActivationApplication)
        assertSame(app, BaseApp.INSTANCE)
        // Receivers registered at run time show up in the shadow's registered receivers list.
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver is BootReceiver && it.intentFilter.hasAction(Intent.ACTION_POWER_CONNECTED)
        })
    }

    @Test
    fun statisticsReachTheTracker() {
        val app = RuntimeEnvironment.getApplication()
        StatisticsUtils.reportAppStart(app, "activity")
        StatisticsUtils.uploadBuriedData(app, "-1", "2")
        // Polls until both reports have been recorded.
        await { StatisticsTracker.events.size >= 2 }
        val start = StatisticsTracker.events.first { it.eventId == "activation_startup_times" }
        assertEquals("activity", start.values["from"])
        assertEquals(app.packageName, start.values["app_package"])
        // Waits for the event with result "-1" and reason "2", the values passed to
        // uploadBuriedData above.
        awaitStatistic("-1", "2")
    }
}

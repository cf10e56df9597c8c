/*
 * Checks the receiver's two actions: a care push sends a phone-activation broadcast to the
 * settings package carrying a URL for the device's region and counts each push in AppSettings, and
 * a disable action cancels the scheduled alarm and turns the receiver component off. The @Before
 * method marks the device as activated and zeroes the count, so each test starts from the same
 * stored state. The push helper sets the region property, drops broadcasts already recorded and
 * returns the activation intent that one call produced, or null if none was sent. The push count
 * carries over between calls within one test.
 */
package com.coloros.activation.receiver

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemProperties
import core.CareScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.AppSettings

@RunWith(RobolectricTestRunner::class)
class AlarmSetReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun activated() {
        // Any nonzero register time counts as activated here; nothingHappensBeforeActivation sets
        // it back to 0 to show the receiver then does nothing.
        AppSettings.realmeRegisterTime = 1L
        AppSettings.realmePushCount = 0
    }

    private fun push(region: String): Intent? {
        SystemProperties.set("ro.vendor.oplus.regionmark", region)
        // Without clearing, firstOrNull could return an intent from an earlier push in the same
        // test and hide a push that sent nothing.
        shadowOf(app).clearBroadcastIntents()
        AlarmSetReceiver().onReceive(app, Intent("com.coloros.activation.REALME_CARE_PUSH"))
        return shadowOf(app).broadcastIntents.firstOrNull { it.action == "oplus.intent.action.OPLUS_START_PHONE_ACTIVATION" }
    }

    @Test
    fun carePushSendsTheRegionUrlToSettings() {
        val de = push("DE")!!
        assertEquals("com.android.settings", de.`package`)
        assertEquals("https://de.care.example.com/", de.getStringExtra("extra_push_url"))
        assertEquals(1, AppSettings.realmePushCount)
        // A lower-case region gives a URL of the same shape as "DE" did, with the region in lower
        // case as the host's first label.
        assertEquals("https://fr.care.example.com/", push("fr")!!.getStringExtra("extra_push_url"))
        // The third push is the last: its title says so.
        assertTrue(push("DE")!!.getStringExtra("extra_title")!!.endsWith(app.getString(resources.R.string.realme_care_last)))
        // Without a region nothing is sent, but the push still counts.
        assertNull(push(""))
        // Four pushes (DE, fr, DE, empty region) leave the count at 4, so the counter is
        // incremented even when no broadcast goes out.
        assertEquals(4, AppSettings.realmePushCount)
    }

    @Test
    fun nothingHappensBeforeActivation() {
        AppSettings.realmeRegisterTime = 0L
        assertNull(push("DE"))
        assertEquals(0, AppSettings.realmePushCount)
    }

    @Test
    fun disableCancelsTheAlarmAndTheReceiver() {
        CareScheduler.schedule(app)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // This confirms the alarm exists first, so the empty check after the disable action shows
        // the receiver removed it.
        assertTrue(alarms.scheduledAlarms.isNotEmpty())
        AlarmSetReceiver().onReceive(app, Intent("com.coloros.activation.DISABLE_REALME_CARE_PUSH"))
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, AlarmSetReceiver::class.java))
        )
    }
}

/*
 * Each test sets the brand by writing Build.BRAND through reflection and the region through the
 * ro.vendor.oplus.regionmark property. It then creates the register file and idles the main looper
 * so the queued follow-up work runs. The results are read from the AlarmManager shadow, the
 * AppSettings realme fields and the sent broadcasts. setUp zeroes those fields and registers
 * Settings for the push action; tearDown puts the real brand back.
 */
package carepush

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import app.utils.RegisterFileUtils
import com.coloros.activation.receiver.AlarmSetReceiver
import core.CareScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.util.ReflectionHelpers
import prefs.AppSettings

/**
 * What follows the register file's creation: care push on a realme export device in a care
 * region, else the care alarm is stopped.
 */
@RunWith(RobolectricTestRunner::class)
class CarePushTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Read at construction so tearDown can restore it after a test overwrites the static field.
     */
    private val brand = Build.BRAND
    /**
     * Its enabled state shows whether the care alarm has been switched off.
     */
    private val receiver = ComponentName(context, AlarmSetReceiver::class.java)
    /**
     * The shadow exposes the next scheduled alarm for the checks.
     */
    private val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Before
    fun setUp() {
        // AppSettings keeps values between tests, so both realme fields start at zero and a push
        // from an earlier test is not counted.
        AppSettings.realmeRegisterTime = 0L
        AppSettings.realmePushCount = 0
        // Settings takes the care push.
        val settings = ComponentName("com.android.settings", "com.android.settings.CarePushReceiver")
        shadowOf(context.packageManager).addReceiverIfNotPresent(settings)
        shadowOf(context.packageManager).addIntentFilterForReceiver(
            settings, IntentFilter("oplus.intent.action.OPLUS_START_PHONE_ACTIVATION")
        )
    }

    @After
    fun tearDown() {
        // Build.BRAND is a static field, so the overwrite would otherwise carry into later tests.
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)
    }

    @Test
    fun realmeInACareRegionStartsCarePush() {
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "realme")
        // The "DE" region mark is what produces the de care address checked below.
        ShadowSystemProperties.override("ro.vendor.oplus.regionmark", "DE")

        RegisterFileUtils.createRegisterFile(context)
        // Runs the work that createRegisterFile leaves queued on the main looper.
        ShadowLooper.idleMainLooper()

        assertNotNull(alarms.nextScheduledAlarm)
        assertTrue(AppSettings.realmeRegisterTime > 0)
        // The first care push reached Settings with the region's address.
        val push = shadowOf(context).broadcastIntents.single { it.action == "oplus.intent.action.OPLUS_START_PHONE_ACTIVATION" }
        assertEquals("https://de.care.example.com/", push.getStringExtra("extra_push_url"))
        // One push sent so far.
        assertEquals(1, AppSettings.realmePushCount)
    }

    @Test
    fun otherBrandStopsTheCareAlarm() {
        ShadowSystemProperties.override("ro.vendor.oplus.regionmark", "DE")
        // Schedules the alarm first, so the test can see it being removed.
        CareScheduler.schedule(context)

        RegisterFileUtils.createRegisterFile(context)
        ShadowLooper.idleMainLooper()

        assertNull(alarms.nextScheduledAlarm)
        // Stopping the care alarm also disables AlarmSetReceiver.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.packageManager.getComponentEnabledSetting(receiver))
        // The register time stays unset when the brand is not realme.
        assertEquals(0L, AppSettings.realmeRegisterTime)
    }
}

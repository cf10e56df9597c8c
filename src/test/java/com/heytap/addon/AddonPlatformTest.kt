/*
 * Runs the add-on wrappers against Robolectric's platform classes. It checks the version helper
 * against SDK_INT, that the key event manager keeps one platform observer per wrapped observer,
 * and that the storage helpers read paths and states from Environment and StorageManager. It also
 * checks that the linear motor vibrator passes waveform timings to the Android Vibrator, that a
 * DeviceEvent survives a parcel round trip, and that both window-state bridges forward to the
 * wrapper's callback. Some checks change static or shadow state first, and the SDK change is
 * undone in a finally block.
 */
package com.heytap.addon

import android.content.ContextWrapper
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcel
import android.os.Process
import android.os.Vibrator
import android.os.storage.StorageManager
import android.view.IOppoWindowStateObserver
import android.view.KeyEvent
import com.heytap.addon.eventhub.sdk.aidl.DeviceEvent
import com.heytap.addon.os.LinearmotorVibrator
import com.heytap.addon.os.OplusKeyEventManager
import com.heytap.addon.os.OplusUsbEnvironment
import com.heytap.addon.os.WaveformEffect
import com.heytap.addon.utils.VersionUtils
import com.heytap.addon.view.IOplusWindowStateObserver
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.StorageVolumeBuilder
import org.robolectric.util.ReflectionHelpers
import java.io.File
import android.os.OplusKeyEventManager.OnKeyEventObserver as PlatformKeyObserver
import android.view.IOplusWindowStateObserver as PlatformObserver

@RunWith(RobolectricTestRunner::class)
class AddonPlatformTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun versionCheckFollowsTheRunningSdk() {
        // The default SDK of this run is R or later, so the check starts out true.
        assertTrue(VersionUtils.greaterOrEqualsToR())
        // SDK_INT is a static final field, so it is rewritten by reflection to Q; the finally
        // block writes 35 back so later tests in the same process don't see Q even if the
        // assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            assertFalse(VersionUtils.greaterOrEqualsToR())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun keyObserverIsHeldOnceAndUnregisters() {
        val manager = OplusKeyEventManager.getInstance()
        // The platform manager's private mObservers map is read to count what the wrapper actually
        // registered underneath.
        val platform = ReflectionHelpers.getField<Map<PlatformKeyObserver, Int>>(
            android.os.OplusKeyEventManager.getInstance(), "mObservers")
        val received = mutableListOf<KeyEvent>()
        val volume = OplusKeyEventManager.OnKeyEventObserver { received += it }
        val flags = OplusKeyEventManager.LISTEN_VOLUME_UP_KEY_EVENT or OplusKeyEventManager.LISTEN_VOLUME_DOWN_KEY_EVENT
        assertTrue(manager.registerKeyEventObserver(app, volume, flags))
        // Registering the same observer again still returns true, but the map keeps a single
        // entry.
        assertTrue(manager.registerKeyEventObserver(app, volume, flags))
        assertEquals(1, platform.size)
        val up = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)
        // Calling each platform observer stands in for the system delivering a key; the wrapper
        // forwards the event unchanged to the lambda.
        platform.keys.forEach { it.onKeyEvent(up) }
        assertEquals(listOf(up), received)

        assertTrue(manager.unregisterKeyEventObserver(app, volume))
        assertTrue(platform.isEmpty())
        // Once removed, the same observer can't be unregistered again, and a lambda never
        // registered also returns false.
        assertFalse(manager.unregisterKeyEventObserver(app, volume))
        assertFalse(manager.unregisterKeyEventObserver(app, {}))
    }

    @Test
    fun storagePathsStatesAndTypesComeFromAndroid() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // An "sd" directory is added and mounted, and a removable volume for it is registered with
        // StorageManager, so it counts as an external SD card separate from primary storage.
        val sd = ShadowEnvironment.addExternalDir("sd")
        ShadowEnvironment.setExternalStorageState(sd, Environment.MEDIA_MOUNTED)
        shadowOf(app.getSystemService(StorageManager::class.java)).addStorageVolume(
            StorageVolumeBuilder("sd", sd, "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build())
        val internal = Environment.getExternalStorageDirectory()

        assertEquals(internal.path, OplusUsbEnvironment.getInternalPath(app))
        assertEquals(Environment.MEDIA_MOUNTED, OplusUsbEnvironment.getInternalSdState(app))
        assertEquals(sd, OplusUsbEnvironment.getExternalSdDirectory(app))
        assertEquals(Environment.MEDIA_MOUNTED, OplusUsbEnvironment.getExternalSdState(app))
        assertFalse(OplusUsbEnvironment.isExternalSDRemoved(app))
        assertTrue(OplusUsbEnvironment.isVolumeMounted(app, sd.path))
        // A path inside the sd directory is typed EXTERNAL, while the primary storage directory is
        // INTERNAL.
        assertEquals(OplusUsbEnvironment.EXTERNAL, OplusUsbEnvironment.getPathType(app, File(sd, "DCIM").path))
        assertEquals(OplusUsbEnvironment.INTERNAL, OplusUsbEnvironment.getPathType(app, internal.path))
        // No OTG volume was added, so the list is empty.
        assertEquals(emptyList<String>(), OplusUsbEnvironment.getOtgPath(app))
    }

    @Test
    fun waveformReachesAndroidVibratorAndCancelStopsIt() {
        // The wrapper context answers "linearmotor" with a platform vibrator built on app; every
        // other service name goes to the real context.
        val host = object : ContextWrapper(app) {
            override fun getSystemService(name: String): Any? =
                if (name == "linearmotor") com.oplus.os.LinearmotorVibrator(app) else super.getSystemService(name)
        }
        val motor = LinearmotorVibrator(host)
        assertTrue(motor.isLinearmotorVibratorAvailable)
        // In Android's pattern form the timings are a 0 ms delay, 40 ms on, 20 ms off, 60 ms on.
        val effect = WaveformEffect.Builder().setTimings(longArrayOf(0, 40, 20, 60)).build()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))

        motor.vibrate(effect)
        assertTrue(vibrator.isVibrating)
        // The shadow Vibrator receives exactly the timings given to the builder.
        assertArrayEquals(longArrayOf(0, 40, 20, 60), vibrator.pattern)
        motor.cancelVibrate(effect)
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun deviceEventSurvivesAParcel() {
        val parcel = Parcel.obtain()
        // writeParcelable stores the class name with the fields, so the position must be reset to
        // 0 before reading back with the matching class loader.
        parcel.writeParcelable(DeviceEvent.Builder().setEventType(3).setEventStateType(1).build(), 0)
        parcel.setDataPosition(0)
        val back = parcel.readParcelable(DeviceEvent::class.java.classLoader, DeviceEvent::class.java)!!
        parcel.recycle()
        assertEquals(3, back.eventType)
        assertEquals(1, back.eventStateType)
    }

    @Test
    fun windowStateChangesReachTheObserverThroughBothBridges() {
        val received = mutableListOf<Bundle>()
        val observer = object : IOplusWindowStateObserver() {
            override fun onWindowStateChange(bundle: Bundle) {
                received += bundle
            }
        }
        val viaR = Bundle().apply { putString("window", "r") }
        val viaQ = Bundle().apply { putString("window", "q") }
        // The RImpl constructor is called only for its effect on observer: afterwards
        // getWindowStateObserver yields a platform observer that forwards to onWindowStateChange.
        // The QImpl call below does the same for the older interface.
        IOplusWindowStateObserver.IOplusWindowStateObserverRImpl(observer)
        observer.getWindowStateObserver<PlatformObserver>().onWindowStateChange(viaR)
        IOplusWindowStateObserver.IOplusWindowStateObserverQImpl(observer)
        observer.getWindowStateObserver<IOppoWindowStateObserver>().onWindowStateChange(viaQ)
        // Both bundles arrive in order and as the same objects, one through each bridge.
        assertEquals(listOf(viaR, viaQ), received)
    }
}

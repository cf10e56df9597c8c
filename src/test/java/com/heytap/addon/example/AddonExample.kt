/*
 * Walks through the add-on library in one test the way a caller would, printing results rather
 * than asserting them. It first prepares what a device would supply (the OS version property,
 * mounted storage and a context that provides the linear motor service), then uses the version
 * helpers, a menu, a resolver gallery and pager, the key event manager, the storage helpers, the
 * vibrator, a DeviceEvent parcel and a window-state observer in turn. Each step stands alone
 * except the shared app context and shadows.
 */
package com.heytap.addon.example

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Environment
import android.os.Parcel
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.heytap.addon.eventhub.sdk.aidl.DeviceEvent
import com.heytap.addon.os.LinearmotorVibrator
import com.heytap.addon.os.OplusBuild
import com.heytap.addon.os.OplusKeyEventManager
import com.heytap.addon.os.OplusUsbEnvironment
import com.heytap.addon.os.WaveformEffect
import com.heytap.addon.utils.VersionUtils
import com.heytap.addon.view.IOplusWindowStateObserver
import com.heytap.addon.widget.OplusGridView
import com.heytap.addon.widget.OplusItem
import com.heytap.addon.widget.OplusMenuView
import com.heytap.addon.widget.OplusResolverDialogViewPager
import com.heytap.addon.widget.OplusResolverGallery
import com.heytap.addon.widget.OplusResolverPagerAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSystemProperties
import android.view.IOplusWindowStateObserver as PlatformObserver

/** The add-on library used as a caller would. Run: mvn -q test -Dtest=AddonExample */
@RunWith(RobolectricTestRunner::class)
class AddonExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // The host's part: the device's OS version, its mounted storage and the "linearmotor" service.
        ShadowSystemProperties.override("ro.oplus.os.version", "23")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Only the vibrator step uses this context; everything else is given app directly.
        val device = object : ContextWrapper(app) {
            override fun getSystemService(name: String): Any? =
                if (name == LinearmotorVibrator.LINEARMOTORVIBRATOR_SERVICE) com.oplus.os.LinearmotorVibrator(app) else super.getSystemService(name)
        }
        println("R or later: ${VersionUtils.greaterOrEqualsToR()}, OS version: ${OplusBuild.getOplusOSVERSION()}")

        val menu = OplusMenuView(app, null)
        menu.setItem(listOf(OplusItem.Builder(app).setText("Share").setOnItemClickListener { println("menu item $it clicked") }.create(app)))
        (menu.getChildAt(0) as ViewGroup).getChildAt(0).performClick()

        // A started activity gives the gallery a window to be laid out in.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val gallery = OplusResolverGallery(activity, null)
        activity.setContentView(gallery)
        gallery.setAdapter(ArrayAdapter(app, android.R.layout.simple_list_item_1, listOf("Mail", "Chat")))
        gallery.setOnScrollListener { println("gallery scrolled, ${it.innerChildCount} items shown") }
        // Measuring and laying out at 600 by 200 gives the items positions before any touch is
        // dispatched.
        gallery.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        gallery.layout(0, 0, 600, 200)
        // A press at the centre (300, 100) followed 20 ms later by a move to x 150 is a 150 px
        // drag to the left, enough to trigger the scroll listener.
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 100f, 0))
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 150f, 100f, 0))

        val chat = ResolveInfo().apply {
            // applicationInfo is set as well as the package and class name, since a ResolveInfo
            // used for a chooser is expected to carry it.
            activityInfo = ActivityInfo().apply { packageName = "com.example.chat"; name = "com.example.chat.Send"; applicationInfo = ApplicationInfo() }
        }
        val grid = OplusGridView(app)
        // One grid page holds the single chat entry; paging starts at index 0 and the SEND intent
        // is what the chosen app is started with.
        val adapter = OplusResolverPagerAdapter(app, listOf(grid), listOf(chat), 0, Intent(Intent.ACTION_SEND), null, null, false)
        OplusResolverDialogViewPager(app, null).apply { setOnPageChangeListener { println("page $it") }; setAdapter(adapter); setCurrentItem(0) }
        // Tapping position 0 of the grid starts the chat activity, which the shadow then reports
        // as the next started activity.
        grid.oplusGridView.performItemClick(null, 0, 0)
        println("chooser opened ${shadowOf(app).nextStartedActivity.component?.flattenToShortString()}")

        println("key observer registered: " + OplusKeyEventManager.getInstance().registerKeyEventObserver(app, { println("key $it") }, OplusKeyEventManager.LISTEN_CAMERA_KEY_EVENT))
        println("internal storage ${OplusUsbEnvironment.getInternalPath(app)} is ${OplusUsbEnvironment.getInternalSdState(app)}, SD card removed: ${OplusUsbEnvironment.isExternalSDRemoved(app)}")

        LinearmotorVibrator(device).vibrate(WaveformEffect.Builder().setTimings(longArrayOf(0, 30, 20, 30)).build())
        println("vibrating: ${shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating}")

        val parcel = Parcel.obtain()
        // Unlike writeParcelable, writeToParcel writes only the fields, so CREATOR reads them back
        // directly without a class name.
        DeviceEvent.Builder().setEventType(3).setEventStateType(1).build().writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val event = DeviceEvent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
        println("event after a parcel: type ${event.eventType}, state ${event.eventStateType}")

        val observer = object : IOplusWindowStateObserver() {
            override fun onWindowStateChange(bundle: Bundle) = println("window state: ${bundle.getString("state")}")
        }
        // Constructing the R bridge ties it to observer so the platform observer returned next
        // forwards to the println callback.
        IOplusWindowStateObserver.IOplusWindowStateObserverRImpl(observer)
        observer.getWindowStateObserver<PlatformObserver>().onWindowStateChange(Bundle().apply { putString("state", "focused") })
    }
}

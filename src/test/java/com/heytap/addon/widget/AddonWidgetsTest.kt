/*
 * Checks the add-on widgets as a user would drive them: a menu shows one text view per item and a
 * click reports the item's position, a drag on the resolver gallery reaches its scroll listener
 * with the gallery itself, and the resolver pager turns pages and starts the app that was tapped.
 * The last test checks that each widget built with only a context already holds the platform view
 * it wraps.
 */
package com.heytap.addon.widget

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddonWidgetsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun menuShowsItemsAndAClickCallsTheListenerWithItsPosition() {
        val clicked = mutableListOf<Int>()
        val items = listOf("Copy", "Share").map {
            // Each item gets its own listener, and every listener adds the position it is given to
            // the shared clicked list.
            OplusItem.Builder(app).setText(it).setOnItemClickListener { position -> clicked += position }
                .create(app)
        }
        val menu = OplusMenuView(app, null)
        menu.setItem(items)

        // The menu's first child is a row holding one TextView per item, in the order given.
        val row = menu.getChildAt(0) as ViewGroup
        assertEquals(listOf("Copy", "Share"), (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() })
        // Clicking the second view reports position 1 only, so positions count from 0.
        row.getChildAt(1).performClick()
        assertEquals(listOf(1), clicked)
    }

    @Test
    fun galleryDragReachesTheScrollListenerWithTheWrapper() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val gallery = OplusResolverGallery(activity, null)
        gallery.setAdapter(ArrayAdapter(app, android.R.layout.simple_list_item_1, listOf("Mail", "Chat", "Notes")))
        var scrolled: OplusResolverGallery? = null
        gallery.setOnScrollListener { scrolled = it }
        activity.setContentView(gallery)
        gallery.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        gallery.layout(0, 0, 600, 200)

        // A 150 px drag to the left from the centre is enough to scroll; the listener must receive
        // the very gallery instance, not a copy.
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 100f, 0))
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 150f, 100f, 0))
        assertSame(gallery, scrolled)
    }

    @Test
    fun pagerTurnsPagesAndATapOpensTheChosenApp() {
        val apps = listOf("com.example.mail", "com.example.chat").map { pkg ->
            ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Send"; applicationInfo = ApplicationInfo().apply { packageName = pkg } }
            }
        }
        val grids = listOf(OplusGridView(app), OplusGridView(app))
        // Page 0 shows both apps; the SEND intent with type text/plain is the one the chosen app
        // is started with.
        val adapter = OplusResolverPagerAdapter(app, grids, apps, 0, Intent(Intent.ACTION_SEND).setType("text/plain"), null, null, false)
        val pager = OplusResolverDialogViewPager(app, null)
        val selected = mutableListOf<Int>()
        pager.setOnPageChangeListener { selected += it }
        pager.setAdapter(adapter)
        pager.setCurrentItem(1)
        // One inner child per grid page.
        assertEquals(2, pager.innerChildCount)
        // Only setCurrentItem fires the listener; setAdapter adds nothing to the list.
        assertEquals(listOf(1), selected)

        // Position 1 on the first grid is the chat app, so the started activity's component is
        // chat's Send class and its action comes from the adapter's intent.
        grids[0].oplusGridView.performItemClick(null, 1, 1)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName("com.example.chat", "com.example.chat.Send"), started.component)
        assertEquals(Intent.ACTION_SEND, started.action)
    }

    @Test
    fun widgetsMadeInCodeHoldTheirPlatformView() {
        // Without an AttributeSet each widget still creates its platform view, so a single item,
        // adapter entry or page shows one child.
        val menu = OplusMenuView(app)
        menu.setItem(listOf(OplusItem.Builder(app).setText("Copy").create(app)))
        assertEquals(1, (menu.getChildAt(0) as ViewGroup).childCount)
        val gallery = OplusResolverGallery(app)
        gallery.setAdapter(ArrayAdapter(app, android.R.layout.simple_list_item_1, listOf("Mail")))
        assertEquals(1, gallery.childCount)
        val pager = OplusResolverDialogViewPager(app)
        pager.setCurrentItem(0)
        assertEquals(1, pager.childCount)
    }
}

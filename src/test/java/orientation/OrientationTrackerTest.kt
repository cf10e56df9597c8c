/*
 * ListenerProvider(view), when invoked, returns a reference to an orientation listener that turns
 * the view. The first reading snaps straight to the nearest multiple of 90; after that the angle
 * changes only when a reading is far enough from the current one (60 degrees away is held, 70
 * turns), and -1 readings are ignored. The test feeds readings one at a time and records
 * view.orientation after each.
 */
package orientation

import com.coui.appcompat.scanview.RotateLottieAnimationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OrientationTrackerTest {
    @Test
    fun snapsReadingsAndTurnsView() {
        val view = RotateLottieAnimationView(RuntimeEnvironment.getApplication())
        // The listener is kept in a local so it stays reachable for the whole test.
        val listener = ListenerProvider(view).invoke().get()!!
        val turns = mutableListOf<Int>()
        fun feed(reading: Int) {
            listener.onOrientationChanged(reading)
            turns += view.orientation
        }
        feed(10)   // first reading snaps directly: 0
        feed(70)   // 70 degrees away: 90
        feed(140)  // 50 away: held at 90
        feed(-1)   // unknown: ignored
        feed(150)  // 60 away: held at 90
        feed(350)  // 100 away: 360 % 360 = 0
        feed(300)  // 60 away across 0: held at 0
        feed(240)  // 120 away: 270
        // Each value pairs with the reading fed at the same position; 350 snaps to 360, stored as
        // 0.
        assertEquals(listOf(0, 90, 90, 90, 90, 0, 0, 270), turns)
        // The last turn, 270, is also applied to the view's rotation.
        assertEquals(270f, view.rotation)
    }
}

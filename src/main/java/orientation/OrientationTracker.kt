/*
 * Turns raw sensor angles into 0, 90, 180 or 270 and calls onRotationChanged only when the snapped
 * value changes. lastOrientation starts at -1 and holds the last reported value.
 */
package orientation

import android.content.Context
import android.view.OrientationEventListener

abstract class OrientationTracker(context: Context) : OrientationEventListener(context) {
    private var lastOrientation = -1

    abstract fun onRotationChanged(orientation: Int)

    override fun onOrientationChanged(orientation: Int) {
        // -1 is OrientationEventListener's unknown orientation; it is skipped, and lastOrientation
        // keeps its value.
        if (orientation != -1) {
            val snapped = snapOrientation(orientation, lastOrientation)
            if (lastOrientation != snapped) {
                lastOrientation = snapped
                onRotationChanged(snapped)
            }
        }
    }

    companion object {
        // 与上次方向的角度差小于65度时保持不变，否则取最接近的90度倍数
        private fun snapOrientation(orientation: Int, lastOrientation: Int): Int {
            if (lastOrientation != -1) {
                val diff = Math.abs(orientation - lastOrientation)
                // The shorter way round the circle is used. Example: last 0 and raw 350 give a
                // diff of 10, so 0 is kept; last 90 and raw 160 give a diff of 70, which snaps to
                // 180.
                if (Math.min(diff, 360 - diff) < 65) return lastOrientation

                return ((orientation + 30) / 90) * 90 % 360
            }

            // Raw angles from 60 map to 90, from 150 to 180 and from 240 to 270, while angles from
            // 330 wrap to 0 through % 360.
            return ((orientation + 30) / 90) * 90 % 360
        }
    }
}

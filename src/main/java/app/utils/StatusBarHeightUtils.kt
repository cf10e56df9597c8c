package app.utils

import android.app.Activity

object StatusBarHeightUtils {
    /** The status bar height in pixels from the platform dimen; 0 when the platform has none. */
    @JvmStatic
    fun getHeight(activity: Activity): Int {
        val res = activity.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}

/*
 * Sets up an activity's system bars: content is laid out under a transparent status bar, and the
 * navigation bar gets a color resource. On matching OS versions, the bar icon style is chosen from
 * dark mode and a white-font resource.
 */
package app.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import app.R
import darkmode.DarkModeUtils

object StatusBarUtils {
    @JvmStatic
    fun setupStatusBar(mActivity: Activity) {
        val window = mActivity.window
        val decorView = mActivity.window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = mActivity.resources.getColor(R.color.color_navigation_bar_color)
        // Read back after the fullscreen flag was set, so the flags changed below keep it.
        var systemUiVisibility = decorView.systemUiVisibility
        val osVersion = OsVersionUtils.getOsVersion()
        val isStatusWhiteFont = mActivity.resources.getBoolean(R.bool.is_status_white)
        // The icon style is changed only for OS version 6 and above, or when the version reads as
        // 0.
        if (osVersion >= 6 || osVersion == 0) {
            // Draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            systemUiVisibility = if (DarkModeUtils.isNightMode(mActivity)) {
                // In night mode both light-bar flags are cleared, so the icons draw light on the
                // dark bars.
                systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
            } else if (!isStatusWhiteFont) {
                // Without white-font text, the light status bar flag gives dark icons. With
                // white-font text, only LAYOUT_STABLE is added and the icons stay light.
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            decorView.systemUiVisibility = systemUiVisibility
        }
    }
}

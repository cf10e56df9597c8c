/*
 * Installs the activity's toolbar as its action bar with an up button. The app bar is padded by
 * the status bar height so the toolbar sits below the status bar.
 */
package app.utils

import androidx.appcompat.app.AppCompatActivity
import app.R
import com.coui.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout

object ToolbarHelper {
    fun setupToolbar(activity: AppCompatActivity) {
        // The layout must contain both ids; a missing view fails at setSupportActionBar or
        // setPadding.
        val toolbar = activity.findViewById<COUIToolbar>(R.id.toolbar)
        val abl = activity.findViewById<AppBarLayout>(R.id.abl)
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        abl.setPadding(0, StatusBarHeightUtils.getHeight(activity), 0, 0)
    }
}

/*
 * Tells whether the device model is on a fixed list and whether the global folding-mode setting is
 * on.
 */
package app.utils

import android.content.Context
import android.os.Build
import android.provider.Settings

object FoldingUtils {
    private val supportedModels = arrayOf("PGT110", "CPH2437")

    @JvmStatic
    val isSupportedModel: Boolean get() = supportedModels.contains(Build.MODEL)

    @JvmStatic
    fun isFoldingModeOn(context: Context): Boolean {
        val mode = Settings.Global.getInt(context.contentResolver, "oplus_system_folding_mode", 0)
        // Only the value 1 counts as on; an absent setting reads as 0.
        return mode == 1
    }
}

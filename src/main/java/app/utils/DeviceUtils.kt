package app.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.BatteryManager
import android.provider.Settings

object DeviceUtils {
    @JvmStatic
    fun getFoldingMode(context: Context): Int {
        // Reads 0 when the setting has never been written.
        return Settings.Global.getInt(context.contentResolver, "oplus_system_folding_mode", 0)
    }

    @JvmStatic
    fun isTablet(context: Context): Boolean {
        return context.packageManager.hasSystemFeature("oplus.hardware.type.tablet")
    }

    fun getBuildCharacteristics(): String {
        return SystemPropertyUtils.getString("ro.build.characteristics")
    }

    fun getOtaVersion(): String {
        return SystemPropertyUtils.getString("ro.build.version.ota")
    }

    fun isCharging(context: Context): Boolean {
        // A null receiver returns the current sticky battery broadcast without registering; status
        // falls back to -1 if it is absent.
        val intent = context.registerReceiver(null as BroadcastReceiver?, IntentFilter("android.intent.action.BATTERY_CHANGED"))
        val status = intent?.getIntExtra("status", -1) ?: -1
        // A full battery also counts as charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }

    /**
     * Case-insensitive check of the build characteristics property, separate from the package
     * feature used by isTablet.
     */
    val isTabletDevice: Boolean
        get() = getBuildCharacteristics().contains("tablet", true)
}

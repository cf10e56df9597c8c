package core

import android.os.Build
import app.utils.DeviceUtils

/**
 * Facts about the running device that the care push reads.
 */
object RuntimeInfo {
    /**
     * The device region, or null when none is set.
     */
    val regionCode: String?
        get() = DeviceUtils.getRegion().ifEmpty { null }

    /**
     * Seconds since the epoch, the form realmePushedRange stores.
     */
    fun getTimestamp(): Int = (System.currentTimeMillis() / 1000).toInt()

    fun getSdkInt(): Int = Build.VERSION.SDK_INT
}

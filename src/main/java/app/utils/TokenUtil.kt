/*
 * Gets the device GUID and DUID from DeviceIdHelper and caches them in fields. This happens only
 * when the helper reports support, which is checked and logged once.
 */
package app.utils

import com.coloros.activation.BaseApp
import deviceid.DeviceIdHelper

object TokenUtil {

    private val supported: Boolean by lazy {
        val isSupported = DeviceIdHelper.isSupported()
        LogUtils.logInfo(
            "TokenUtil",
            "isSupported = $isSupported"
        )
        isSupported
    }
    private var guid = ""
    private var duid = ""

    fun isSupported(): Boolean {
        return supported
    }

    /**
     * Synchronized so that concurrent first calls do not fetch and assign the value at the same
     * time.
     */
    @Synchronized
    fun getGuid(): String {
        // An empty result is fetched again on the next call. When the helper is unsupported, the
        // empty initial value is returned.
        if (isSupported() && guid.isEmpty()) {
            val context = BaseApp.INSTANCE
            guid = DeviceIdHelper.getGUID(context)
            LogUtils.logDebug(
                "TokenUtil",
                "getGUID = $guid"
            )
        }
        return TokenUtil.guid
    }

    @Synchronized
    fun getDuid(): String {
        if (isSupported() && duid.isEmpty()) {
            val context = BaseApp.INSTANCE
            duid = DeviceIdHelper.getDUID(context)
            LogUtils.logDebug(
                "TokenUtil",
                "getDUID = $duid"
            )
        }
        return TokenUtil.duid
    }

    fun reset() {
        val context = BaseApp.INSTANCE
        DeviceIdHelper.reset(context)
    }
}

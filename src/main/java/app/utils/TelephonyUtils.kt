/*
 * Reads SIM state and country code from TelephonyManager and reports SIM presence through
 * StatisticsUtils.
 */
package app.utils

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.heytap.addon.telephony.OplusTelephonyConstant
import java.util.Locale

object TelephonyUtils {

    fun getCountryCode(context: Context): String {
        // The country comes from the first non-empty of: network country, SIM country, and, on
        // tablets only, the persisted region then the vendor region mark.
        val tm = context.getSystemService("phone") as TelephonyManager
        var countryIso: String? = tm.networkCountryIso
        if (TextUtils.isEmpty(countryIso)) {
            countryIso = tm.simCountryIso
        }
        if (TextUtils.isEmpty(countryIso) && DeviceUtils.isTabletDevice) {
            LogUtils.logInfo("Utils", "isTabletDevice() = ${DeviceUtils.isTabletDevice}")
            countryIso = SystemPropertyUtils.getString("persist.sys.oplus.region")
            if (TextUtils.isEmpty(countryIso)) {
                countryIso = SystemPropertyUtils.getString("ro.vendor.oplus.regionmark")
            }
        }
        LogUtils.logInfo("Utils", "countryID = $countryIso")
        // Upper-cased with the default locale; a null value at this point makes the !! throw.
        return countryIso!!.uppercase(Locale.getDefault())
    }

    fun isSimActive(context: Context): Boolean {
        val tm = context.getSystemService("phone") as TelephonyManager
        var sim1State = 0
        var sim2State = 0

        // If reading the slot states throws, the states that were not read stay 0, which is not
        // READY.
        try {
            sim1State = tm.getSimState(OplusTelephonyConstant.GEMINI_SIM_1)
            sim2State = tm.getSimState(OplusTelephonyConstant.GEMINI_SIM_2)
        } catch (e: Exception) {
            LogUtils.logError("Utils", "getSIMState() -> exception ${e.localizedMessage}")
        }

        LogUtils.logInfo("Utils", "getSIMState() -> [sim1] : state = $sim1State & [sim2] : state = $sim2State")
        // True when either slot reports READY.
        return sim1State == TelephonyManager.SIM_STATE_READY || sim2State == TelephonyManager.SIM_STATE_READY
    }

    /**
     * Reports the guid with the SIM state on the thread pool, then returns the same state.
     */
    fun checkSimAndReport(context: Context, guid: String): Boolean {
        val hasSim = isSimActive(context)
        StatisticsUtils.markGuid(context, guid, hasSim)
        return hasSim
    }
}

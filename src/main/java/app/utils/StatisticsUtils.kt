/*
 * Sends analytics events through StatisticsTracker. Every report helper except reportCommonEvent
 * builds its map on TaskThreadPoolUtils and then calls reportCommonEvent, which sends the event on
 * whatever thread calls it. The worker catches errors and passes them to logDebug, which writes
 * nothing, so a failed report leaves no trace.
 */
package app.utils

import android.content.Context
import android.os.Build
import carepush.RegisterSource
import statistics.StatisticsTracker

object StatisticsUtils {
    fun initStatistics(context: Context) {
        StatisticsTracker.init(context)
    }

    fun reportAppStart(context: Context, from: String) {
        LogUtils.logInfo("StatisticsUtils", "nearmeStaticOnAppStart from=$from")
        TaskThreadPoolUtils.execute(Runnable {
            try {
                // Note the keys: "version_code" carries the version name and "imei" carries the
                // guid from TokenUtil. A null package manager or package info leaves that value
                // null.
                val logMap = HashMap(mapOf(
                    "from" to from,
                    "model" to Build.MODEL,
                    "ota_version" to DeviceUtils.getOtaVersion(),
                    "app_package" to context.packageName,
                    "version_code" to context.packageManager?.getPackageInfo(context.packageName, 0)?.versionName,
                    "imei" to TokenUtil.getGuid()
                ))
                reportCommonEvent(context, "activation_startup_times", logMap)
            } catch (e: Exception) {
                // logDebug writes nothing, so this error is dropped.
                LogUtils.logDebug("StatisticsUtils", "nearmeStaticOnAppStart error: ${e.message}")
            }
        })
    }

    fun reportCommonEvent(context: Context, eventId: String, logMap: Map<String, String?>) {
        LogUtils.logDebug("StatisticsUtils", "nearmeStaticOnCommon eventId=$eventId, logMap=logMap=$logMap")
        // Runs synchronously on the caller's thread with a fixed app id.
        StatisticsTracker.onCommon(context, "YOUR_STATISTICS_APP_ID", eventId, logMap)
    }

    @JvmStatic
    fun uploadBuriedData(context: Context, result: String, reason: String) {
        LogUtils.logInfo("StatisticsUtils", "buriedDataUpload result=$result reason=$reason")
        TaskThreadPoolUtils.execute(Runnable {
            // The map is built and sent on the pool thread, so the caller returns before the event
            // is reported.
            runCatching {
                val logMap: HashMap<String, String> = HashMap()
                logMap["result"] = result
                logMap["reason"] = reason
                reportCommonEvent(context, "activation_register_info", logMap)
            }.onFailure {
                LogUtils.logDebug("StatisticsUtils", "buriedDataUpload error: ${it.message}")
            }
        })
    }

    /**
     * Reports the guid, whether a SIM is active and the register source's value.
     */
    fun recordSource(context: Context, guid: String, hasSim: Boolean, source: RegisterSource) {
        LogUtils.logInfo("StatisticsUtils", "recordSource source=${source.value} hasSim=$hasSim")
        TaskThreadPoolUtils.execute(Runnable {
            runCatching {
                val logMap: HashMap<String, String> = HashMap()
                logMap["imei"] = guid
                logMap["sim"] = hasSim.toString()
                logMap["source"] = source.value
                reportCommonEvent(context, "activation_register_source", logMap)
            }.onFailure {
                LogUtils.logDebug("StatisticsUtils", "recordSource error: ${it.message}")
            }
        })
    }

    /**
     * Reports the guid and SIM state only; TelephonyUtils.checkSimAndReport calls this.
     */
    fun markGuid(context: Context, guid: String, hasSim: Boolean) {
        LogUtils.logInfo("StatisticsUtils", "markGuid hasSim=$hasSim")
        TaskThreadPoolUtils.execute(Runnable {
            runCatching {
                val logMap: HashMap<String, String> = HashMap()
                logMap["imei"] = guid
                logMap["sim"] = hasSim.toString()
                reportCommonEvent(context, "activation_guid_sim", logMap)
            }.onFailure {
                LogUtils.logDebug("StatisticsUtils", "markGuid error: ${it.message}")
            }
        })
    }
}

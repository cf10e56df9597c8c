/*
 * Finds which of the given packages can handle an activity intent.
 */
package app.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object IntentPackageUtils {
    @JvmStatic
    fun resolveIntentPackage(
        context: Context,
        intent: Intent,
        packages: Array<String>
    ): String? {
        try {
            val pm: PackageManager = context.packageManager
            val resolveInfoList = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER) ?: return null

            // Resolved activities are walked in query order, and the first one whose package is in
            // the array wins, so the order of the array does not set priority. No match, or any
            // exception, gives null.
            for (resolveInfo in resolveInfoList) {
                LogUtils.logInfo("IntentUtils", "onRepair info.packageName= ${resolveInfo.activityInfo.packageName}")
                for (packageName in packages) {
                    if (resolveInfo.activityInfo.packageName == packageName) {
                        return packageName
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.logException("IntentUtils", "getIntentPackage error: ", e)
        }
        return null
    }
}

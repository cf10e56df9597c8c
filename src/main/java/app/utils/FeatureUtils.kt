/*
 * Answers feature questions from the package manager and the Oplus feature config. Every lookup
 * failure is logged and reads as false. The sell-mode answer is computed once, on the first
 * isSellMode call, from BaseApp.INSTANCE, so the application object must exist by then.
 */
package app.utils

import android.content.Context
import com.coloros.activation.BaseApp
import com.heytap.addon.content.OplusFeatureConfigManager

object FeatureUtils {
    private val sellMode: Boolean by lazy {
        if (OsVersionUtils.isAboveAndroid29()) {
            val applicationInstance = BaseApp.INSTANCE
            // Falls back to the legacy feature when the Oplus feature is not set
            val hasOplusFeature = hasOplusFeature(applicationInstance, "oplus.software.pms_sellmode").takeIf { it }
            hasOplusFeature ?: hasSystemFeature(applicationInstance, "oppo.specialversion.exp.sellmode")
        } else {
            hasSystemFeature(BaseApp.INSTANCE, "oppo.specialversion.exp.sellmode")
        }
    }

    fun hasSystemFeature(context: Context, feature: String): Boolean {
        return try {
            context.packageManager.hasSystemFeature(feature)
        } catch (e: Exception) {
            LogUtils.logException("FeatureUtils", "hasFeature()", e)
            false
        }
    }

    fun hasOplusFeature(context: Context, feature: String): Boolean {
        return try {
            OplusFeatureConfigManager.getInstance(context).hasFeature(feature)
        } catch (e: Exception) {
            LogUtils.logException("FeatureUtils", "hasFeatureForOplus()", e)
            false
        }
    }

    /**
     * Returns the lazily cached value; later feature changes are not seen.
     */
    fun isSellMode(): Boolean {
        return sellMode
    }
}

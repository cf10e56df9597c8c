/*
 * Gates every log call on one level fixed at first use from two debug system properties, and
 * prefixes each tag with a fixed string.
 */
package app.utils

import android.util.Log

object LogUtils {
    private val logLevel: Int

    init {
        logLevel = try {
            // Either property switches on VERBOSE. Otherwise, or if reading them throws, only
            // error-level calls print.
            val isLogOpen = SystemPropertyUtils.isAssertPanic() || SystemPropertyUtils.isAssertEnabled()
            val level = if (isLogOpen) Log.VERBOSE else Log.ERROR
            // logLevel is still 0 while init runs, so this message passes the ERROR check and is
            // always written.
            logError("LogUtils", "[DebugLog] panic || enable = $isLogOpen, logLevel = $level")
            level
        } catch (e: Exception) {
            logError("LogUtils", "[DebugLog] open fail")
            Log.ERROR
        }
    }

    @JvmStatic
    fun logInfo(tag: String, info: String) {
        // Info messages are written at debug priority, so they appear only when the level is
        // VERBOSE.
        if (logLevel <= Log.DEBUG) {
            Log.d("PhoneActivation_export_$tag", info)
        }
    }

    // Debug messages are not written.
    @JvmStatic
    fun logDebug(tag: String, debug: String?) {
    }

    @JvmStatic
    fun logError(tag: String, error: String) {
        if (logLevel <= Log.ERROR) {
            Log.e("PhoneActivation_export_$tag", error)
        }
    }

    @JvmStatic
    fun logException(tag: String, exception: String?, throwable: Throwable?) {
        if (logLevel <= Log.ERROR) {
            Log.e("PhoneActivation_export_$tag", exception, throwable)
        }
    }

    @JvmStatic
    fun logVerbose(tag: String, verbose: String) {
        if (logLevel <= Log.VERBOSE) {
            Log.v("PhoneActivation_export_$tag", verbose)
        }
    }

    @JvmStatic
    fun logWarn(tag: String, warn: String) {
        if (logLevel <= Log.WARN) {
            Log.w("PhoneActivation_export_$tag", warn)
        }
    }
}

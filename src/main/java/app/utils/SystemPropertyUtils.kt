/*
 * Reads system properties through one of two APIs, picked by the Oplus SDK version: the wrapper
 * API for 30.0 and later, the compat class below that. Each getter catches any Throwable, logs it
 * and returns the caller's default, or an empty string for getString. The two assert flags are
 * read on first use and then cached.
 */
package app.utils

import com.oplus.wrapper.os.SystemProperties
import propcompat.SystemPropertiesCompat

object SystemPropertyUtils {

    /**
     * These values are cached for the life of the process, so later changes to these properties
     * are not seen until the process restarts.
     */
    private val assertPanic: Boolean by lazy { getBoolean("persist.sys.assert.panic", false) }
    private val assertEnable: Boolean by lazy { getBoolean("persist.sys.assert.enable", false) }

    fun isAssertEnabled(): Boolean {
        return assertEnable
    }

    fun isAssertPanic(): Boolean {
        return assertPanic
    }

    fun getBoolean(name: String, default: Boolean): Boolean {
        return try {
            // Both branches pass the default through, so an unset property and a failed read give
            // the same result to the caller.
            if (OsVersionUtils.isVersionAtLeast(30, 0)) {
                SystemProperties.getBoolean(name, default)
            } else {
                SystemPropertiesCompat.getBoolean(name, default)
            }
        } catch (e: Throwable) {
            LogUtils.logError(
                "SystemPropertiesNativeUtilsUtils",
                "SystemPropertiesNativeUtils getBoolean excepton"
            )
            default
        }
    }

    @JvmStatic
    fun getString(key: String): String {
        return try {
            if (OsVersionUtils.isVersionAtLeast(30, 0)) {
                // An unset key and a thrown exception both give an empty string here, so callers
                // cannot tell the two apart.
                SystemProperties.get(key, "")
            } else {
                SystemPropertiesCompat.get(key, "")
            }
        } catch (e: Throwable) {
            LogUtils.logError(
                "SystemPropertiesNativeUtilsUtils",
                "SystemPropertiesNativeUtils getInt excepton"
            )
            ""
        }
    }

    @JvmStatic
    fun getStringOrDefault(key: String, def: String): String {
        return try {
            if (OsVersionUtils.isVersionAtLeast(30, 0)) {
                SystemProperties.get(key, def)
            } else {
                SystemPropertiesCompat.get(key, def)
            }
        } catch (e: Throwable) {
            LogUtils.logError(
                "SystemPropertiesNativeUtilsUtils",
                "SystemPropertiesNativeUtils get excepton"
            )
            def
        }
    }
}

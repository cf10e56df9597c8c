/*
 * Answers Android and Oplus OS version checks and caches the device values in lazy properties, so
 * each one is read at most once per process. isVersionAtLeast reads the Oplus SDK fields again on
 * every call.
 */
package app.utils

import android.os.Build
import com.oplus.os.OplusBuild
import com.heytap.addon.os.OplusBuild as AddonOplusBuild

object OsVersionUtils {

    @get:JvmName("lazyOsVersion") private val osVersion: Int by lazy { AddonOplusBuild.getOplusOSVERSION() }

    private val isAndroid30: Boolean by lazy { Build.VERSION.SDK_INT == Build.VERSION_CODES.R }

    private val isAndroid29: Boolean by lazy { Build.VERSION.SDK_INT == Build.VERSION_CODES.Q }

    private val isAboveAndroid29Flag: Boolean by lazy { Build.VERSION.SDK_INT > Build.VERSION_CODES.Q }

    // True when the Oplus SDK version is at least majorVersion.minorVersion
    @JvmStatic
    fun isVersionAtLeast(majorVersion: Int, minorVersion: Int): Boolean {
        // The major version is compared first, and the sub version only when the majors are equal.
        // For example, 30.2 passes (30, 1), 31.0 passes (30, 5) and 30.0 fails (30, 1).
        return OplusBuild.VERSION.SDK_VERSION > majorVersion ||
                OplusBuild.VERSION.SDK_VERSION == majorVersion && OplusBuild.VERSION.SDK_SUB_VERSION >= minorVersion
    }


    fun isAboveAndroid29(): Boolean {
        return isAboveAndroid29Flag
    }

    fun getOsVersion(): Int {
        return OsVersionUtils.osVersion
    }

}

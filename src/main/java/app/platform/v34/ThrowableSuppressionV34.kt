/*
 * Chooses the default random source: a thread-local random on Android 34 and newer, or when the
 * SDK level is unknown, otherwise the inherited one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.platform.v34

import app.platform.v19.ThrowableSuppressionV19
import kotlin.random.Random
import kotlin.random.jdk8.PlatformThreadLocalRandom

open class ThrowableSuppressionV34 : ThrowableSuppressionV19() {
    override fun defaultPlatformRandom(): Random {
        return if (isAtLeast(34)) {
            PlatformThreadLocalRandom()
        } else {
            super.defaultPlatformRandom()
        }
    }
    
    fun isAtLeast(version: Int): Boolean = 
        SdkVersion.sdkInt.let { it == null || it >= version }
}

private object SdkVersion {
    /**
     * A separate file-private copy of the reflective SDK read; it is null when the Android class
     * is missing or the value is not positive.
     */
    val sdkInt: Int? = try {
        Class.forName("android.os.Build\$VERSION")
            .getField("SDK_INT")
            .get(null) as? Int
    } catch (e: Throwable) {
        null
    }?.takeIf { it > 0 }
}

/*
 * Records suppressed exceptions through Throwable.addSuppressed on Android 19 and newer, or when
 * the SDK level is unknown; otherwise defers to the inherited implementation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.platform.v19

import kotlin.internal.PlatformImplementations

// Helper class for platform detection
private object SdkVersion {
    /**
     * Read by reflection so this also loads where the Android class is absent; any failure or a
     * non-positive value gives null.
     */
    val sdkInt: Int? = try {
        Class.forName("android.os.Build\$VERSION")
            .getField("SDK_INT")
            .get(null) as? Int
    } catch (e: Throwable) {
        null
    }?.takeIf { it > 0 }
}

open class ThrowableSuppressionV19 : PlatformImplementations() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (SdkVersion.sdkInt.isAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
    
    private fun Int?.isAtLeast(version: Int): Boolean = this == null || this >= version
}

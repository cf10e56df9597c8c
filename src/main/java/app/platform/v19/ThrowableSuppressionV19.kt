package app.platform.v19

import z8.a_2

// Helper class for platform detection
private object SdkVersion {
    val sdkInt: Int? = try {
        Class.forName("android.os.Build\$VERSION")
            .getField("SDK_INT")
            .get(null) as? Int
    } catch (e: Throwable) {
        null
    }?.takeIf { it > 0 }
}

open class ThrowableSuppressionV19 : a_2() {
    override fun a(cause: Throwable, exception: Throwable) {
        if (SdkVersion.sdkInt.isAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.a(cause, exception)
        }
    }
    
    /**
     * A null SDK level counts as new enough, so when the reflective lookup fails, addSuppressed is
     * used.
     */
    private fun Int?.isAtLeast(version: Int): Boolean = this == null || this >= version
}

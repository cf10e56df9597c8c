/*
 * Closes a nullable resource; if an exception is already pending, a close failure is added to it
 * as suppressed instead of being thrown.
 */
package app.io

import java.io.Closeable

fun closeFinally(closeable: Closeable?, exception: Throwable?) {
    closeable?.run {
        when (exception) {
            null -> close()
            else -> try {
                close()
            } catch (closeThrowable: Throwable) {
                exception.addSuppressed(closeThrowable)
            }
        }
    }
}

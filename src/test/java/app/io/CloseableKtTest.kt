/*
 * closeFinally ignores a null closeable, attaches a close failure as suppressed to an existing
 * throwable, and throws it when there is none.
 */
package app.io

import java.io.Closeable
import java.io.IOException
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class CloseableKtTest {
    /**
     * Its close always throws IOException("close").
     */
    private val failing = Closeable { throw IOException("close") }

    @Test
    fun closeFailureIsSuppressedIntoExisting() {
        closeFinally(null, null)
        val existing = RuntimeException("body")
        closeFinally(failing, existing)
        assertArrayEquals(arrayOf("close"), existing.suppressed.map { it.message }.toTypedArray())
    }

    @Test(expected = IOException::class)
    fun closeFailureThrowsWithoutExisting() {
        closeFinally(failing, null)
    }
}

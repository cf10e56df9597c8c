@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.platform

import app.platform.v19.ThrowableSuppressionV19
import app.platform.v34.ThrowableSuppressionV34
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.random.jdk8.PlatformThreadLocalRandom

/**
 * Robolectric gives the SDK level (35) that the classes read from android.os.Build; a plain JVM
 * would fail to initialize that class for the rest of the run.
 */
@RunWith(RobolectricTestRunner::class)
class ThrowableSuppressionTest {
    @Test
    fun v19AttachesSuppressed() {
        val cause = RuntimeException("cause")
        val other = IllegalStateException("close")
        ThrowableSuppressionV19().addSuppressed(cause, other)
        assertArrayEquals(arrayOf<Throwable>(other), cause.suppressed)
    }

    @Test
    fun v34GivesItsType() {
        assertTrue(ThrowableSuppressionV34().defaultPlatformRandom() is PlatformThreadLocalRandom)
    }
}

/*
 * Checks ArrayEquality: two nulls are equal, null differs from an empty array, and arrays are
 * equal only with the same length and contents.
 */
package app.arrays

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ArrayEqualityTest {
    @Test
    fun comparesNullsLengthsAndContents() {
        assertTrue(ArrayEquality.equalsShorts(null, null))
        assertFalse(ArrayEquality.equalsInts(null, intArrayOf()))
        assertTrue(ArrayEquality.equalsBytes(byteArrayOf(1, 2), byteArrayOf(1, 2)))
        assertFalse(ArrayEquality.equalsLongs(longArrayOf(1, 2), longArrayOf(1, 2, 3)))
    }
}

/*
 * Checks range iteration and equality: every empty range equals every other and hashes the same,
 * an empty iterator throws on nextInt, and a progression stops at the last value its step reaches
 * without passing the end.
 */
package ranges

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class IntRangeTest {
    @Test
    fun iteratesAndComparesEmptyRanges() {
        assertEquals(listOf(1, 2, 3), IntRange(1, 3).toList())
        // Both ranges are empty (end below start), so they are equal whatever their bounds.
        assertEquals(IntRange(1, 0), IntRange(5, 2))
        assertEquals(IntRange.EMPTY.hashCode(), IntRange(5, 2).hashCode())
        assertFalse(IntRange(1, 3) == IntRange(1, 4))
    }

    @Test(expected = NoSuchElementException::class)
    fun emptyIteratorThrows() {
        val iterator = IntRange(3, 1).iterator()
        assertFalse(iterator.hasNext())
        // nextInt on an empty iterator must throw NoSuchElementException, which the annotation
        // expects.
        iterator.nextInt()
    }

    @Test
    fun progressionEndsOnItsStep() {
        assertEquals(listOf(1, 3, 5), IntProgression(1, 6, 2).toList())
        // Counting up from 1 by 2 gives 1, 3, 5, since the next step, 7, passes 6; counting down
        // from 6 by 3 gives 6, 3, since the next step, 0, is below 1.
        assertEquals(listOf(6, 3), IntProgression(6, 1, -3).toList())
    }
}

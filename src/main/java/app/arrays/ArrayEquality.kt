package app.arrays

import java.util.Arrays

/**
 * Array Equality
 */
object ArrayEquality : ArrayBase() {
    /**
     * Equality of shorts in two arrays
     *
     * @param array1 shorts array
     * @param array2 shorts array
     * @return boolean
     */
    @JvmStatic
    fun equalsShorts(array1: ShortArray?, array2: ShortArray?): Boolean {
        // Two null arrays are equal, and one null array is unequal. Otherwise the arrays must
        // match in length and in each element, so [1, 2] vs [1, 2] is true and [1, 2] vs [1, 2, 3]
        // is false.
        return Arrays.equals(array1, array2)
    }

    /**
     * Equality of ints in two arrays
     *
     * @param array1 ints array
     * @param array2 ints array
     * @return boolean
     */
    @JvmStatic
    fun equalsInts(array1: IntArray?, array2: IntArray?): Boolean {
        // The same null and length rules apply as in equalsShorts.
        return Arrays.equals(array1, array2)
    }

    /**
     * Equality of bytes in two arrays
     *
     * @param array1 bytes array
     * @param array2 bytes array
     * @return boolean
     */
    @JvmStatic
    fun equalsBytes(array1: ByteArray?, array2: ByteArray?): Boolean {
        // Contents are compared, not identity. Two distinct arrays holding the same bytes are
        // equal.
        return Arrays.equals(array1, array2)
    }

    /**
     * Equality of longs in two arrays
     *
     * @param array1 longs array
     * @param array2 longs array
     * @return boolean
     */
    @JvmStatic
    fun equalsLongs(array1: LongArray?, array2: LongArray?): Boolean {
        // The same null and length rules apply as in equalsShorts.
        return Arrays.equals(array1, array2)
    }
}

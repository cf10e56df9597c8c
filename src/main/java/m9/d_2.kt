package m9

object d_2 {
    /**
     * The smaller of the two values, so f(300, 60) is 60.
     */
    @JvmStatic
    fun f(a: Int, b: Int): Int = if (a <= b) a else b
}

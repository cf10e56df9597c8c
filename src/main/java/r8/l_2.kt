package r8

object l_2 {
    /**
     * Reads every entry of the iterable into a new list before returning, so the source may be
     * closed afterwards.
     */
    @JvmStatic
    fun <T> P(iterable: Iterable<T>): List<T> = iterable.toList()
}

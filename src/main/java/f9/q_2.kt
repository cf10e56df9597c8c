package f9

interface q_2<in P1 : Any?, in P2 : Any?, in P3 : Any?, out R : Any?> : Function<R> {
    /**
     * This takes three arguments, but the method is d, not invoke, so call syntax is unavailable.
     */
    fun d(p1: P1, p2: P2, p3: P3): R
}

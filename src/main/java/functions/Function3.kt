package functions

interface Function3<in P1 : Any?, in P2 : Any?, in P3 : Any?, out R : Any?> : Function<R> {
    /**
     * Three-argument invoke, so plain call syntax works as for the other arities.
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}

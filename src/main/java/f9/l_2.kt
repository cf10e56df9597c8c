package f9

/**
 * One-argument function type. Contravariant P1 lets wider-input functions substitute.
 */
interface l_2<in P1 : Any?, out R : Any?> : Function<R> {
    operator fun invoke(p1: P1): R
}

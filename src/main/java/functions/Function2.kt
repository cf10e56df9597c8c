/*
 * Callable with two arguments P1 and P2 that returns R through invoke.
 */
package functions

interface Function2<in P1 : Any?, in P2 : Any?, out R : Any?> : Function<R> {
    operator fun invoke(p1: P1, p2: P2): R
}

/*
 * Callable with one argument P1 that returns R through invoke.
 */
package functions

interface Function1<in P1 : Any?, out R : Any?> : Function<R> {
    operator fun invoke(p1: P1): R
}

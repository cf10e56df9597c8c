/*
 * Callable with no arguments that returns R through operator invoke.
 */
package functions

interface Function0<out R : Any?> : Function<R> {
    operator fun invoke(): R
}

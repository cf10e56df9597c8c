package f9

/**
 * Zero-argument function type. Covariant R lets producers of subtypes substitute.
 */
interface a_2<out R : Any?> : Function<R> {
    operator fun invoke(): R
}

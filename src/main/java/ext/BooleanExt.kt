package ext

/**
 * The result of a Boolean branch: [WithData] carries the value of the true branch, [Otherwise]
 * stands for the false one.
 */
sealed class BooleanExt<out T>

object Otherwise : BooleanExt<Nothing>()

class WithData<T>(val data: T) : BooleanExt<T>()

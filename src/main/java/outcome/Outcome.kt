package outcome

/**
 * A value that is either [Present] or [Absent].
 */
sealed class Outcome<out T>

object Absent : Outcome<Nothing>()

class Present<T>(val value: T) : Outcome<T>() {
    /**
     * Takes the value out; callers that only mark a branch as taken ignore it.
     */
    fun consume(): T = value
}

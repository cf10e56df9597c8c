package ranges

/**
 * A progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
    init {
        // A zero step would never move from first, so the iterator would never end.
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
    }

    /**
     * The first element in the progression.
     */
    val first: Int = start

    /**
     * The last element in the progression. It is the last value reached from first by step, so
     * it may lie before endInclusive: 1, 6 and step 2 end at 5.
     */
    val last: Int = when {
        step > 0 && start < endInclusive -> endInclusive - differenceModulo(endInclusive, start, step)
        step < 0 && start > endInclusive -> endInclusive + differenceModulo(start, endInclusive, -step)
        else -> endInclusive
    }

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    private fun differenceModulo(a: Int, b: Int, c: Int): Int = Math.floorMod(Math.floorMod(a, c) - Math.floorMod(b, c), c)
}

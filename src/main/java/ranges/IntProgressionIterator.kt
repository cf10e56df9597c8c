package ranges

import java.util.NoSuchElementException

import kotlin.collections.IntIterator

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
class IntProgressionIterator(first: Int, val last: Int, val step: Int) : IntIterator() {
    /**
     * Empty when first already lies beyond last in the direction of step.
     */
    private var hasNext: Boolean = if (step > 0) {
        if (first > last) false else true
    } else {
        if (first < last) false else true
    }

    /**
     * An empty iterator starts at last, so the first nextInt() throws.
     */
    private var next = if (hasNext) first else last

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
       next.let {
           // Stepping stops at last instead of adding step past it.
           if (it == last) {
               if (hasNext) hasNext = false else throw NoSuchElementException()
           } else {
               next += step
           }
           return it
       }
    }
}

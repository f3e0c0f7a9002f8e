package ranges

import java.util.NoSuchElementException

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
internal class IntProgressionIterator(first: Int, last: Int, val step: Int) : IntIterator() {

    /**
     * Detecting the end relies on equality with last, so last must be reachable from first in
     * whole steps (1, 4, 7 for 1..7 step 3).
     */
    private val finalElement: Int = last
    /**
     * Empty when the step points away from last, e.g. first 5, last 1, step 1.
     */
    private var hasRemaining: Boolean = if (step > 0) first <= last else first >= last
    /**
     * When empty, next starts at last so nextInt takes the throwing branch.
     */
    private var next: Int = if (hasRemaining) first else finalElement

    override fun hasNext(): Boolean = hasRemaining

    override fun nextInt(): Int {
        val value = next
        if (value == finalElement) {
            if (!hasRemaining) throw NoSuchElementException()
            hasRemaining = false
        }
        else {
            next += step
        }
        return value
    }
}

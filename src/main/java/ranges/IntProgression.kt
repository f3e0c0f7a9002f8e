/*
 * Represents an integer progression with a step. It computes the last value actually reached from
 * start towards endInclusive and iterates from first to last.
 */
package ranges

/**
 * The values from start towards endInclusive in steps of step; last is the final value reached.
 */
open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
    val first: Int = start

    val last: Int = when {
        // With start 1, end 10 and step 4, floorMod(9, 4) is 1, so last is 9.
        step > 0 && start < endInclusive -> endInclusive - Math.floorMod(endInclusive - start, step)
        // With start 10, end 1 and step -4, floorMod(9, 4) is 1, so last is 2.
        step < 0 && start > endInclusive -> endInclusive + Math.floorMod(start - endInclusive, -step)
        else -> endInclusive
    }

    /**
     * For a zero step the second test applies, so the progression counts as empty only when first
     * < last.
     */
    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)
}

/*
 * Walks a navigation destination's parent chain to test whether the given destination id appears
 * anywhere on it.
 */
package ui

import androidx.navigation.NavDestination

object NavigationUI {
    /** Whether the destination or one of its parents has the id destId. */
    fun matchDestination(destination: NavDestination, destId: Int): Boolean {
        var current: NavDestination? = destination
        // The loop ends at the root graph, whose parent is null, so an id that is not on the chain
        // gives false.
        while (current != null) {
            if (current.id == destId) return true
            current = current.parent
        }
        return false
    }
}

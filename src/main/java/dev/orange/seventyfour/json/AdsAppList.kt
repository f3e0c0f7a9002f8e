/*
 * A named list type for AdsAppData. Each override only delegates to ArrayList, so contains,
 * indexOf, lastIndexOf and remove compare entries by the data class's value equality, and size is
 * the plain list size.
 */
package dev.orange.seventyfour.json

import java.util.ArrayList

class AdsAppList : ArrayList<AdsAppData>() {
    override fun contains(element: AdsAppData): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: AdsAppData): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: AdsAppData): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: AdsAppData): Boolean {
        return super.remove(element)
    }

    override val size: Int
        get() = super.size

}

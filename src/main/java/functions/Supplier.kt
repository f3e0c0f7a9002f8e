/*
 * Declares a marker interface with no members for supplied values of type V.
 */
package functions

interface Supplier<out V>

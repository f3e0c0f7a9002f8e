/*
 * Declares a marker interface with no members for values of type V.
 */
package function.types

interface Awaitable<out V>

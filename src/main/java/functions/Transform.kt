/*
 * Declares a marker interface with no members, typed by input T and output V.
 */
package functions

interface Transform<in T, out V>

/*
 * A single-method interface whose call returns an R. R is covariant, so a producer of a subtype
 * fits where a producer of R is expected.
 */
package function.types

interface ValueProducer<out R> {
    fun call(): R
}

/*
 * A singleton no-argument function that does nothing and returns Unit.
 */
package app.supplier

object ConstantSupplier : () -> Unit {
    override fun invoke() = Unit
}

/*
 * An awaitable transform from T to V that can also hand out a cancellable Transformation, which
 * produces the value when call is invoked.
 */
package function.types

interface Mapper<T, out V> : Awaitable<V>, functions.Transform<T, V> {
    interface Transformation<T, out V> : ValueProducer<V>, core.Cancellable, functions.Transform<T, V>

    fun asMapper(): Transformation<T, V>
}

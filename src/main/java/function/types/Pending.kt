/*
 * An awaitable supplier of a V that can be read directly with get or turned into a cancellable
 * Task.
 */
package function.types

interface Pending<out V> : Awaitable<V>, functions.Supplier<V> {
    fun toTask(): Task<V>

    fun get(): V

    interface Task<out V> : ValueProducer<V>, core.Cancellable, functions.Supplier<V>
}

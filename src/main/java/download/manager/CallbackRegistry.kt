/*
 * Stores callbacks by key in insertion order; adding an existing key replaces its callback.
 */
package download.manager

/**
 * Callbacks by key, kept in the order they were added.
 */
class CallbackRegistry<K, V> : LinkedHashMap<K, V>() {
    fun add(key: K, value: V) {
        put(key, value)
    }
}

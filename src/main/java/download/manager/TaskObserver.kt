/*
 * Callbacks receiving a TaskEntry when it updates, is removed or errors.
 */
package download.manager

interface TaskObserver {

    fun onUpdate(task: TaskEntry)

    fun onRemove(task: TaskEntry)

    fun onError(task: TaskEntry)

}

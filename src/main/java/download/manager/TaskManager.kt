/*
 * Tracks one DownloadTask's state and progress and publishes every change. Each setter swaps
 * currentState to a reused state object, copies the current progress onto it, calls the registered
 * callbacks, then the optional listener, and most setters log with logTag and the task name. It
 * starts in Idle with empty progress.
 */
package download.manager

import logging.info
import progress.TaskProgress
import download.DownloadTask

class TaskManager(
    val task: DownloadTask,
    val listener: TaskListener? = null,
    private val logTag: String = "",
    callback: (TaskState) -> Unit = {}
) {
    // Each state is created once on first use and then reused, so entering a state again returns
    // the same object with its progress overwritten.
    val pending by lazy { Pending() }
    val started by lazy { Started() }
    val downloading by lazy { Downloading() }
    val paused by lazy { Paused() }
    val completed by lazy { Completed() }
    val failed by lazy { Failed() }
    val deleted by lazy { Deleted() }
    private val callbacks = CallbackRegistry<Any, (TaskState) -> Unit>()
    var currentState: TaskState = Idle()
    var progress = TaskProgress()

    init {
        callbacks.add(Any(), callback)
    }

    private fun notifyCallbacks() {
        for (callback in callbacks) {
            callback.value(currentState)
        }
    }

    fun setCompleted() {
        currentState = completed.bindProgress()
        notifyCallbacks()
        listener?.onStateChanged(task, currentState)
        info("$logTag [${task.name}] completed")
    }

    fun setDeleted() {
        // Progress is reset before binding so the deleted state carries empty progress.
        progress = TaskProgress()
        currentState = deleted.bindProgress()
        notifyCallbacks()
        listener?.onDeleted(task)
        info("$logTag [${task.name}] deleted")
    }

    fun setDownloading(next: TaskProgress) {
        // The new progress has to be stored before bindProgress, which copies this.progress onto
        // the state.
        this.progress = next
        currentState = downloading.bindProgress()
        notifyCallbacks()
        listener?.onStateChanged(task, currentState)
        info("$logTag [${task.name}] downloading")
    }

    fun setFailed(t: Throwable) {
        currentState = failed.apply { this.progress = this@TaskManager.progress }
        notifyCallbacks()
        listener?.onStateChanged(task, currentState)
        info("$logTag [${task.name}] failed")
    }

    fun setPaused() {
        currentState = paused.bindProgress()
        notifyCallbacks()
        listener?.onStateChanged(task, currentState)
        info("$logTag [${task.name}] paused")
    }

    fun setPending() {
        currentState = pending.bindProgress()
        notifyCallbacks()
        // Pending only notifies onPending, with no onStateChanged call and no log line.
        listener?.onPending(task)
    }

    fun setStarted() {
        currentState = started.bindProgress()
        notifyCallbacks()
        // Starting fires onPending before onStateChanged.
        listener?.onPending(task)
        listener?.onStateChanged(task, currentState)
        info("$logTag [${task.name}] started")
    }

    // Attaches the manager's current progress to the state before it is published
    private fun TaskState.bindProgress() = apply { progress = this@TaskManager.progress }
}

/*
 * Declares callbacks for a task's pending, state-change and deletion events.
 */
package download.manager

import download.DownloadTask

interface TaskListener {
    fun onPending(task: DownloadTask)

    fun onStateChanged(task: DownloadTask, state: TaskState)

    fun onDeleted(task: DownloadTask)
}

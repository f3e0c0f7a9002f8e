/*
 * Keeps a synchronized, process-wide record of download task ids and the canonical paths of their
 * files. Register rejects a reused id or an occupied file with IllegalStateException, and
 * unregister frees both entries.
 */
package tasks

import util.FileUtils
import java.io.IOException
import download.DownloadTask

object FileTaskRegistry : TaskRegistry {
    private val tasksById = mutableMapOf<String, String>()
    private val occupiedFiles = mutableMapOf<String, String>()

    @Synchronized
    @Throws(IOException::class)
    override fun unregister(task: DownloadTask) {
        tasksById -= task.id
        occupiedFiles -= FileUtils.taskFile(task).canonicalPath
    }

    @Synchronized
    override fun register(task: DownloadTask) {
        check(task.id !in tasksById) { "Task [${task.id} is exists!" }
        val filePath = FileUtils.taskFile(task).canonicalPath
        check(filePath !in occupiedFiles) { "File [$filePath] is occupied!" }
        tasksById[task.id] = task.id
        occupiedFiles[filePath] = filePath
    }
}

/*
 * Resolves the file that a download task writes from the task's save folder and save name.
 */
package util

import download.DownloadTask
import java.io.File

object FileUtils {
    /** The file that the task writes. */
    @JvmStatic
    fun taskFile(task: DownloadTask): File = File(task.savePath, task.saveName)
}

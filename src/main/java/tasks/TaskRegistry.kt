/*
 * Contract for tracking download tasks; unregister may throw IOException.
 */
package tasks

import java.io.IOException
import download.DownloadTask

interface TaskRegistry {
    fun register(task: DownloadTask)
    @Throws(IOException::class)
    fun unregister(task: DownloadTask)
}

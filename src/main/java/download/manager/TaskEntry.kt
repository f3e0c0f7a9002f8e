/*
 * Wraps one download task as an entry.
 */
package download.manager

import download.DownloadTask

class TaskEntry(val task: DownloadTask)

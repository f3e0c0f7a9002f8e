/*
 * Describes one file to download, from url to savePath/saveName, and uses the url as its id.
 */
package download

/**
 * One file to download: url into savePath/saveName. The url is the task's id.
 */
class DownloadTask(val url: String, val name: String, val saveName: String, val savePath: String) {
    val id: String get() = url
}

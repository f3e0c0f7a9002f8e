/*
 * Handles download progress by ignoring every update.
 */
package install

/**
 * The download's progress callback: progress is not shown, so each update is ignored.
 */
object DownloadProgressListener : (Any) -> Unit {
    override fun invoke(progress: Any) = Unit
}

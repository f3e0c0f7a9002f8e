/*
 * Downloads a task's url into its file with OkHttp on the io scheduler and emits a TaskProgress
 * after every chunk. TaskManager records each state from Started through Downloading to Completed
 * or Failed. The task stays registered with the watcher only while the download runs. LATEST
 * backpressure keeps only the newest progress when the subscriber falls behind.
 */
package download

import download.manager.TaskManager
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import progress.TaskProgress
import tasks.TaskRegistry
import util.FileUtils
import java.io.IOException

/**
 * One client for all downloads, so they share its connection pool and threads.
 */
private val client = OkHttpClient()

/**
 * Downloads the task's url into its file on the io scheduler, emitting the progress. The task is
 * registered with watcher while it runs, and its TaskManager publishes each state.
 */
fun DownloadTask.download(watcher: TaskRegistry): Flowable<TaskProgress> = Flowable.create<TaskProgress>({ emitter ->
    val manager = TaskManager(this)
    // Registered before the try, so the finally block always unregisters it, on success as well as
    // on failure.
    watcher.register(this)
    // Any exception, including a non-2xx status or a write failure, goes through setFailed and
    // then to the emitter as an error.
    try {
        manager.setStarted()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $url")
            // The body is asserted non-null; a null body throws inside the try and reaches the
            // catch.
            val body = response.body()!!
            // OkHttp reports -1 when the length is unknown, the same value TaskProgress uses for
            // unknown.
            val total = body.contentLength()
            var size = 0L
            val buffer = ByteArray(8192)
            FileUtils.taskFile(this).outputStream().use { output ->
                body.byteStream().use { input ->
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        size += read
                        // Size accumulates across chunks. With total 20000, after reads of 8192
                        // and 8192 the progress is 16384 of 20000.
                        val progress = TaskProgress(size, total)
                        manager.setDownloading(progress)
                        emitter.onNext(progress)
                    }
                }
            }
        }
        manager.setCompleted()
        emitter.onComplete()
    } catch (e: Exception) {
        manager.setFailed(e)
        // tryOnError does not raise the error globally when the subscriber has already cancelled.
        emitter.tryOnError(e)
    } finally {
        watcher.unregister(this)
    }
}, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())

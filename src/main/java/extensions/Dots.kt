/*
 * Animates trailing dots on a TextView by cycling through frames on the main thread until the
 * returned job is cancelled.
 */
package extensions

import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The delay between frames, in milliseconds.
 */
const val DOTS_FRAME_MILLIS = 400L

/**
 * Shows prefix plus each frame in turn, every DOTS_FRAME_MILLIS, until the returned Job is
 * cancelled.
 */
fun TextView.animateDots(frames: Array<String>, prefix: String = ""): Job =
    CoroutineScope(Dispatchers.Main).launch {
        var index = 0
        while (true) {
            // An empty frames array throws at index 0.
            text = prefix + frames[index]
            // Wraps around. With 3 frames the index runs 0, 1, 2, 0.
            index = (index + 1) % frames.size
            delay(DOTS_FRAME_MILLIS)
        }
    }

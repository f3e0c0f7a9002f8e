/*
 * Writes informational messages to the Android log under the "Download" tag.
 */
package logging

import android.util.Log

fun info(message: String) {
    Log.i("Download", message)
}

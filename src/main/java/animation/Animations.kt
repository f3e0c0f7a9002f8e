/*
 * Wraps the repeating dots animation of animateDots in a DotsAnimation, and stops it by cancelling
 * that animation's job.
 */
package animation

import android.widget.TextView
import extensions.animateDots
import util.DotsAnimation

fun TextView.startDotsAnimation(frames: Array<String>) = DotsAnimation(animateDots(frames))

/** Animates the dots after the button's label. */
fun TextView.startButtonAnimation(label: String, frames: Array<String>) = DotsAnimation(animateDots(frames, label))

fun DotsAnimation.stopAnimation() = job.cancel()

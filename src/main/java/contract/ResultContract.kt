/*
 * Declares a contract that turns an activity result into an output value.
 */
package contract

import android.content.Intent

/**
 * Turns an activity result into the output type O for an input of type I.
 */
abstract class ResultContract<I, O> {
    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}

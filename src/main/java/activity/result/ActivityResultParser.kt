/*
 * Wraps the result code and the returned intent, which may be null, into an ActivityResult without
 * checking or changing either value.
 */
package activity.result

import android.content.Intent
import androidx.activity.result.ActivityResult
import contract.ResultContract

class ActivityResultParser : ResultContract<Intent?, ActivityResult>() {
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}

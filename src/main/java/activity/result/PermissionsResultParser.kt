/*
 * Turns a returned permission-request intent into a map from each permission name to whether it
 * was granted. Any missing piece gives an empty map instead of an error.
 */
package activity.result

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import contract.ResultContract

class PermissionsResultParser : ResultContract<Array<String>, Map<String, Boolean>>() {
    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A non-OK result code, a null intent or either missing extra array all end in an empty
        // map.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        if (grantResults == null || permissions == null) return emptyMap()
        val granted = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // zip stops at the shorter list, so three names with two grant results give only two
        // pairs. If a name repeats, toMap keeps its last value.
        return permissions.filterNotNull().zip(granted).toMap()
    }
}

/*
 * Builds the rate-us dialog from the settable fields and keeps the dialog it built. The shared
 * prefs file name is exposed so the dialog's listener can save the "disabled" flag there.
 */
package rating

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import app.syrop.bedwars.battle.R

/**
 * Builds the rate dialog; its launch count and "disabled" flag live in prefs.
 */
class RateDialogBuilder(private val activity: Activity) {
    var title = ""
    var message = ""
    var cancelable = true
    var promptCount = 0
    var listener: DialogInterface.OnClickListener? = null

    /**
     * Opened as soon as the builder is created.
     */
    val prefs: SharedPreferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Set only by build; reading it earlier throws.
     */
    lateinit var dialog: AlertDialog

    /**
     * The fields must be set before this call. The same listener receives both buttons and tells
     * them apart by the button index.
     */
    fun build(): AlertDialog {
        dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(R.string.rateus_rate, listener)
            .setNegativeButton(R.string.rateus_later, listener)
            .create()
        return dialog
    }

    companion object {
        const val PREFS = "rate_dialog"
    }
}

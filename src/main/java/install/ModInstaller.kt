/*
 * Holds one mod install's state: the file name, saving path, running download and current sheet
 * step, published as LiveData starting at START. start advances the two timed steps after a delay.
 */
package install

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import databinding.ModInstallBinding
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Holds one install's state: the downloaded file and where it was saved, the running download and
 * the step the sheet shows.
 */
class ModInstaller(val binding: ModInstallBinding, @JvmField val context: Context) {
    @JvmField
    val state = MutableLiveData(InstallState.START)

    @JvmField
    var fileName = ""

    @JvmField
    var savingPath = ""

    @JvmField
    var download: Disposable? = null

    /**
     * Finishes the step that a tap has just entered: INSTALL ends at I_COMPLETE and CHECK at
     * FINISH, after STEP_MILLIS.
     */
    fun start() {
        // Only INSTALL and CHECK advance; any other state returns without scheduling anything.
        val next = when (state.value) {
            InstallState.INSTALL -> InstallState.I_COMPLETE
            InstallState.CHECK -> InstallState.FINISH
            else -> return
        }
        // Posted to the main looper, since LiveData's value setter must run on the main thread.
        // The post is not cancelled, so it fires even if the state changes in the meantime.
        Handler(Looper.getMainLooper()).postDelayed({ state.value = next }, STEP_MILLIS)
    }

    companion object {
        /**
         * The delay in milliseconds before a timed step completes.
         */
        const val STEP_MILLIS = 2000L
    }
}

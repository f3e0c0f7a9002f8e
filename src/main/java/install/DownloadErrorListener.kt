/*
 * Handles a failed download by resetting the install sheet. The state returns to START, loading
 * stops, the button shows the install label and the status text is cleared.
 */
package install

import androidx.fragment.app.FragmentManager
import app.syrop.bedwars.battle.R
import welvirel.WelviRelSheet

/**
 * The download's error callback: the sheet stops loading and goes back to its start state, so a
 * tap can start again.
 */
class DownloadErrorListener(private val installer: ModInstaller) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        installer.state.value = InstallState.START
        // findFragment throws if the binding's root is not inside a WelviRelSheet.
        FragmentManager.findFragment<WelviRelSheet>(installer.binding.root).stopLoading()
        installer.binding.welviRelBtn.setText(R.string.install_btn)
        installer.binding.statusText.text = ""
    }
}

package install

/**
 * The download's error callback: the sheet goes back to its start state, so a tap can start again.
 */
class DownloadStartListener(private val installer: ModInstaller) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        installer.state.value = InstallState.START
    }
}

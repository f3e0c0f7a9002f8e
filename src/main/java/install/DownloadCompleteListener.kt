/*
 * Handles a finished download by recording the downloaded file name and moving the install sheet
 * to D_COMPLETE.
 */
package install

/**
 * The download's completion callback: records the file that ActionClickListener later opens and
 * moves the sheet to D_COMPLETE.
 */
class DownloadCompleteListener(private val installer: ModInstaller, private val fileName: String) : () -> Unit {
    override fun invoke() {
        // Set before the state so observers of D_COMPLETE already see the file name.
        installer.fileName = fileName
        installer.state.value = InstallState.D_COMPLETE
    }
}

/*
 * Stores the chosen mod in shared app data, then opens the install bottom sheet, which reads it.
 */
package welvirel

import androidx.fragment.app.Fragment
import dev.orange.seventyfour.json.ModData
import data.AppData

open class WelviRelLauncher : Fragment() {
    fun showInstaller(mod: ModData) {
        AppData.selectedMod = mod
        WelviRelSheet().show(requireActivity().supportFragmentManager, "installMod")
    }
}

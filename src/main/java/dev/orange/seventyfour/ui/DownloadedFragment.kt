/*
 * Shows a RecyclerView list with an empty-state text, filled by a DownloadedModsObserver watching
 * the shared AppData.mods value for this fragment's view lifecycle. The layout is inflated and
 * checked lazily, on first access to binding in onCreateView. Once the view exists the host
 * activity is asked to show its rate dialog, and each mod click reported through ModActionHandler
 * goes straight to showInstaller.
 */
package dev.orange.seventyfour.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.syrop.bedwars.battle.R
import databinding.FragmentDownloadedBinding
import dev.orange.seventyfour.MainActivity
import dev.orange.seventyfour.json.ModData
import downloads.DownloadedModsObserver
import mods.ModActionHandler
import welvirel.WelviRelLauncher
import data.AppData

class DownloadedFragment : WelviRelLauncher(), ModActionHandler {

    // Inflates the layout and binds its required views, reporting the first one that is missing
    val binding: FragmentDownloadedBinding by lazy {
        val view = layoutInflater.inflate(R.layout.fragment_downloaded, null, false)
        // id always names the view being looked up, so on failure it names the first one missing;
        // for example, if downloaded_mods is found but emptyData is not, the error names
        // emptyData.
        var id = R.id.downloaded_mods
        val downloadedMods = ViewBindings.findChildViewById<RecyclerView>(view, R.id.downloaded_mods)
        if (downloadedMods != null) {
            id = R.id.emptyData
            val emptyData = ViewBindings.findChildViewById<TextView>(view, R.id.emptyData)
            if (emptyData != null) {
                id = R.id.textView
                // textView must exist but is not kept in the binding.
                if (ViewBindings.findChildViewById<TextView>(view, R.id.textView) != null) {
                    // Assumes the layout root is a ConstraintLayout; any other root throws
                    // ClassCastException.
                    return@lazy FragmentDownloadedBinding(view as ConstraintLayout, downloadedMods, emptyData)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        // The throw leaves the lazy value unset, so every later access to binding runs the lookup
        // again and throws again.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Tying the observer to viewLifecycleOwner ends the observation when the view is
        // destroyed, so a recreated view does not keep old observers.
        AppData.mods.observe(viewLifecycleOwner, DownloadedModsObserver(this))

        // binding lives as long as the fragment, so later onCreateView calls return the view
        // inflated the first time.
        return binding.root
    }

    /**
     * Throws if the fragment is detached or the host activity is not a MainActivity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as MainActivity).showRateDialog()
    }

    override fun onModClicked(data: ModData) {
        showInstaller(data)
    }
}

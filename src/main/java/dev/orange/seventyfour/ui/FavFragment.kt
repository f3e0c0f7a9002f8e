/*
 * Shows a RecyclerView of mods with an empty-state text, filled by a FavModsObserver built with
 * this fragment and 3 that watches AppData.mods for the view's lifecycle. The layout is inflated
 * and checked once, lazily, when onCreateView first reads binding. After the view is created the
 * host activity shows its rate dialog, and a clicked mod is passed to showInstaller unchanged.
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
import databinding.FragmentFavBinding
import dev.orange.seventyfour.MainActivity
import dev.orange.seventyfour.json.ModData
import favs.FavModsObserver
import mods.ModActionHandler
import welvirel.WelviRelLauncher
import data.AppData

class FavFragment : WelviRelLauncher(), ModActionHandler {

    // Inflates the layout and binds its required views, reporting the first one that is missing
    val binding: FragmentFavBinding by lazy {
        val view = layoutInflater.inflate(R.layout.fragment_fav, null, false)
        // Checks run emptyData, fav_rv_mods, then textView; id keeps the one being checked, so the
        // error names the first missing view.
        var id = R.id.emptyData
        val emptyData = ViewBindings.findChildViewById<TextView>(view, R.id.emptyData)
        if (emptyData != null) {
            id = R.id.fav_rv_mods
            val favRvMods = ViewBindings.findChildViewById<RecyclerView>(view, R.id.fav_rv_mods)
            if (favRvMods != null) {
                id = R.id.textView
                // textView is required to exist but is not passed to the binding.
                if (ViewBindings.findChildViewById<TextView>(view, R.id.textView) != null) {
                    return@lazy FragmentFavBinding(view as ConstraintLayout, emptyData, favRvMods)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        // A failed lookup leaves binding uninitialised, so the next access tries again and fails
        // the same way.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The observation stops when the view lifecycle is destroyed, so observers do not pile up
        // across view recreation.
        AppData.mods.observe(viewLifecycleOwner, FavModsObserver(this, 3))

        return binding.root
    }

    /**
     * Throws unless the fragment is attached to a MainActivity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as MainActivity).showRateDialog()
    }

    override fun onModClicked(data: ModData) {
        showInstaller(data)
    }
}

/*
 * Shows two RecyclerViews, each with an empty-state text, plus a progress bar and a label, filled
 * by a StatusObserver built with this fragment and 1 that watches AppData.mods. The two adapters
 * are nullable fields that code holding this fragment can set. A mod click marks it viewed, saves
 * the whole AppData.viewed collection as JSON in the activity's private preferences, redraws both
 * adapters, and then opens the installer. The layout is inflated and checked once, lazily, on
 * first access to binding.
 */
package dev.orange.seventyfour.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.billing.ui.ModAdapter
import app.billing.ui.PopularAdapter
import app.syrop.bedwars.battle.R
import databinding.FragmentMainBinding
import dev.orange.seventyfour.json.ModData
import mods.ModActionHandler
import welvirel.WelviRelLauncher
import welvirel.StatusObserver
import com.google.gson.Gson
import data.AppData

class MainFragment : WelviRelLauncher(), ModActionHandler {

    @JvmField
    var modsAdapter: ModAdapter? = null
    @JvmField
    var popularAdapter: PopularAdapter? = null

    // Inflates the layout and binds its required views, reporting the first one that is missing
    val binding: FragmentMainBinding by lazy {
        val view = layoutInflater.inflate(R.layout.fragment_main, null, false)
        // The lookups run in layout order; id tracks the current one, so the thrown error names
        // the first missing view.
        var id = R.id.banner_container
        if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.banner_container) != null) {
            id = R.id.emptyDataOne
            val emptyDataOne = ViewBindings.findChildViewById<TextView>(view, R.id.emptyDataOne)
            if (emptyDataOne != null) {
                id = R.id.emptyDataTwo
                val emptyDataTwo = ViewBindings.findChildViewById<TextView>(view, R.id.emptyDataTwo)
                if (emptyDataTwo != null) {
                    id = R.id.main_rv_mods
                    val mainRvMods = ViewBindings.findChildViewById<RecyclerView>(view, R.id.main_rv_mods)
                    if (mainRvMods != null) {
                        id = R.id.main_rv_popular
                        val mainRvPopular = ViewBindings.findChildViewById<RecyclerView>(view, R.id.main_rv_popular)
                        if (mainRvPopular != null) {
                            id = R.id.nestedScrollView
                            // nestedScrollView and textView are only checked for presence; neither
                            // is kept in the binding.
                            if (ViewBindings.findChildViewById<NestedScrollView>(view, R.id.nestedScrollView) != null) {
                                id = R.id.progressMods
                                val progressMods = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressMods)
                                if (progressMods != null) {
                                    id = R.id.textView
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.textView) != null) {
                                        id = R.id.textView1
                                        val textView1 = ViewBindings.findChildViewById<TextView>(view, R.id.textView1)
                                        if (textView1 != null) {
                                            // Requires a FrameLayout root, or the cast throws.
                                            return@lazy FragmentMainBinding(
                                                view as FrameLayout, emptyDataOne, emptyDataTwo,
                                                mainRvMods, mainRvPopular, progressMods, textView1
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppData.mods.observe(viewLifecycleOwner, StatusObserver(this, 1))

        // binding is kept for the fragment's whole life, so later view creations reuse the first
        // inflated view.
        return binding.root
    }

    override fun onModClicked(data: ModData) {
        // Sets the flag on the ModData object itself, so the adapters see the change when they
        // rebind.
        data.viewed = true
        AppData.viewed.add(data.id)

        // The whole collection is written each time; for example, ids 3 and 7 become a JSON array
        // such as [3,7].
        val viewedJson = Gson().toJson(AppData.viewed)
        // getPreferences uses a file private to this activity, so only this activity's
        // getPreferences reads the "viewed" key back.
        val sharedPref = requireActivity().getPreferences(Context.MODE_PRIVATE)

        if (sharedPref != null) {
            with(sharedPref.edit()) {
                putString("viewed", viewedJson)
                // apply writes in the background and does not report failure, so the in-memory set
                // can be ahead of the stored one.
                apply()
            }
        }

        // Both lists are fully rebound because either one can show the clicked mod.
        popularAdapter?.notifyDataSetChanged()
        modsAdapter?.notifyDataSetChanged()
        showInstaller(data)
    }
}

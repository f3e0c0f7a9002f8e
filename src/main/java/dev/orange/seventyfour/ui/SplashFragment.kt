/*
 * Runs the start-up screen: it restores saved favorites, downloads, settings and viewed items from
 * the activity's preferences into AppData, sends one network request for the mod list, starts
 * billing, and after a fixed 4.5 second wait replaces itself with the main screen. The progress
 * bar advances at fixed steps (10, 33, 67, 100) as these stages pass, while a dots animation runs
 * until the wait ends. Navigation happens only once the timer sets delayFinished, and
 * navigateIfReady is reached both from the timer and from onResume.
 */
package dev.orange.seventyfour.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.syrop.bedwars.battle.R
import billing.BillingClientHolder
import data.AppData
import data.ModsListener
import dev.orange.seventyfour.MainActivity
import dev.orange.seventyfour.json.ModsList
import extensions.animateDots
import welvirel.BooleanListTypeToken
import welvirel.IntegerListCacheToken
import welvirel.IntegerListDefaultToken
import welvirel.IntegerListTypeToken
import app.mods.ModsRequest

class SplashFragment : Fragment() {

    private lateinit var progressBar: ProgressBar
    private lateinit var animJob: Job
    private lateinit var tags: Array<String>
    /**
     * Set only by the timer; navigateIfReady does nothing until it is true.
     */
    private var delayFinished = false
    private var isActive = true
    private val favoriteList: ArrayList<Int>
    private val downloadsList: ArrayList<Int>
    private val settingsList: ArrayList<Boolean>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
        progressBar = view.findViewById(R.id.progressBar)
        progressBar.progress = 10
        tags = resources.getStringArray(R.array.mod_tags)

        val loadingDotsTv = view.findViewById<TextView>(R.id.loading_dots_tv)
        animJob = loadingDotsTv.animateDots(resources.getStringArray(R.array.loading_dots))

        requireActivity().getPreferences(Context.MODE_PRIVATE)?.let { sharedPrefs ->
            with(sharedPrefs) {

                val mGson = Gson()
                // A missing key yields the blank default, so parsing is skipped and AppData keeps
                // its current value.
                var string = getString("favorites", "")
                if (!string.isNullOrBlank()) {
                    AppData.favorites = mGson.fromJson(string, IntegerListTypeToken().type)
                }

                string = getString("downloads", "")
                if (!string.isNullOrBlank()) {
                    AppData.downloads = mGson.fromJson(string, IntegerListCacheToken().type)
                }

                string = getString("settings", "")
                if (!string.isNullOrBlank()) {
                    AppData.settings = mGson.fromJson(string, BooleanListTypeToken().type)
                }

                string = getString("viewed", "")
                if (!string.isNullOrBlank()) {
                    // Stored as a list but held as a set, so duplicates drop: [3,3,5] becomes
                    // {3,5}.
                    AppData.viewed = mGson.fromJson<ArrayList<Int>>(string, IntegerListDefaultToken().type).toMutableSet()
                }

                progressBar.progress = 33

                // The endpoint is the three string resources joined in order.
                val url = resources.getString(R.string.api_link) + resources.getString(R.string.api_request) + resources.getString(R.string.api_ending)

                val requestQueue = Volley.newRequestQueue(requireContext())
                // The queue's threads stop once its one request has finished.
                requestQueue.addRequestEventListener { _, event -> if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop() }
                // The response goes to ModsListener, which is given the tag names and the premium
                // tag string.
                requestQueue.add(ModsRequest(url, ModsList::class.java, ModsListener(tags, resources.getString(R.string.premium_tag))))

                progressBar.progress = 67
            }
        }

        BillingClientHolder.initialize(requireContext())

        // The wait runs whether or not the request has finished; navigation does not depend on the
        // response.
        lifecycleScope.launch {
            delay(4500)
            // Skips the rest if the fragment was detached during the wait.
            if (isActive && isAdded) {
                progressBar.progress = 100
                animJob.cancel()
                delayFinished = true
                navigateIfReady()
            }
        }

        return view
    }

    override fun onDestroyView() {
        // Stops the dots animation when the view goes away before the timer has cancelled it.
        animJob.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Covers the case where the fragment returns to the foreground after the timer has
        // finished.
        navigateIfReady()
    }

    private fun navigateIfReady() {
        if (!isAdded) return
        if (!delayFinished) return
        val navController = findNavController()
        // Popping the splash entry inclusively keeps Back from returning to it once the main
        // screen is shown.
        navController.popBackStack(R.id.splashFragment, true)
        val activity = requireActivity() as MainActivity
        activity.bottomNavigationView.visibility = View.VISIBLE
        navController.navigate(R.id.mainFragment, null)
    }

    init {
        favoriteList = arrayListOf()
        downloadsList = arrayListOf()
        settingsList = arrayListOf()
    }
}

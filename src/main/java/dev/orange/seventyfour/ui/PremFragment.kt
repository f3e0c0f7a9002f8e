/*
 * Binds a scrolling layout with a disclaimer, a free-period text and continue and refuse buttons,
 * checking that its decorative images and headers exist. When the view is created it initialises
 * BillingClientHolder, then observes its skuDetails with a PremSkuObserver and sets an
 * ActionClickListener built with this fragment and 1 on the refuse button. navigateToMain removes
 * this destination from the navigation back stack and opens the main destination. The layout is
 * inflated and checked once, lazily, on first access to binding.
 */
package dev.orange.seventyfour.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import androidx.navigation.fragment.findNavController
import app.syrop.bedwars.battle.R
import billing.BillingClientHolder
import databinding.FragmentPremBinding
import welvirel.ActionClickListener
import welvirel.PremSkuObserver

class PremFragment : Fragment() {

    // Inflates the layout and binds its required views, reporting the first one that is missing
    val binding: FragmentPremBinding by lazy {
        val view = layoutInflater.inflate(R.layout.fragment_prem, null, false)
        // Lookups run top to bottom and id follows them, so the error names the first missing
        // view; for example, a missing free_img_left is reported even when every later view
        // exists.
        var id = R.id.disclaimer
        val disclaimer = ViewBindings.findChildViewById<TextView>(view, R.id.disclaimer)
        if (disclaimer != null) {
            id = R.id.feature_content
            // The feature text, images, free_text and header_top only have to exist and are not
            // kept in the binding.
            if (ViewBindings.findChildViewById<TextView>(view, R.id.feature_content) != null) {
                id = R.id.free_img_center
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.free_img_center) != null) {
                    id = R.id.free_img_left
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.free_img_left) != null) {
                        id = R.id.free_img_right
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.free_img_right) != null) {
                            id = R.id.free_period
                            val freePeriod = ViewBindings.findChildViewById<TextView>(view, R.id.free_period)
                            if (freePeriod != null) {
                                id = R.id.free_text
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.free_text) != null) {
                                    id = R.id.header_top
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.header_top) != null) {
                                        id = R.id.prem_continue_btn
                                        val premContinueBtn = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.prem_continue_btn)
                                        if (premContinueBtn != null) {
                                            id = R.id.prem_refuse_btn
                                            val premRefuseBtn = ViewBindings.findChildViewById<TextView>(view, R.id.prem_refuse_btn)
                                            if (premRefuseBtn != null) {
                                                // Requires a ScrollView root, or the cast throws
                                                // ClassCastException.
                                                return@lazy FragmentPremBinding(
                                                    view as ScrollView, disclaimer, freePeriod,
                                                    premContinueBtn, premRefuseBtn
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
        }
        val resourceName = view.resources.getResourceName(id)
        // binding stays uninitialised after this, so every later access repeats the lookups and
        // throws.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before skuDetails is observed, and again on every onCreateView.
        BillingClientHolder.initialize(requireContext())

        // The observation ends when the view lifecycle is destroyed.
        BillingClientHolder.skuDetails.observe(viewLifecycleOwner, PremSkuObserver(this))
        binding.premRefuseBtn.setOnClickListener(ActionClickListener(this, 1))

        return binding.root
    }

    fun navigateToMain() {
        // findNavController needs an attached fragment inside a NavHost, so calls after the
        // fragment is removed return early instead of throwing.
        if (!isAdded) {
            return
        }

        // popBackStack with inclusive true removes premFragment itself before mainFragment is
        // pushed; for example, a stack ending in premFragment ends in mainFragment instead, and
        // Back from there does not return here.
        findNavController().apply { popBackStack(R.id.premFragment, true) }
            .run { findNavController().navigate(R.id.mainFragment, null) }
    }

    companion object {
        /**
         * A compile-time constant, so uses of it are replaced by 0 when compiled.
         */
        const val DEFAULT_INT: Int = 0
    }
}

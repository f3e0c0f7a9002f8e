/*
 * Bottom sheet that shows one mod and drives its install button. onCreateView reads the mod that
 * the launcher placed in AppData.selectedMod and fills the view binding. It then picks the button
 * action: a premium prompt when the mod is premium and premium is not active, otherwise an install
 * action. It observes AppData.updates and the installer state through helper observers that call
 * back into this sheet. startLoading and stopLoading switch the button and the dots animations,
 * and they need onCreateView to have set installer first.
 */
package welvirel

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import animation.startButtonAnimation
import animation.startDotsAnimation
import animation.stopAnimation
import app.syrop.bedwars.battle.R
import billing.BillingClientHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.picasso.Picasso
import data.AppData
import databinding.ModInstallBinding
import dev.orange.seventyfour.json.ModData
import install.InstallState
import install.ModInstaller
import nav.menu.MenuObserver
import util.DotsAnimation

class WelviRelSheet : BottomSheetDialogFragment() {
    /**
     * Inflated lazily on first access, so the dismiss path and the normal path return the same
     * root view.
     */
    val binding: ModInstallBinding by lazy {
        with(layoutInflater.inflate(R.layout.fragment_bottom_mod, null, false) as LinearLayout) {
            // Every child view is required; a missing one fails with its resource name
            fun <T : View> requiredChild(id: Int): T = findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
            // Arguments must follow ModInstallBinding's constructor order, with the root layout
            // first.
            ModInstallBinding(
                this,
                requiredChild(R.id.ads_app_title_bar),
                requiredChild(R.id.mod_fav),
                requiredChild(R.id.mod_install_btn),
                requiredChild(R.id.mod_install_status),
                requiredChild(R.id.mod_install_three_dots),
                requiredChild(R.id.mod_pictures),
                requiredChild(R.id.mod_tag_one),
                requiredChild(R.id.mod_tag_two),
                requiredChild(R.id.mod_title),
            )
        }
    }

    /**
     * Assigned only after a mod is found. startLoading reads its state, so an earlier call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var installer: ModInstaller
    /**
     * These handles let stopLoading stop the running animations, and they stay null until
     * startLoading runs.
     */
    var dotsAnimation: DotsAnimation? = null
    var buttonAnimation: DotsAnimation? = null

    lateinit var mod: ModData

    override fun getTheme() = R.style.BottomSheetDialog

    /**
     * Uses the same style that getTheme returns.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // WelviRelLauncher sets selectedMod before showing. Without it the sheet dismisses
        // itself but must still return a view.
        if (AppData.selectedMod == null) {
            dismiss()
            return binding.root
        }

        // Held in a field, so the listeners keep this mod even if selectedMod is later reassigned.
        mod = AppData.selectedMod!!
        binding.modTitle.text = mod.title.rendered

        installer = ModInstaller(binding, requireContext())

        // An empty URL skips loading, and the picture view keeps its layout content.
        if (mod.jetpack_featured_media_url.isNotEmpty()){
            Picasso.get()
                    .load(mod.jetpack_featured_media_url)
                    .into(binding.modPictures, null)
        }

        binding.modTagOne.text = mod.tagOne
        binding.modTagTwo.text = mod.tagTwo

        // Only favorites switch to the filled icon; other mods keep the layout's icon.
        if (mod.fav){
            binding.modFav.setImageResource(R.drawable.ic_fav_fill)
        }

        binding.modFav.setOnClickListener(FavoriteClickListener(this@WelviRelSheet))

        val color = ResourcesCompat.getColor(
            resources,
            R.color.primary,
            null
        )

        // A premium mod gets a first tag tinted with the primary color and white text.
        if (mod.premium){
            binding.modTagOne.backgroundTintList = ColorStateList.valueOf(color)
            binding.modTagOne.setTextColor(Color.WHITE)
        }

        // For example, a premium mod without active premium gets the get-premium text and a
        // navigate listener. A free mod, or a premium one with premium active, gets the action
        // listener.
        if (mod.premium && !BillingClientHolder.isPremiumActive()) {
            binding.welviRelBtn.setText(R.string.prem_get)
            binding.welviRelBtn.setOnClickListener(PremNavigateListener(this@WelviRelSheet))
        } else {


            binding.welviRelBtn.setOnClickListener(ActionClickListener(this@WelviRelSheet, 0))
        }

        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        AppData.updates.observe(viewLifecycleOwner, MenuObserver(this@WelviRelSheet, 2))
        installer.state.observe(viewLifecycleOwner, StatusObserver(this@WelviRelSheet, 0))

        return binding.root
    }

    fun setButtonEnabled(enabled: Boolean) {
        binding.welviRelBtn.isEnabled = enabled
    }

    /**
     * Disables the button so it cannot be pressed twice, then animates the dots and the button
     * label.
     */
    fun startLoading() {
        binding.welviRelBtn.isEnabled = false

        dotsAnimation = binding.welviRelThreeDots.startDotsAnimation(resources.getStringArray(R.array.loading_dots))

        // A DOWNLOADED state animates the check label; every other state animates the install
        // label.
        if (installer.state.value == InstallState.DOWNLOADED) {
            buttonAnimation = binding.welviRelBtn.startButtonAnimation(
                getString(R.string.check_btn),
                resources.getStringArray(R.array.loading_dots)
            )
        } else {
            buttonAnimation = binding.welviRelBtn.startButtonAnimation(
                getString(R.string.install_btn),
                resources.getStringArray(R.array.loading_dots)
            )
        }
    }

    /**
     * Null handles are skipped, so this also works when no animation was started.
     */
    fun stopLoading(){
        binding.welviRelBtn.isEnabled = true

        dotsAnimation?.stopAnimation()
        buttonAnimation?.stopAnimation()

        // Clears the last dots frame left by the stopped animation.
        binding.welviRelThreeDots.text = ""
    }
}

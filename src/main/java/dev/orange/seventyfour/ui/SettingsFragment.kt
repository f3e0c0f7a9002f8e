/*
 * Shows four switches whose checked states mirror a four-entry Boolean list, and saves that list.
 * onCreateView takes the list from AppData.settings when it holds entries, copies each entry to
 * its switch by position, and gives each switch its own listener built with this fragment.
 * saveSettings writes the list back to AppData and, as JSON, to the activity's private preferences
 * under the "settings" key that the splash screen reads at start-up.
 */
package dev.orange.seventyfour.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.Gson
import app.syrop.bedwars.battle.R
import data.AppData
import databinding.SettingsBinding
import dev.orange.seventyfour.MainActivity
import welvirel.SettingToggle0
import welvirel.SettingToggle1
import welvirel.SettingToggle2
import welvirel.SettingToggle3

class SettingsFragment : Fragment() {

    /**
     * Built on first access and kept for the fragment's lifetime, so every onCreateView returns
     * the same root; the layout's root must be a ScrollView or the cast throws.
     */
    val binding: SettingsBinding by lazy {
        val root = layoutInflater.inflate(R.layout.fragment_settings, null, false)
        val _switch1 = root.requireChild<SwitchMaterial>(R.id.switch1)
        val _switch2 = root.requireChild<SwitchMaterial>(R.id.switch2)
        val _switch3 = root.requireChild<SwitchMaterial>(R.id.switch3)
        val _switch4 = root.requireChild<SwitchMaterial>(R.id.switch4)
        val textView = root.requireChild<android.widget.TextView>(R.id.textView)
        val textView1 = root.requireChild<android.widget.TextView>(R.id.textView1)
        val textView2 = root.requireChild<android.widget.TextView>(R.id.textView2)
        SettingsBinding(
            root = root as ScrollView,
            switch1 = _switch1,
            switch2 = _switch2,
            switch3 = _switch3,
            switch4 = _switch4
        )
    }

    @JvmField
    var configList = arrayListOf(false, false, false, true)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A null or empty stored list keeps the defaults; otherwise the stored list itself
        // replaces them, and it must hold at least four entries or the indexing below throws.
        if (!AppData.settings.isNullOrEmpty()) {
            configList = AppData.settings!!
        }
        binding.switch1.isChecked = configList[DEFAULT_INDEX]
        binding.switch2.isChecked = configList[1]
        binding.switch3.isChecked = configList[2]
        binding.switch4.isChecked = configList[3]
        binding.switch1.setOnCheckedChangeListener(SettingToggle0(this))
        binding.switch2.setOnCheckedChangeListener(SettingToggle1(this))
        binding.switch3.setOnCheckedChangeListener(SettingToggle2(this))
        binding.switch4.setOnCheckedChangeListener(SettingToggle3(this))
        return binding.root
    }

    fun saveSettings() {
        AppData.settings = configList
        // For the default list this gives [false,false,false,true]; apply() queues the write
        // without blocking.
        val json = Gson().toJson(configList)
        requireActivity().getPreferences(Context.MODE_PRIVATE)?.let {
            with(it.edit()) {
                putString("settings", json)
                apply()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity() as MainActivity
        activity.showRateDialog()
    }

    /**
     * Throws with the missing view's resource name instead of returning null.
     */
    private fun <T : View> View.requireChild(id: Int): T =
        findViewById(id) ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")

}

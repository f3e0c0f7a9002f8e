package databinding

import android.widget.ScrollView
import com.google.android.material.switchmaterial.SwitchMaterial

/** The switches of fragment_settings. */
class SettingsBinding(
    @JvmField val root: ScrollView,
    @JvmField val switch1: SwitchMaterial,
    @JvmField val switch2: SwitchMaterial,
    @JvmField val switch3: SwitchMaterial,
    @JvmField val switch4: SwitchMaterial,
)

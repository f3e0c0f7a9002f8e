/*
 * Writes the switch's new checked state into slot 3 of the settings fragment's configList, then
 * calls saveSettings, so the save sees the updated value.
 */
package welvirel;

import android.widget.CompoundButton;

import dev.orange.seventyfour.ui.SettingsFragment;

public final class SettingToggle3 implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public SettingToggle3(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsFragment settings = fragment;
        settings.configList.set(3, isChecked);
        settings.saveSettings();
    }
}

/*
 * Observes the premium status for the install sheet. When premium turns true and the sheet's mod
 * is premium, the button switches from purchase to install.
 */
package nav.menu;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.syrop.bedwars.battle.R;

import welvirel.ActionClickListener;
import welvirel.WelviRelSheet;

/**
 * Kind 2 expects a WelviRelSheet host and the premium status: once premium is active, a premium
 * mod's button installs instead of leading to the purchase.
 */
public final class MenuObserver implements Observer<Boolean> {
    public final int kind;
    public final Fragment host;

    public MenuObserver(Fragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onChanged(Boolean premium) {
        // Any kind other than 2, or a null or false status, is ignored.
        if (kind != 2 || premium == null || !premium) {
            return;
        }
        WelviRelSheet sheet = (WelviRelSheet) host;
        // No mod means there is nothing to switch; non-premium mods already install.
        if (sheet.mod != null && sheet.mod.getPremium()) {
            sheet.getBinding().welviRelBtn.setText(R.string.install_btn);
            // Replaces any earlier click listener, so the button now starts the install.
            sheet.getBinding().welviRelBtn.setOnClickListener(new ActionClickListener(sheet, 0));
        }
    }
}

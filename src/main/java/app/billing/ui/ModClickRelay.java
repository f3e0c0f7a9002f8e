/*
 * Relays each click to onModClicked on the stored handler with the stored mod, first checking both
 * through NavUtils; the pair is set once in the constructor and never changes.
 */
package app.billing.ui;

import android.view.View;

import dev.orange.seventyfour.json.ModData;

import app.nav.NavUtils;
import mods.ModActionHandler;

public final class ModClickRelay implements View.OnClickListener {

    public final ModActionHandler listener;

    public final ModData mod;

    public ModClickRelay(ModActionHandler modActionHandler, ModData mod) {
        this.listener = modActionHandler;
        this.mod = mod;
    }

    @Override
    public final void onClick(View view) {
        NavUtils.checkNotNullParameter(listener, "$onClick");
        NavUtils.checkNotNullParameter(mod, "$mod");
        listener.onModClicked(mod);
    }
}

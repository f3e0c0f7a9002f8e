/*
 * Forwards a view click to a mod action handler, with the mod record bound at construction; both
 * are checked through NavUtils on each click before onModClicked receives the mod.
 */
package app.billing.ui;

import android.view.View;

import dev.orange.seventyfour.json.ModData;

import app.nav.NavUtils;
import mods.ModActionHandler;

public final class ModClickForwarder implements View.OnClickListener {

    public final ModActionHandler listener;

    public final ModData mod;

    public ModClickForwarder(ModActionHandler modActionHandler, ModData mod) {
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

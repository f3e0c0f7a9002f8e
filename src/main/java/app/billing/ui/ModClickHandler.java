/*
 * Passes a clicked view's mod record, fixed when the listener is built, to a mod action handler's
 * onModClicked after checking through NavUtils that handler and mod are present.
 */
package app.billing.ui;

import android.view.View;

import dev.orange.seventyfour.json.ModData;

import app.nav.NavUtils;
import mods.ModActionHandler;

public final class ModClickHandler implements View.OnClickListener {

    public final ModActionHandler listener;

    public final ModData mod;

    public ModClickHandler(ModActionHandler modActionHandler, ModData mod) {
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

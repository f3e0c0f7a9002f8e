package welvirel;

import android.view.View;

import app.nav.NavUtils;
import app.syrop.bedwars.battle.R;

/**
 * Install-sheet click handler. It dismisses the sheet and then navigates to the premFragment destination
 * with no arguments.
 */
public final class PremNavigateListener implements View.OnClickListener {
    public final WelviRelSheet sheet;

    public PremNavigateListener(WelviRelSheet fragment) {
        this.sheet = fragment;
    }

    @Override
    public final void onClick(View view) {
        sheet.dismiss();
        NavUtils.findNavController(sheet).navigate(R.id.premFragment, null);
    }
}

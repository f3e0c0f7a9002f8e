package welvirel;

import android.view.View;

import app.syrop.bedwars.battle.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Install-sheet click handler. It calls b0() and then navigates to the premFragment destination
 * with no arguments.
 */
public final class PremNavigateListener implements View.OnClickListener {
    public final WelviRelSheet bottomSheetDialogFragment;

    public PremNavigateListener(WelviRelSheet fragment) {
        this.bottomSheetDialogFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BottomSheetDialogFragment sheet = bottomSheetDialogFragment;
        sheet.b0();
        p3.e.x(sheet).k(R.id.premFragment, null);
    }
}

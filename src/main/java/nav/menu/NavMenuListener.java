/*
 * Handles two kinds of events: bottom bar selection with a NavController host, and rate dialog
 * buttons with an Activity host. The host passed in must match the event kind, because each
 * handler casts it.
 */
package nav.menu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;

import rating.RateDialogBuilder;

/**
 * Kind 0 expects a NavController host and selects the bottom bar's tabs. Any other kind expects an
 * Activity host and answers the rate dialog.
 */
public final class NavMenuListener implements NavigationBarView.OnItemSelectedListener, DialogInterface.OnClickListener {
    public final int kind;
    public final Object host;

    public NavMenuListener(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    /** Navigates to the tab's destination, whose id is the item's id. */
    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The cast throws if the host is not a NavController. Navigation returns false when no
        // destination has the item's id.
        return NavigationUI.onNavDestinationSelected(item, (NavController) host);
    }

    /** Rating opens the app's store page and stops the dialog; the other button only closes it. */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = (Activity) host;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Saves the flag before opening the store, so the stop is recorded even if the store
            // page does not open.
            activity.getSharedPreferences(RateDialogBuilder.PREFS, Context.MODE_PRIVATE).edit().putBoolean("disabled", true).apply();
            // The market: scheme targets the app store's page for this package.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        }
        // Every button closes the dialog.
        dialog.dismiss();
    }
}

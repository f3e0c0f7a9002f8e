/*
 * Observes the mods-loaded signal for the downloaded screen. Once loading is done it shows the
 * loaded downloaded mods, in AppData.downloads order, or shows the empty text.
 */
package downloads;

import android.view.View;

import androidx.lifecycle.Observer;

import app.billing.ui.DownloadsAdapter;

import data.AppData;

import dev.orange.seventyfour.ui.DownloadedFragment;

import java.util.List;

/**
 * Once the mods have loaded it lists the downloaded mods, in AppData.downloads order, or shows the
 * empty text.
 */
public final class DownloadedModsObserver implements Observer<Boolean> {
    public final DownloadedFragment fragment;

    public DownloadedModsObserver(DownloadedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean loaded) {
        // A null or false value means the mods have not loaded, so nothing changes yet.
        if (loaded == null || !loaded) {
            return;
        }
        // Ids without a loaded mod are dropped here, so a download whose mod is missing leaves no
        // blank row.
        List<Integer> ids = AppData.loadedIds(AppData.downloads);
        if (ids.isEmpty()) {
            fragment.getBinding().emptyData.setVisibility(View.VISIBLE);
        } else {
            // A new adapter is set on every true value, replacing any earlier one.
            fragment.getBinding().downloadedMods.setAdapter(new DownloadsAdapter(ids, AppData.modsById, fragment));
        }
    }
}

/*
 * Observes the mods-loaded signal for the favourites screen. Once loading is done it shows the
 * loaded favourite mods, in AppData.favorites order, or shows the empty text.
 */
package favs;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.billing.ui.FavAdapter;

import data.AppData;

import dev.orange.seventyfour.ui.FavFragment;

import java.util.List;

/**
 * Kind 3 expects a FavFragment host: once the mods have loaded it lists the favourite mods, in
 * AppData.favorites order, or shows the empty text.
 */
public final class FavModsObserver implements Observer<Boolean> {
    public final int kind;
    public final Fragment host;

    public FavModsObserver(Fragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onChanged(Boolean loaded) {
        // Any kind other than 3, or a null or false value, is ignored.
        if (kind != 3 || loaded == null || !loaded) {
            return;
        }
        // The cast throws if a kind-3 observer was given a host other than FavFragment.
        FavFragment fav = (FavFragment) host;
        // Favourites whose mod is not loaded are left out.
        List<Integer> ids = AppData.loadedIds(AppData.favorites);
        if (ids.isEmpty()) {
            fav.getBinding().emptyData.setVisibility(View.VISIBLE);
        } else {
            fav.getBinding().favRvMods.setAdapter(new FavAdapter(ids, AppData.modsById, fav));
        }
    }
}

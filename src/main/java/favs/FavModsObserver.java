package favs;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.billing.ui.FavAdapter;

import data.AppData;

import dev.orange.seventyfour.json.ModData;
import dev.orange.seventyfour.ui.FavFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
        if (kind != 3 || loaded == null || !loaded) {
            return;
        }
        FavFragment fav = (FavFragment) host;
        Map<Integer, ModData> mods = AppData.modsById;
        List<Integer> ids = new ArrayList<>();
        for (Integer id : AppData.favorites) {
            if (mods != null && mods.containsKey(id)) {
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            // Visibility 0 is View.VISIBLE.
            fav.getBinding().emptyData.setVisibility(0);
        } else {
            fav.getBinding().favRvMods.setAdapter(new FavAdapter(ids, mods, fav));
        }
    }
}

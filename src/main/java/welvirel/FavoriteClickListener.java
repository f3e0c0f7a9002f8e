/*
 * Marks the install sheet's mod as a favorite once. A mod that is already a favorite only gets a
 * toast. Otherwise the mod's flag is set, the favorite icon is filled, the id is added to
 * AppData.favorites, and the whole list is stored as JSON under the favorites key in the
 * activity's preferences.
 */
package welvirel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import app.nav.NavUtils;
import app.syrop.bedwars.battle.R;

import data.AppData;

import dev.orange.seventyfour.json.ModData;

public final class FavoriteClickListener implements View.OnClickListener {
    public final WelviRelSheet fragment;

    public FavoriteClickListener(WelviRelSheet fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WelviRelSheet sheet = fragment;
        ModData modData = sheet.mod;
        if (modData == null) {
            NavUtils.throwUninitialized("mod");
            throw null;
        }
        // The fav flag is what keeps the same id from being added to the favorites list twice.
        if (modData.getFav()) {
            Toast.makeText(sheet.requireContext(), sheet.getString(R.string.already_in_fav), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(sheet.requireContext(), sheet.getString(R.string.added_to_fav), Toast.LENGTH_LONG).show();
        ModData modData2 = sheet.mod;
        if (modData2 == null) {
            NavUtils.throwUninitialized("mod");
            throw null;
        }
        modData2.setFav(true);
        sheet.getBinding().modFav.setImageResource(R.drawable.ic_fav_fill);
        ModData modData3 = sheet.mod;
        if (modData3 == null) {
            NavUtils.throwUninitialized("mod");
            throw null;
        }
        AppData.favorites.add(Integer.valueOf(modData3.getId()));
        String favoritesJsonString = new Gson().toJson(AppData.favorites);
        // A null result leaves the flag and the in-memory list changed but saves nothing;
        // otherwise apply writes the new JSON in place of the earlier value.
        SharedPreferences preferences = sheet.requireActivity().getPreferences(Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("favorites", favoritesJsonString);
            editor.apply();
        }
    }
}

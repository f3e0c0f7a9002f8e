package welvirel;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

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
            p3.e.I("mod");
            throw null;
        }
        // An existing favourite only gets a toast. Returning here keeps the id from being added or
        // saved twice.
        if (modData.getFav()) {
            Toast.makeText(sheet.U(), sheet.t(R.string.already_in_fav), 1).show();
            return;
        }
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(sheet.U(), sheet.t(R.string.added_to_fav), 1).show();
        ModData modData2 = sheet.mod;
        if (modData2 == null) {
            p3.e.I("mod");
            throw null;
        }
        modData2.setFav(true);
        sheet.getBinding().favoriteIcon.setImageResource(R.drawable.ic_fav_fill);
        ModData modData3 = sheet.mod;
        if (modData3 == null) {
            p3.e.I("mod");
            throw null;
        }
        // The whole favourites collection is serialized and stored under "favorites". The flag and
        // icon change even when preferences is null.
        AppData.favorites.add(Integer.valueOf(modData3.getId()));
        String favoritesJsonString = new v3.h_2().g(AppData.favorites);
        SharedPreferences preferences = sheet.T().getPreferences(0);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("favorites", favoritesJsonString);
            editor.apply();
        }
    }
}

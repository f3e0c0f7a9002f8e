/*
 * Reacts to observed value changes for one of two screens, chosen by kind. For kind 0 it maps each
 * install state to the sheet's button enablement, status text, loading indicator and button label.
 * For other kinds it waits for a true loaded flag and then fills the main screen. It builds a
 * popular list of two randomly picked mods, the title and the full mod list, shows placeholders
 * when AppData is empty, and then hides the loading view.
 */
package welvirel;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.billing.ui.ModAdapter;
import app.billing.ui.PopularAdapter;

import app.nav.NavUtils;
import app.syrop.bedwars.battle.R;

import data.AppData;

import dev.orange.seventyfour.json.ModData;
import dev.orange.seventyfour.ui.MainFragment;

import install.InstallState;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.random.Random;

/**
 * Kind 0 expects a WelviRelSheet host and InstallState values. Any other kind expects a
 * MainFragment host and Boolean values.
 */
public final class StatusObserver implements Observer {
    /**
     * Fixed at construction; it must agree with the host's type and with the type of the values
     * delivered, or the casts in onChanged throw.
     */
    public final int kind;
    public final Fragment host;

    public StatusObserver(Fragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onChanged(Object state) {
        switch (kind) {
            case 0:
            {
                WelviRelSheet sheet = (WelviRelSheet) host;
                // A null state leaves the sheet unchanged.
                if (state != null) {
                    // The switch is on ordinal, so it depends on the declaration order of the
                    // InstallState constants, and reordering the enum changes which UI each state
                    // gets. Ordinals 0, 1 and 7 have no case and leave the UI as it is.
                    switch (((InstallState) state).ordinal()) {
                        // Cases 2, 4 and 6 disable the button and start the loader; cases 3, 5 and
                        // 8 enable it again, stop the loader and set a new label.
                        case 2:
                            sheet.setButtonEnabled(false);
                            sheet.getBinding().statusText.setText(sheet.getString(R.string.status_download));
                            sheet.startLoading();
                            break;
                        case 3:
                            sheet.setButtonEnabled(true);
                            sheet.stopLoading();
                            sheet.getBinding().statusText.setText(sheet.getString(R.string.status_d_complete));
                            sheet.getBinding().welviRelBtn.setText(sheet.getString(R.string.btn_next));
                            break;
                        case 4:
                            sheet.setButtonEnabled(false);
                            sheet.getBinding().statusText.setText(sheet.getString(R.string.status_install));
                            sheet.startLoading();
                            break;
                        case 5:
                            sheet.setButtonEnabled(true);
                            sheet.stopLoading();
                            sheet.getBinding().statusText.setText(sheet.getString(R.string.status_i_complete));
                            sheet.getBinding().welviRelBtn.setText(sheet.getString(R.string.btn_next));
                            break;
                        case 6:
                            sheet.setButtonEnabled(false);
                            sheet.getBinding().statusText.setText(sheet.getString(R.string.status_check));
                            sheet.startLoading();
                            break;
                        // Ordinal 8 is the only case that labels the button with btn_open instead
                        // of btn_next.
                        case 8:
                            sheet.setButtonEnabled(true);
                            sheet.stopLoading();
                            sheet.getBinding().statusText.setText(sheet.getString(R.string.status_finish));
                            sheet.getBinding().welviRelBtn.setText(sheet.getString(R.string.btn_open));
                            break;
                    }
                }
                break;
            }
            default:
            {
                MainFragment main = (MainFragment) host;
                Boolean loaded = (Boolean) state;
                // A false value changes nothing, so the loading view stays visible until a true
                // value arrives.
                if (loaded.booleanValue()) {
                    if (!AppData.isEmpty()) {
                        Map<Integer, ModData> modsById = AppData.modsById;
                        NavUtils.throwIfNull(modsById);
                        // two random mod ids for the popular list
                        Integer[] picks = new Integer[2];
                        List<Integer> ids = AppData.modIds;
                        NavUtils.throwIfNull(ids);
                        // The two picks are independent, so they can be the same id.
                        picks[0] = CollectionsKt.random(ids, Random.Default);
                        picks[1] = CollectionsKt.random(ids, Random.Default);
                        // Each picked id must be present in modsById, because each lookup result
                        // is passed to NavUtils.throwIfNull.
                        List<Integer> popularIds = Arrays.asList(picks);
                        Pair[] pairs = new Pair[2];
                        ModData modData = modsById.get(popularIds.get(0));
                        NavUtils.throwIfNull(modData);
                        pairs[0] = new Pair<>(popularIds.get(0), modData);
                        ModData modData2 = modsById.get(popularIds.get(1));
                        NavUtils.throwIfNull(modData2);
                        pairs[1] = new Pair<>(popularIds.get(1), modData2);
                        // mapOf keeps one entry per key, so for picks 7 and 7, popularIds is [7,
                        // 7] while entries is {7=mod 7}.
                        Map<Integer, ModData> entries = MapsKt.mapOf(pairs);
                        main.popularAdapter = new PopularAdapter(popularIds, entries, main);
                        main.getBinding().popularList.setAdapter(main.popularAdapter);
                    } else {
                        main.getBinding().popularPlaceholder.setVisibility(View.VISIBLE);
                    }
                    // The title is the new_mod_title string with the app name filled in as its
                    // argument.
                    String title = main.getResources().getString(R.string.new_mod_title, main.getString(R.string.app_name));
                    main.getBinding().title.setText(title);
                    if (!AppData.isEmpty()) {
                        List<Integer> list = AppData.modIds;
                        NavUtils.throwIfNull(list);
                        Map<Integer, ModData> map = AppData.modsById;
                        NavUtils.throwIfNull(map);
                        // The full list gets the shared AppData list and map, while the popular
                        // list gets its own map of at most two entries.
                        main.modsAdapter = new ModAdapter(list, map, main);
                        main.getBinding().modsList.setAdapter(main.modsAdapter);
                    } else {
                        main.getBinding().modsPlaceholder.setVisibility(View.VISIBLE);
                    }
                    // The loading view is hidden only after both lists
                    // or their placeholders are set up.
                    main.getBinding().loading.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}

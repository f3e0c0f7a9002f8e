package welvirel;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.billing.ui.ModAdapter;
import app.billing.ui.PopularAdapter;

import app.syrop.bedwars.battle.R;

import data.AppData;

import dev.orange.seventyfour.json.ModData;
import dev.orange.seventyfour.ui.MainFragment;

import install.InstallState;

import java.util.List;
import java.util.Map;

import o5.r_2;

/**
 * Kind 0 expects a WelviRelSheet host and InstallState values. Any other kind expects a
 * MainFragment host and Boolean values.
 */
public final class StatusObserver implements Observer {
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
                if (state != null) {
                    // The cases depend on the ordinal positions of InstallState's constants, so
                    // adding or reordering constants shifts them. Unlisted ordinals leave the UI
                    // unchanged.
                    switch (((InstallState) state).ordinal()) {
                        // Busy states disable the button and start loading. Completed states
                        // re-enable it, stop loading and relabel it.
                        case 2:
                            sheet.setButtonEnabled(false);
                            sheet.getBinding().statusText.setText(sheet.t(R.string.status_download));
                            sheet.startLoading();
                            break;
                        case 3:
                            sheet.setButtonEnabled(true);
                            sheet.stopLoading();
                            sheet.getBinding().statusText.setText(sheet.t(R.string.status_d_complete));
                            sheet.getBinding().actionButton.setText(sheet.t(R.string.btn_next));
                            break;
                        case 4:
                            sheet.setButtonEnabled(false);
                            sheet.getBinding().statusText.setText(sheet.t(R.string.status_install));
                            sheet.startLoading();
                            break;
                        case 5:
                            sheet.setButtonEnabled(true);
                            sheet.stopLoading();
                            sheet.getBinding().statusText.setText(sheet.t(R.string.status_i_complete));
                            sheet.getBinding().actionButton.setText(sheet.t(R.string.btn_next));
                            break;
                        case 6:
                            sheet.setButtonEnabled(false);
                            sheet.getBinding().statusText.setText(sheet.t(R.string.status_check));
                            sheet.startLoading();
                            break;
                        case 8:
                            sheet.setButtonEnabled(true);
                            sheet.stopLoading();
                            sheet.getBinding().statusText.setText(sheet.t(R.string.status_finish));
                            sheet.getBinding().actionButton.setText(sheet.t(R.string.btn_open));
                            break;
                    }
                }
                break;
            }
            default:
            {
                MainFragment main = (MainFragment) host;
                // The value must be a non-null Boolean, since unboxing null throws. false leaves
                // the screen in its loading state.
                Boolean loaded = (Boolean) state;
                if (loaded.booleanValue()) {
                    if (!AppData.isEmpty()) {
                        Map<Integer, ModData> modsById = AppData.modsById;
                        p3.e.m(modsById);
                        // two random mod ids for the popular list
                        Integer[] picks = new Integer[2];
                        List<Integer> ids = AppData.modIds;
                        p3.e.m(ids);
                        picks[0] = (Integer) o5.l_2.J(ids);
                        List<Integer> ids2 = AppData.modIds;
                        p3.e.m(ids2);
                        picks[1] = (Integer) o5.l_2.J(ids2);
                        // Each picked id must be present in modsById, because each lookup result
                        // is passed to p3.e.m.
                        List yielder = c7.d_2.q(picks);
                        n5.d_2[] pairs = new n5.d_2[2];
                        ModData modData = modsById.get(yielder.get(0));
                        p3.e.m(modData);
                        pairs[0] = new n5.d_2(yielder.get(0), modData);
                        ModData modData2 = modsById.get(yielder.get(1));
                        p3.e.m(modData2);
                        pairs[1] = new n5.d_2(yielder.get(1), modData2);
                        Map entries = r_2.z(pairs);
                        main.popularAdapter = new PopularAdapter(yielder, entries, main);
                        main.getBinding().popularList.setAdapter(main.popularAdapter);
                    } else {
                        // Visibility 0 is View.VISIBLE.
                        main.getBinding().popularPlaceholder.setVisibility(0);
                    }
                    TextView textView = main.getBinding().title;
                    // The title string is formatted with the app name as its argument.
                    String string = main.s().getString(R.string.new_mod_title, main.t(R.string.app_name));
                    textView.setText(string);
                    if (!AppData.isEmpty()) {
                        List<Integer> list = AppData.modIds;
                        p3.e.m(list);
                        Map<Integer, ModData> map = AppData.modsById;
                        p3.e.m(map);
                        main.modsAdapter = new ModAdapter(list, map, main);
                        main.getBinding().modsList.setAdapter(main.modsAdapter);
                    } else {
                        main.getBinding().modsPlaceholder.setVisibility(0);
                    }
                    // Visibility 8 is View.GONE. The loading view is hidden only after both lists
                    // or their placeholders are set up.
                    main.getBinding().loading.setVisibility(8);
                }
                break;
            }
        }
    }
}

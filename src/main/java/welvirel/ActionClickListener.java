/*
 * Handles a button tap in one of two hosts, chosen by kind. For kind 0 it reads the install state
 * from the sheet's ModInstaller and moves the flow on. A finished install opens the saved file
 * through a content URI and closes the sheet. A completed download moves to installing, and a
 * completed install moves to checking. Any other state asks for storage permission or shows a
 * dialog of download files, whose choice is handled by DownloadClickListener. Other kinds send the
 * PremFragment to its main screen.
 */
package welvirel;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.nav.NavUtils;
import app.syrop.bedwars.battle.R;

import dev.orange.seventyfour.json.ModData;
import dev.orange.seventyfour.ui.PremFragment;

import install.InstallState;
import install.ModInstaller;

import java.io.File;

/**
 * Kind 0 expects a WelviRelSheet host and acts on its install state. Any other kind expects a
 * PremFragment. A mismatched host throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; only 0 selects the install branch, and every other value selects the
     * PremFragment branch.
     */
    public final int kind;
    public final Fragment host;

    public ActionClickListener(Fragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
            {
                WelviRelSheet sheet = (WelviRelSheet) host;
                ModInstaller modInstaller = sheet.installer;
                if (modInstaller == null) {
                    NavUtils.throwUninitialized("installer");
                    // throw null ends the branch with a NullPointerException even if the helper
                    // returns, so the code below never runs with a null installer.
                    throw null;
                }
                // The branches below compare by identity against InstallState constants; a null
                // value falls through to the permission and dialog branch.
                InstallState value = modInstaller.state.getValue();
                boolean noFile = false;
                boolean granted = true;
                if (value == InstallState.FINISH) {
                    ModInstaller modInstaller2 = sheet.installer;
                    if (modInstaller2 == null) {
                        NavUtils.throwUninitialized("installer");
                        throw null;
                    }
                    // With an empty fileName nothing is opened, but the sheet is still dismissed.
                    if (modInstaller2.fileName.length() == 0) {
                        noFile = true;
                    }
                    if (!noFile) {
                        ModInstaller modInstaller3 = sheet.installer;
                        if (modInstaller3 == null) {
                            NavUtils.throwUninitialized("installer");
                            throw null;
                        }
                        // savingPath is the folder DownloadClickListener chose for the download;
                        // getUriForFile throws if the authority does not match a FileProvider
                        // declared for the app or the file lies outside its configured paths.
                        Uri contentUri = FileProvider.getUriForFile(modInstaller3.context, "app.syrop.bedwars.battle.provider", new File(modInstaller3.savingPath, modInstaller3.fileName));
                        // The read permission flag is needed for the target to read
                        // the content URI. setDataAndType replaces the earlier type, and
                        // text/plain is used when the extension has no known MIME type.
                        modInstaller3.context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW).setType(".mcpack").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).putExtra(Intent.EXTRA_STREAM, contentUri).setDataAndType(contentUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(contentUri.toString())) == null ? "text/plain" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(contentUri.toString()))).setPackage("com.mojang.minecraftpe"), "Open with"));
                    }
                    sheet.dismiss();
                    break;
                } else if (value == InstallState.D_COMPLETE) {
                    // Because the state is changed before start() is called, a second tap no
                    // longer matches D_COMPLETE.
                    modInstaller.state.setValue(InstallState.INSTALL);
                    modInstaller.start();
                    break;
                } else if (value == InstallState.I_COMPLETE) {
                    // As with D_COMPLETE, the state moves on first, so the same tap cannot start
                    // the check twice.
                    modInstaller.state.setValue(InstallState.CHECK);
                    modInstaller.start();
                    break;
                } else {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    // Without either permission the request is made and granted becomes false,
                    // so this tap shows no dialog and the user must tap again.
                    if (ContextCompat.checkSelfPermission(sheet.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(sheet.requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(sheet.requireActivity(), permissions, 1);
                        granted = false;
                    }
                    // The names are built in getDownload_files order, and the index the user taps
                    // is the same index DownloadClickListener uses into that list, so both must
                    // keep one order.
                    if (granted) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(sheet.requireContext());
                        ModData modData = sheet.mod;
                        if (modData == null) {
                            NavUtils.throwUninitialized("mod");
                            throw null;
                        }
                        // With zero download files the array is empty and the dialog shows only
                        // its title.
                        int size = modData.getMeta_box().getDownload_files().size();
                        String[] names = new String[size];
                        for (int i = 0; i < size; i++) {
                            ModData modData2 = sheet.mod;
                            if (modData2 == null) {
                                NavUtils.throwUninitialized("mod");
                                throw null;
                            }
                            names[i] = modData2.getMeta_box().getDownload_files().get(i).getName();
                        }
                        builder.setTitle(sheet.getString(R.string.choose_download_file));
                        builder.setItems(names, new DownloadClickListener(sheet));
                        builder.create().show();
                        break;
                    }
                }
                break;
            }
            // Every kind other than 0 takes this path and only navigates to the main screen.
            default:
            {
                PremFragment prem = (PremFragment) host;
                prem.navigateToMain();
                break;
            }
        }
    }
}

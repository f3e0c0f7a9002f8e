package welvirel;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import data.AppData;

import dev.orange.seventyfour.json.DownloadFile;
import dev.orange.seventyfour.json.ModData;

import install.DownloadDefaults;
import install.DownloadFailureListener;
import install.DownloadStartListener;
import install.InstallState;
import install.ModInstaller;

import java.io.File;
import java.io.IOException;

public final class DownloadClickListener implements DialogInterface.OnClickListener {
    public final WelviRelSheet fragment;

    public DownloadClickListener(WelviRelSheet fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WelviRelSheet sheet = fragment;
        ModInstaller modInstaller = sheet.installer;
        if (modInstaller == null) {
            p3.e.I("installer");
            throw null;
        }
        ModData modData = sheet.mod;
        if (modData == null) {
            p3.e.I("mod");
            throw null;
        }
        // which indexes the download_files list in the same order ActionClickListener used to
        // build the dialog items.
        DownloadFile file = modData.getMeta_box().getDownload_files().get(which);
        String url = file.getUrl();
        String fileName = file.getName();
        modInstaller.state.k(InstallState.DOWNLOAD);
        String filePath;
        // From API 30 the public Downloads folder is used. Below that, the app's own external
        // Downloads folder is used.
        if (Build.VERSION.SDK_INT >= 30) {
            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        } else {
            File externalFilesDir = modInstaller.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            p3.e.m(externalFilesDir);
            filePath = externalFilesDir.getPath();
        }
        if (Build.VERSION.SDK_INT >= 30) {
            // Android 11+: downloads go to an emptied "mods" folder inside the public Downloads folder
            File modsDir = new File(filePath, "mods");
            // mkdir is called on both branches. It just returns false when the folder still
            // exists.
            if (modsDir.exists()) {
                v5.a_2 walk = new v5.a_2(modsDir);
                o5.a_2 files = walk.new b_2();
                while (files.hasNext()) {
                    File child = (File) files.next();
                    // The delete result is ignored, so a file that cannot be removed stays in the
                    // folder.
                    child.delete();
                }
                modsDir.mkdir();
            } else {
                modsDir.mkdir();
            }
            filePath = modsDir.getPath();
            try {
                // .nomedia keeps media scanners from indexing the folder. createNewFile returns
                // false without error if the file already exists.
                new File(modsDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                // onClick cannot declare IOException, so it is rethrown unchecked.
                throw rethrow(e);
            }
        }
        // ActionClickListener later opens savingPath joined with fileName, so this must be the
        // folder the file is written to.
        modInstaller.savingPath = filePath;
        n7.a_2 request = new n7.a_2(url, fileName, fileName, filePath, 16);
        t4.c_2 flow = h7.b_2.a(request, h7.b_2.b, 3, 5242880L, androidx.activity.i_2.K, c0.b_2.Q, m7.b_2.d,
                l7.b_2.b, q7.b_2.c);
        t4.i_2 mainThreadScheduler = u4.a_2.a();
        int bufferSize = t4.c_2.a;
        a5.b_2.n(bufferSize, "bufferSize");
        modInstaller.download = (g5.c_2) k5.a_2.a(new c5.n_2<>(flow, mainThreadScheduler, bufferSize),
                new DownloadStartListener(modInstaller), new DownloadFailureListener(modInstaller, fileName),
                DownloadDefaults.INSTANCE);
        ModData modData2 = sheet.mod;
        if (modData2 == null) {
            p3.e.I("mod");
            throw null;
        }
        // The downloaded flag makes sure the id is added and persisted only once per mod. Repeat
        // downloads skip this block.
        if (!modData2.getDownloaded()) {
            ModData modData3 = sheet.mod;
            if (modData3 == null) {
                p3.e.I("mod");
                throw null;
            }
            modData3.setDownloaded(true);
            ModData modData4 = sheet.mod;
            if (modData4 == null) {
                p3.e.I("mod");
                throw null;
            }
            AppData.downloads.add(Integer.valueOf(modData4.getId()));
            String downloadsJsonString = new v3.h_2().g(AppData.downloads);
            // Mode 0 is MODE_PRIVATE. If preferences is null, the in-memory list and flag are
            // still changed but nothing is saved.
            SharedPreferences preferences = sheet.T().getPreferences(0);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("downloads", downloadsJsonString);
                editor.apply();
            }
        }
        dialog.dismiss();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

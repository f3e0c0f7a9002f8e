/*
 * Starts the download of the file the user picks in the install sheet's dialog. It looks up the
 * picked entry by index, sets the installer to DOWNLOAD, picks and prepares a target folder and
 * records it in savingPath. It then subscribes to the download flow with error, completion and
 * progress listeners, which get their callbacks on the main thread. The first download of a mod
 * also adds its id to AppData.downloads and saves the list as JSON in the activity's preferences,
 * and then the dialog closes.
 */
package welvirel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import app.nav.NavUtils;

import com.google.gson.Gson;

import data.AppData;

import download.DownloadKt;
import download.DownloadTask;

import dev.orange.seventyfour.json.DownloadFile;
import dev.orange.seventyfour.json.ModData;

import install.DownloadCompleteListener;
import install.DownloadErrorListener;
import install.DownloadProgressListener;
import install.InstallState;
import install.ModInstaller;

import java.io.File;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.kotlin.SubscribersKt;

import java.io.IOException;
import java.util.Iterator;

import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;

import progress.TaskProgress;
import tasks.FileTaskRegistry;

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
            NavUtils.throwUninitialized("installer");
            throw null;
        }
        ModData modData = sheet.mod;
        if (modData == null) {
            NavUtils.throwUninitialized("mod");
            throw null;
        }
        // which is the tapped item's position, matching the name order built in
        // ActionClickListener.
        DownloadFile file = modData.getMeta_box().getDownload_files().get(which);
        String url = file.getUrl();
        String fileName = file.getName();
        // The state changes to DOWNLOAD before the folder is prepared and the subscription is
        // made.
        modInstaller.state.setValue(InstallState.DOWNLOAD);
        String filePath;
        // On API 30 and above the public Downloads folder is used. Below it, the app's own
        // external Downloads folder is used, and throwIfNull rejects a null result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        } else {
            File externalFilesDir = modInstaller.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            NavUtils.throwIfNull(externalFilesDir);
            filePath = externalFilesDir.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+: downloads go to an emptied "mods" folder inside the public Downloads folder
            File modsDir = new File(filePath, "mods");
            // Each entry the walk reaches is deleted, top-down starting from modsDir itself, and
            // mkdir then creates the folder again if it was removed.
            if (modsDir.exists()) {
                Iterator<File> files = FilesKt.walk(modsDir, FileWalkDirection.TOP_DOWN).iterator();
                while (files.hasNext()) {
                    File child = files.next();
                    child.delete();
                }
                modsDir.mkdir();
            } else {
                modsDir.mkdir();
            }
            filePath = modsDir.getPath();
            try {
                // If the empty .nomedia file cannot be created, the IOException is rethrown
                // unchecked, and the click ends before savingPath is set or any download starts.
                new File(modsDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                throw rethrow(e);
            }
        }
        // ActionClickListener later joins this path with the installer's fileName to open the
        // finished file.
        modInstaller.savingPath = filePath;
        DownloadTask task = new DownloadTask(url, fileName, fileName, filePath);
        Flowable<TaskProgress> flow = DownloadKt.download(task, FileTaskRegistry.INSTANCE);
        // The Disposable returned by subscribeBy is kept in the installer's download field.
        modInstaller.download = SubscribersKt.subscribeBy(flow.observeOn(AndroidSchedulers.mainThread()),
                new DownloadErrorListener(modInstaller), new DownloadCompleteListener(modInstaller, fileName),
                DownloadProgressListener.INSTANCE);
        ModData modData2 = sheet.mod;
        if (modData2 == null) {
            NavUtils.throwUninitialized("mod");
            throw null;
        }
        // Only a mod not yet flagged as downloaded changes the flag and the saved list, so
        // downloading the same ModData again adds no second id.
        if (!modData2.getDownloaded()) {
            ModData modData3 = sheet.mod;
            if (modData3 == null) {
                NavUtils.throwUninitialized("mod");
                throw null;
            }
            modData3.setDownloaded(true);
            ModData modData4 = sheet.mod;
            if (modData4 == null) {
                NavUtils.throwUninitialized("mod");
                throw null;
            }
            AppData.downloads.add(Integer.valueOf(modData4.getId()));
            // The whole list is serialized each time and stored under the downloads key, replacing
            // the previous value.
            String downloadsJsonString = new Gson().toJson(AppData.downloads);
            // If preferences is null, the in-memory list and flag are
            // still changed but nothing is saved.
            SharedPreferences preferences = sheet.requireActivity().getPreferences(Context.MODE_PRIVATE);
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
        // Type erasure removes the cast to T, so the original checked exception is thrown
        // unchanged; the RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}

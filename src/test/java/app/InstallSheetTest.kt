/*
 * Runs the install sheet end to end against the served mod list. The first case favourites a mod,
 * goes through the storage permission request and picks a download variant. It then downloads,
 * installs and hands the file to another app. The second case stops the server before downloading
 * and checks that the failure returns the sheet to its starting state. Both read progress through
 * the sheet's installer state and use runUntil, so the download can run on its own thread while
 * the main looper advances.
 */
package app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.recyclerview.widget.RecyclerView
import app.syrop.bedwars.battle.R
import data.AppData
import install.InstallState
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import welvirel.WelviRelSheet
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InstallSheetTest : AppTest() {
    @Test
    fun favouritesDownloadsInstallsChecksAndOpensAMod() {
        val activity = AppRun.launch().get()
        val sheet = AppRun.openSheet(activity, "Sky Bridges")
        sheet.binding.modFav.performClick()
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast())
        sheet.binding.modFav.performClick()
        assertEquals("Already in favourites", ShadowToast.getTextOfLatestToast())
        // A second tap adds no duplicate, so both the list and its saved copy hold 102 once.
        assertEquals(listOf(102), AppData.favorites)
        assertEquals("[102]", activity.getPreferences(Context.MODE_PRIVATE).getString("favorites", null))

        // Without storage permission the first tap only asks for it.
        sheet.binding.welviRelBtn.performClick()
        // Robolectric records the permission request without showing anything. The test grants
        // both permissions itself and then taps again.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        sheet.binding.welviRelBtn.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog offers two variants. Item 1 is the one that produces sky_bridges_large.mcpack
        // below.
        assertEquals(2, dialog.listView.adapter.count)
        shadowOf(dialog).clickOnItem(1)
        // D_COMPLETE marks the end of the download. The saved bytes must then equal the resource
        // the server sent.
        assertTrue(AppRun.runUntil { sheet.installer.state.value == InstallState.D_COMPLETE })
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "mods/sky_bridges_large.mcpack")
        assertArrayEquals(javaClass.classLoader!!.getResourceAsStream("mods/files/sky_bridges_large.mcpack")!!.readBytes(), file.readBytes())
        // A .nomedia file is written next to the download. Android's media scanner takes that file
        // as a sign to skip the folder.
        assertTrue(File(file.parentFile, ".nomedia").exists())
        assertEquals("[102]", activity.getPreferences(Context.MODE_PRIVATE).getString("downloads", null))
        assertEquals("Next", sheet.binding.welviRelBtn.text.toString())

        sheet.binding.welviRelBtn.performClick()
        // The button is disabled while the install step runs, so it cannot start the step a second
        // time.
        assertFalse(sheet.binding.welviRelBtn.isEnabled)
        assertTrue(AppRun.runUntil { sheet.installer.state.value == InstallState.I_COMPLETE })
        sheet.binding.welviRelBtn.performClick()
        assertTrue(AppRun.runUntil { sheet.installer.state.value == InstallState.FINISH })
        assertEquals("Open", sheet.binding.welviRelBtn.text.toString())
        sheet.binding.welviRelBtn.performClick()
        // Opening wraps the real intent in a chooser. The inner intent reaches the file through
        // the app's FileProvider content URI and names one target package.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val open = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content://app.syrop.bedwars.battle.provider/external/Download/mods/sky_bridges_large.mcpack", open.data.toString())
        assertEquals("com.mojang.minecraftpe", open.`package`)
        // Once the file has been handed off, the sheet removes itself from the fragment manager.
        assertTrue(AppRun.runUntil { activity.supportFragmentManager.findFragmentByTag("installMod") == null })
    }

    @Test
    fun aFailedDownloadLetsTheSheetStartAgain() {
        // Granting the permission up front skips the request, so the first tap goes straight to
        // the variant dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = AppRun.launch().get()
        val sheet = AppRun.openSheet(activity, "Castle Walls")
        // With the server stopped before the tap, the download cannot reach it and fails.
        server!!.stop()
        server = null
        sheet.binding.welviRelBtn.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // After the failure the installer goes back to START, and the sheet shows its first label
        // with the status text cleared.
        assertTrue(AppRun.runUntil { sheet.installer.state.value == InstallState.START })
        assertTrue(sheet.binding.welviRelBtn.isEnabled)
        assertEquals("Install", sheet.binding.welviRelBtn.text.toString())
        assertEquals("", sheet.binding.statusText.text.toString())
    }
}

/*
 * Covers the bottom tabs. The favourites and downloaded lists are built from marks set on sheets,
 * and each tab shows its empty text on a fresh install. Settings switches persist across a
 * restart. The rate dialog counts tab opens in the rate_dialog preferences. openTab selects a tab
 * and runs the looper 300 ms so the destination and any dialog settle, and rows collects the
 * visible texts of a list's laid-out rows.
 */
package app

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.syrop.bedwars.battle.R
import com.google.android.material.switchmaterial.SwitchMaterial
import dev.orange.seventyfour.MainActivity
import install.InstallState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class TabsTest : AppTest() {
    private fun launchToMain(): MainActivity = AppRun.launch().get().also { activity ->
        check(AppRun.runUntil { "Castle Walls" in AppRun.visibleTexts(activity.window.decorView) })
    }

    private fun MainActivity.openTab(id: Int) {
        bottomNavigationView.selectedItemId = id
        // A condition that never holds just advances the looper for the whole 300 ms.
        AppRun.runUntil(300) { false }
    }

    private fun MainActivity.rows(list: Int): List<String> =
        findViewById<RecyclerView>(list).let { rv -> (0 until rv.childCount).flatMap { AppRun.visibleTexts(rv.getChildAt(it)) } }

    private val ratePrefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("rate_dialog", Context.MODE_PRIVATE)

    @Test
    fun favouritesAndDownloadedTabsListTheModsMarkedOnTheirSheets() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = launchToMain()
        AppRun.openSheet(activity, "Castle Walls").apply { binding.modFav.performClick(); dismiss() }
        val sheet = AppRun.openSheet(activity, "Sky Bridges")
        sheet.binding.welviRelBtn.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertTrue(AppRun.runUntil { sheet.installer.state.value == InstallState.D_COMPLETE })
        sheet.dismiss()

        activity.openTab(R.id.favFragment)
        // take(1) compares only the first visible text of the favourites rows.
        assertEquals(listOf("Castle Walls"), activity.rows(R.id.fav_rv_mods).take(1))
        assertFalse("Sky Bridges" in activity.rows(R.id.fav_rv_mods))
        activity.openTab(R.id.downloadedFragment)
        assertEquals(listOf("Sky Bridges"), activity.rows(R.id.downloaded_mods))
        // Two tab opens have been counted so far: favourites and downloaded.
        assertEquals(2, ratePrefs.getInt("numOfAccess", 0))
    }

    @Test
    fun eachTabShowsItsEmptyTextOnAFreshInstall() {
        val activity = launchToMain()
        activity.openTab(R.id.favFragment)
        assertTrue(activity.findViewById<View>(R.id.emptyData).isShown)
        activity.openTab(R.id.downloadedFragment)
        assertTrue(activity.findViewById<View>(R.id.emptyData).isShown)
    }

    @Test
    fun aSwitchStaysOnAfterTheAppStartsAgain() {
        val activity = launchToMain()
        activity.openTab(R.id.settingsFragment)
        assertFalse(activity.findViewById<SwitchMaterial>(R.id.switch1).isChecked)
        // switch1 starts off. Tapping it saves [true,false,false,true]; the fourth entry, switch4,
        // is already on at a fresh install.
        activity.findViewById<SwitchMaterial>(R.id.switch1).performClick()
        assertEquals("[true,false,false,true]", activity.getPreferences(Context.MODE_PRIVATE).getString("settings", null))

        // finish and reset act as a new process: in-memory state is cleared, but the saved
        // preferences remain.
        AppRun.finish()
        AppRun.reset()
        val again = launchToMain()
        again.openTab(R.id.settingsFragment)
        assertTrue(again.findViewById<SwitchMaterial>(R.id.switch1).isChecked)
        assertTrue(again.findViewById<SwitchMaterial>(R.id.switch4).isChecked)
    }

    @Test
    fun theRateDialogWaitsForTheFourthOpenThenClosesOrOpensTheStorePageAndStops() {
        val activity = launchToMain()
        // Three opens show no dialog, and the fourth, settings, does.
        listOf(R.id.favFragment, R.id.downloadedFragment, R.id.favFragment).forEach { activity.openTab(it) }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        activity.openTab(R.id.settingsFragment)
        val first = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Rate us", shadowOf(first).title)
        // The negative button closes the dialog without starting anything, and the dialog returns
        // on the next open.
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(first.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.openTab(R.id.favFragment)
        val second = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(second.isShowing)
        // The positive button opens the store page for the app's package and sets disabled. Later
        // opens are still counted, reaching 6, but show no new dialog.
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=app.syrop.bedwars.battle", store.dataString)
        assertTrue(ratePrefs.getBoolean("disabled", false))

        activity.openTab(R.id.downloadedFragment)
        assertEquals(6, ratePrefs.getInt("numOfAccess", 0))
        assertEquals(second, ShadowAlertDialog.getLatestAlertDialog())
    }
}

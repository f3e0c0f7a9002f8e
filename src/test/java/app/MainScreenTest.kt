/*
 * Checks the main screen as loaded from the served list. Tapping a row marks its mod as viewed and
 * opens its sheet. Preferences saved before launch are restored and set each mod's marks. The
 * loading and placeholder views follow the mods signal rather than how many mods arrived.
 */
package app

import android.content.Context
import android.view.View
import app.syrop.bedwars.battle.R
import data.AppData
import dev.orange.seventyfour.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTest() {
    @Test
    fun aTapMarksTheModViewedAndOpensItsSheet() {
        val activity = AppRun.launch().get()
        val sheet = AppRun.openSheet(activity, "Iron Forge")
        assertEquals("Iron Forge", sheet.binding.modTitle.text.toString())
        // Viewing is recorded both in memory and in the activity's preferences, as a bracketed id
        // list.
        assertEquals(setOf(103), AppData.viewed)
        assertEquals("[103]", activity.getPreferences(Context.MODE_PRIVATE).getString("viewed", null))
    }

    @Test
    fun theSplashRestoresSavedStateAndTheListIsMarkedAndTagged() {
        // Seeds the preferences before launch, as an earlier run would have saved them.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity::class.java.name, Context.MODE_PRIVATE).edit()
            .putString("favorites", "[101]").putString("downloads", "[102]")
            .putString("viewed", "[103,103]").putString("settings", "[true,false,true,false]").commit()
        AppRun.launch()
        assertTrue(AppRun.runUntil { AppData.mods.value == true })
        assertEquals(listOf(101), AppData.favorites)
        assertEquals(listOf(102), AppData.downloads)
        assertEquals(setOf(103), AppData.viewed)
        assertEquals(listOf(true, false, true, false), AppData.settings)
        val mods = AppData.modsById!!
        assertEquals(listOf(101, 102, 103), AppData.modIds)
        // Marks follow ids: 101 is a favourite, 102 is downloaded and 103 is viewed, each only on
        // its own mod.
        assertEquals(listOf(true, false, false), mods.values.map { it.fav })
        assertEquals(listOf(false, true, false), mods.values.map { it.downloaded })
        assertEquals(listOf(false, false, true), mods.values.map { it.viewed })
        val tags = RuntimeEnvironment.getApplication().resources.getStringArray(R.array.mod_tags).toList()
        for (mod in mods.values) {
            assertFalse(mod.premium)
            // Each mod's second tag is the entry right after its first tag in the mod_tags array.
            assertEquals(tags[tags.indexOf(mod.tagOne) + 1], mod.tagTwo)
        }
    }

    @Test
    fun anEmptyListLeavesTheScreenLoadingAndPlaceholdersShowWhenLoadedWithoutMods() {
        server!!.stop()
        server = AppRun.serve("empty.json")
        val activity = AppRun.launch().get()
        assertTrue(AppRun.runUntil { activity.findViewById<View>(R.id.progressMods)?.isShown == true })
        // Runs the looper for a full second with a condition that never holds, showing that the
        // spinner stays up while the list is empty.
        AppRun.runUntil(1000) { false }
        assertTrue(activity.findViewById<View>(R.id.progressMods).isShown)

        // Setting the signal by hand shows that the screen reacts to the signal, not to whether
        // any mods arrived.
        AppData.mods.value = true
        AppRun.runUntil(200) { false }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressMods).visibility)
        assertTrue(activity.findViewById<View>(R.id.emptyDataOne).isShown)
        assertTrue(activity.findViewById<View>(R.id.emptyDataTwo).isShown)
    }
}

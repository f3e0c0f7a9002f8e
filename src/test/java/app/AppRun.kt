/*
 * Drives the whole app under Robolectric for end-to-end tests. Before each test, AppTest clears
 * the shared AppData state and starts the mods server. Tests then launch MainActivity through
 * AppRun and step the main looper with runUntil until a condition holds. They read the screen
 * through visibleTexts. Every launched controller is remembered, so finish can destroy them after
 * the test and before the server stops. Because reset runs before serve and launch, each activity
 * starts from empty process-wide state.
 */
package app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dev.orange.seventyfour.MainActivity
import com.squareup.picasso.PicassoProvider
import modsserver.ModsServer
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.syrop.bedwars.battle.R
import billing.BillingClientHolder
import data.AppData
import welvirel.WelviRelSheet
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import android.os.Environment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import org.junit.After
import org.junit.Before

/**
 * Runs the app as a person would: MainActivity from its launcher intent against the stand-in mods
 * server, with the main looper driven forward in steps.
 */
object AppRun {
    /**
     * Holds every controller that launch built, in launch order, so finish can destroy each one.
     * The list is emptied after every test.
     */
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    /**
     * Serves the named list file on the default port. The caller owns the returned server and must
     * stop it.
     */
    fun serve(list: String = "mods.json"): ModsServer = ModsServer.start(ModsServer.DEFAULT_PORT, list)

    /** Installs the providers that a device creates from the merged manifest, then the launcher activity. */
    fun launch(): ActivityController<MainActivity> {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // On a device the public Download folder lies in the external storage that FileProvider serves.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        val context = RuntimeEnvironment.getApplication()
        // The !! makes the launch fail at once if the package has no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // setup takes the activity through create, start, resume and visible. The controller is
        // recorded before it is returned.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { launched += it }
    }

    /** Clears what earlier tests left in the app's process-wide state. */
    fun reset() {
        // New empty collections replace whatever an earlier test or launch stored.
        AppData.favorites = arrayListOf()
        AppData.downloads = arrayListOf()
        AppData.viewed = mutableSetOf()
        AppData.settings = null
        AppData.modsById = null
        AppData.modIds = null
        // As in a new process, the mods signal holds no value yet.
        LiveData::class.java.getDeclaredField("mData").apply { isAccessible = true }.set(AppData.mods, NOT_SET)
        // -1 is LiveData's starting version, so an observer's version check finds nothing pending
        // until a value is set.
        LiveData::class.java.getDeclaredField("mVersion").apply { isAccessible = true }.setInt(AppData.mods, -1)
        // A test that needs a particular client assigns one after reset, as PremiumTest does.
        BillingClientHolder.billingClient = null
    }

    /** Destroys the activities that this test launched. */
    fun finish() {
        // Calling pause, stop and destroy in this order walks each activity back down from the
        // resumed state that setup left it in.
        launched.forEach { it.pause().stop().destroy() }
        launched.clear()
    }

    /**
     * LiveData's private no-value sentinel, read once by reflection so that reset can store it
     * back into mData.
     */
    private val NOT_SET = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)

    /** Waits for the main screen's list and taps the row named name; returns the sheet it opens. */
    fun openSheet(activity: MainActivity, name: String): WelviRelSheet {
        var rows: RecyclerView? = null
        // Polls until the list exists and has laid out at least one row. check throws if the 10 s
        // limit passes first.
        check(runUntil { rows = activity.findViewById(R.id.main_rv_mods); (rows?.childCount ?: 0) > 0 })
        (0 until rows!!.childCount).map { rows!!.getChildAt(it) }.first { name in visibleTexts(it) }.performClick()
        var sheet: WelviRelSheet? = null
        // The sheet is found by its fragment tag and counts as open only once its view has been
        // created.
        check(runUntil { sheet = activity.supportFragmentManager.findFragmentByTag("installMod") as WelviRelSheet?; sheet?.view != null })
        return sheet!!
    }

    /** Advances the main looper in 100 ms steps until done() holds, waiting for other threads. */
    fun runUntil(timeoutMillis: Long = 10_000, done: () -> Boolean): Boolean {
        // The limit uses the wall clock, not the shadow clock, so the 10 s bound holds however far
        // idleFor moves looper time.
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            // Each step runs the main-looper tasks that fall due within the next 100 ms of shadow
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            // The real sleep gives background threads, such as a download, time to post their
            // results to the main looper.
            Thread.sleep(20)
        }
        return false
    }

    /** The texts of every shown TextView under view, in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        // A hidden view drops its whole subtree, because isShown is false when the view or any
        // ancestor is not visible.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        // TextViews with empty text are skipped, and every other kind of leaf view contributes
        // nothing.
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}

/** Each test starts from a fresh app state with the mods server serving list (none when null). */
abstract class AppTest(private val list: String? = "mods.json") {
    /**
     * Tests may stop or replace the server. finish stops whatever this field holds at that point.
     */
    protected var server: ModsServer? = null

    @Before
    fun start() {
        AppRun.reset()
        // A null list starts no server, so such a test has nothing to stop.
        server = list?.let { AppRun.serve(it) }
    }

    @After
    fun finish() {
        AppRun.finish()
        server?.stop()
    }
}

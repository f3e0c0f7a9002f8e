/*
 * Checks the app's helper code with small hand-built inputs and exact expected outputs, so each
 * assertion is a worked example of a helper's rules. One test feeds every value type through
 * NavUtils.bundleOf. Others check how stack frames are trimmed, how a saved state goes through a
 * Parcel and how ranges step. The task registry, the task manager and the continuation runner are
 * checked for call order, and the parser and billing helper for results. No activity is launched,
 * but Robolectric still supplies Bundle, Parcel, the application context and the shadow log.
 */
package app

import android.app.Activity
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Size
import activity.result.PermissionsResultParser
import app.nav.NavUtils
import billing.BillingClientHolder
import coroutines.ContinuationRunner
import download.DownloadTask
import download.manager.Failed
import download.manager.TaskListener
import download.manager.TaskManager
import download.manager.TaskState
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import progress.TaskProgress
import ranges.IntProgression
import ranges.IntRange
import state.ExtendableSavedState
import tasks.FileTaskRegistry
import java.nio.file.Files
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    @Test
    fun bundleOfPutsEachTypeThroughItsBranchAndRefusesOthers() {
        val binder = Binder()
        // The key count appears twice. The later pair, 4, wins because the pairs are put in order.
        val bundle = NavUtils.bundleOf(
            "flag" to true, "count" to 3, "text" to "x", "none" to null, "ints" to intArrayOf(1, 2),
            "strings" to arrayOf("a"), "parcels" to arrayOf<Parcelable>(Bundle()), "longs" to arrayOf(1L),
            "list" to arrayListOf(1), "binder" to binder, "size" to Size(1, 2), "count" to 4,
        )
        assertTrue(bundle.getBoolean("flag"))
        assertEquals(4, bundle.getInt("count"))
        // A null value is still stored under its key, so containsKey is true while getString gives
        // null.
        assertTrue(bundle.containsKey("none") && bundle.getString("none") == null)
        assertArrayEquals(intArrayOf(1, 2), bundle.getIntArray("ints"))
        assertArrayEquals(arrayOf("a"), bundle.getStringArray("strings"))
        assertEquals(1, bundle.getParcelableArray("parcels")!!.size)
        // An Array<Long> is not a primitive array, so it goes in as a Serializable and comes back
        // as Array<*>.
        assertArrayEquals(arrayOf(1L), bundle.getSerializable("longs") as Array<*>)
        assertEquals(arrayListOf(1), bundle.getSerializable("list"))
        assertEquals(binder, bundle.getBinder("binder"))
        assertEquals(Size(1, 2), bundle.getSize("size"))
        // A value of unsupported type throws with its runtime class and key. For an array, the
        // message names the element type instead.
        assertEquals("Illegal value type java.lang.Object for key \"k\"",
            assertThrows(IllegalArgumentException::class.java) { NavUtils.bundleOf("k" to Any()) }.message)
        assertEquals("Illegal value array type java.lang.Object for key \"k\"",
            assertThrows(IllegalArgumentException::class.java) { NavUtils.bundleOf("k" to arrayOf(Any())) }.message)
    }

    @Test
    fun trimStackTraceDropsFramesUpToTheLastOneOfTheClass() {
        fun frame(cls: String) = StackTraceElement(cls, "m", "F.kt", 1)
        // The frames are A, N, B, N, C. Trimming on N drops everything up to and including the
        // last N, leaving only C. A class that never appears, Z, keeps all five frames.
        val frames = arrayOf(frame("A"), frame("N"), frame("B"), frame("N"), frame("C"))
        assertEquals(listOf("C"), NavUtils.trimStackTrace(Exception().apply { stackTrace = frames }, "N").stackTrace.map { it.className })
        assertEquals(5, NavUtils.trimStackTrace(Exception().apply { stackTrace = frames }, "Z").stackTrace.size)
        // throwUninitialized raises Kotlin's lateinit message, and its trace has no NavUtils
        // frames left in it.
        val thrown = assertThrows(UninitializedPropertyAccessException::class.java) { NavUtils.throwUninitialized("mod") }
        assertEquals("lateinit property mod has not been initialized", thrown.message)
        assertTrue(thrown.stackTrace.none { it.className == NavUtils::class.java.name })
    }

    @Test
    fun navOptionsBuildsWhatTheBlockSets() {
        val options = NavUtils.navOptions { launchSingleTop = true; popUpTo = 7 }
        assertTrue(options.shouldLaunchSingleTop())
        assertEquals(7, options.popUpTo)
    }

    @Test
    fun extendableSavedStateReadsBackWhatItWrote() {
        // Writes, by hand, the input this state reads: a null super state, a count of 1, the key
        // array and then the matching bundle array.
        val parcel = Parcel.obtain().apply {
            writeParcelable(null, 0)
            writeInt(1)
            writeStringArray(arrayOf("first"))
            writeTypedArray(arrayOf(Bundle().apply { putInt("a", 1) }), 0)
            setDataPosition(0)
        }
        val state = ExtendableSavedState.CREATOR.createFromParcel(parcel)
        // An entry added after reading shows that writeToParcel writes the map's current contents,
        // not only what was parsed.
        state.states.put("second", Bundle().apply { putString("s", "t") })
        val out = Parcel.obtain().apply { state.writeToParcel(this, 0); setDataPosition(0) }
        // Reading back through the ClassLoaderCreator path restores the bundles with the test's
        // class loader.
        val back = (ExtendableSavedState.CREATOR as Parcelable.ClassLoaderCreator).createFromParcel(out, javaClass.classLoader)
        assertEquals(2, back.states.size())
        assertEquals(1, back.states["first"]!!.getInt("a"))
        assertEquals("t", back.states["second"]!!.getString("s"))
    }

    @Test
    fun rangesIterateContainAndCompareAsTheirCommentsSay() {
        // Any range whose start is above its end becomes 1..0. So IntRange(5, 2) equals
        // IntRange(1, 0) and EMPTY, and hashes to -1.
        assertEquals(IntRange(1, 0), IntRange(5, 2))
        assertEquals(-1, IntRange(5, 2).hashCode())
        assertEquals(IntRange.EMPTY, IntRange(9, 3))
        assertNotEquals(IntRange(1, 2), IntRange(1, 3))
        assertEquals(listOf(1, 2, 3), IntRange(1, 3).toList())
        assertEquals("1..3", IntRange(1, 3).toString())
        assertTrue(IntRange(1, 3).contains(3) && !IntRange(1, 3).contains(4))
        // With step 3 from 1 toward 8 the values are 1, 4, 7, since 7 is the last value not past
        // 8. A step of -2 counts down from 5 toward 0 as 5, 3, 1.
        assertEquals(listOf(1, 4, 7), IntProgression(1, 8, 3).toList())
        assertEquals(listOf(5, 3, 1), IntProgression(5, 0, -2).toList())
        // A positive step with the start above the end gives an empty progression, so iterating
        // yields nothing.
        assertTrue(IntProgression(5, 1, 1).isEmpty())
        assertEquals(emptyList<Int>(), IntProgression(5, 1, 1).toList())
        // On an empty range, the iterator's nextInt throws rather than returning a value.
        assertThrows(NoSuchElementException::class.java) { IntRange(1, 0).iterator().nextInt() }
    }

    @Test
    fun theTaskRegistryRefusesASecondTaskWithTheSameIdOrFile() {
        // Each task is held under both its key and its target file, so a clash on either one is
        // refused.
        val dir = Files.createTempDirectory("tasks").toString()
        val task = DownloadTask("http://localhost/a", "a", "a.bin", dir)
        FileTaskRegistry.register(task)
        // This task shares only the URL with the registered one. The next shares only the file,
        // reached through dir/., so file paths are compared in normalised form.
        assertThrows(IllegalStateException::class.java) { FileTaskRegistry.register(DownloadTask("http://localhost/a", "b", "b.bin", dir)) }
        assertThrows(IllegalStateException::class.java) { FileTaskRegistry.register(DownloadTask("http://localhost/c", "c", "a.bin", "$dir/.")) }
        // Unregistering frees both keys, so the same task registers again. The last unregister
        // leaves the registry empty for other tests.
        FileTaskRegistry.unregister(task)
        FileTaskRegistry.register(task)
        FileTaskRegistry.unregister(task)
    }

    @Test
    fun theTaskManagerPublishesToCallbacksThenTheListenerThenTheLog() {
        val events = mutableListOf<String>()
        val listener = object : TaskListener {
            override fun onPending(task: DownloadTask) { events += "pending" }
            override fun onStateChanged(task: DownloadTask, state: TaskState) { events += "changed ${state.javaClass.simpleName}" }
            override fun onDeleted(task: DownloadTask) { events += "deleted" }
        }
        val task = DownloadTask("http://localhost/a", "mod", "a.bin", "/tmp")
        // The callback records the state's class name with the current count of Download log
        // lines, which shows whether logging ran before or after it.
        val manager = TaskManager(task, listener, "tag") { events += "callback ${it.javaClass.simpleName} ${ShadowLog.getLogsForTag("Download").size}" }
        val logged = ShadowLog.getLogsForTag("Download").size
        manager.setPending()
        manager.setStarted()
        manager.setDownloading(TaskProgress(5, 10))
        manager.setFailed(RuntimeException())
        manager.setDeleted()
        // On each call the callback runs first, then the listener, then the log. Pending writes no
        // log line, and Started calls onPending again before onStateChanged. Started logs after
        // its callback, so Downloading's callback already sees logged + 1.
        assertEquals(listOf(
            "callback Pending $logged", "pending",
            "callback Started $logged", "pending", "changed Started",
            "callback Downloading ${logged + 1}", "changed Downloading",
            "callback Failed ${logged + 2}", "changed Failed",
            "callback Deleted ${logged + 3}", "deleted",
        ), events)
        // Failed keeps the progress of the last downloading step, 5 of 10. After Deleted, the
        // current state's progress is back at 0.
        assertEquals(5L, (manager.failed as Failed).progress.downloadSize)
        assertEquals(0L, manager.currentState.progress.downloadSize)
        // Each line has the form tag [name] state, and Pending writes none.
        assertEquals(listOf("tag [mod] started", "tag [mod] downloading", "tag [mod] failed", "tag [mod] deleted"),
            ShadowLog.getLogsForTag("Download").drop(logged).map { it.msg })
    }

    @Test
    fun aContinuationRunsItsBlockOnceAndAResumeAfterSuspensionReturnsTheResult() {
        var resumed: Result<Any?>? = null
        var runs = 0
        val completion = Continuation<Any?>(EmptyCoroutineContext) { resumed = it }
        // The block counts its runs and returns COROUTINE_SUSPENDED, so the first resume completes
        // nothing.
        val runner = ContinuationRunner(completion, { _, _ -> runs++; COROUTINE_SUSPENDED }, null)
        runner.resumeWith(Result.success(Unit))
        assertNull(resumed)
        // A resume after suspension passes its result straight to completion without running the
        // block again, so runs stays 1.
        runner.resumeWith(Result.success("done"))
        assertEquals("done", resumed!!.getOrThrow())
        assertEquals(1, runs)
        // A block that returns a value at once completes immediately. It receives the receiver
        // given to the runner, here r.
        ContinuationRunner(completion, { receiver, _ -> "ran on $receiver" }, "r").resumeWith(Result.success(Unit))
        assertEquals("ran on r", resumed!!.getOrThrow())
    }

    @Test
    fun thePermissionsParserPairsGrantsAndIgnoresCancelledResults() {
        val parser = PermissionsResultParser()
        val intent = Intent()
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", arrayOf("a", "b", "a"))
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", intArrayOf(0, -1, -1))
        // Grant results pair with names by position: 0 means granted and -1 denied. Because a
        // appears twice, its later result, -1, wins, so a is false.
        assertEquals(mapOf("a" to false, "b" to false), parser.parseResult(Activity.RESULT_OK, intent))
        // A cancelled result gives an empty map even though the intent holds grants.
        assertEquals(emptyMap<String, Boolean>(), parser.parseResult(Activity.RESULT_CANCELED, intent))
    }

    @Test
    fun formatPeriodTurnsIsoPeriodsIntoWords() {
        val context = RuntimeEnvironment.getApplication()
        // Periods are ISO 8601 strings: P3D gives 3 days and P1W gives 1 week. With the last flag
        // true, a count of one drops its number, so P1M gives month while P2Y keeps 2 years. Text
        // that is not a period comes back unchanged.
        assertEquals("3 days", BillingClientHolder.formatPeriod(context, "P3D", false))
        assertEquals("1 week", BillingClientHolder.formatPeriod(context, "P1W", false))
        assertEquals("month", BillingClientHolder.formatPeriod(context, "P1M", true))
        assertEquals("2 years", BillingClientHolder.formatPeriod(context, "P2Y", true))
        assertEquals("soon", BillingClientHolder.formatPeriod(context, "soon", true))
    }
}

package app

import android.view.View
import androidx.navigation.Navigation
import app.syrop.bedwars.battle.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startsThroughTheSplashToTheMainScreen() {
        val server = AppRun.serve()
        try {
            val activity = AppRun.launch().get()
            val nav = Navigation.findNavController(activity, R.id.fragment)
            assertEquals(R.id.splashFragment, nav.currentDestination!!.id)
            assertTrue(AppRun.runUntil { nav.currentDestination!!.id == R.id.mainFragment && "Castle Walls" in AppRun.visibleTexts(activity.window.decorView) })
            assertEquals(View.VISIBLE, activity.bottomNavigationView.visibility)
            println(AppRun.visibleTexts(activity.window.decorView).joinToString("\n"))
        } finally {
            server.stop()
        }
    }
}

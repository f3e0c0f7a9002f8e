/*
 * Checks what a cold start produces. The splash screen comes first with the bottom bar hidden,
 * then the main screen with the bar shown once the list appears. Launching also creates the
 * notification channel and schedules one daily repeating alarm. That alarm's receiver posts a
 * notification on the channel whose tap opens MainActivity.
 */
package app

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.navigation.Navigation
import app.syrop.bedwars.battle.R
import dev.orange.seventyfour.MainActivity
import dev.orange.seventyfour.utils.MyBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    /** Also the README's start command: prints what the main screen shows. */
    @Test
    fun startsThroughTheSplashToTheMainScreen() {
        val activity = AppRun.launch().get()
        val nav = Navigation.findNavController(activity, R.id.fragment)
        assertEquals(R.id.splashFragment, nav.currentDestination!!.id)
        assertEquals(View.GONE, activity.bottomNavigationView.visibility)
        assertTrue(AppRun.runUntil { "Castle Walls" in AppRun.visibleTexts(activity.window.decorView) })
        assertEquals(R.id.mainFragment, nav.currentDestination!!.id)
        assertEquals(View.VISIBLE, activity.bottomNavigationView.visibility)
        // Prints the visible texts one per line, in layout order.
        println("The screen shows:\n" + AppRun.visibleTexts(activity.window.decorView).joinToString("\n"))
    }

    @Test
    fun theDailyAlarmPostsANotificationThatOpensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        AppRun.launch()
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("Daily mods", notifications.getNotificationChannel("42387").name)
        // Exactly one alarm is scheduled, repeating daily, and its pending intent targets
        // MyBroadcastReceiver.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        assertEquals(MyBroadcastReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)

        // Calls the receiver directly with an empty intent, standing in for the alarm firing.
        MyBroadcastReceiver().onReceive(app, Intent())
        val posted = shadowOf(notifications).allNotifications.single()
        assertEquals("42387", posted.channelId)
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }
}

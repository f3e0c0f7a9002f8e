/*
 * Main screen. On creation it registers a notification channel on Android O and later and
 * schedules a daily broadcast to MyBroadcastReceiver. It then wires the bottom navigation bar to
 * the nav controller of the fragment container: item selection goes to a NavMenuListener, one
 * destination listener keeps the bar's checked item in step, and another receives this activity.
 * showRateDialog counts its calls in the rating builder's preferences and shows the dialog once
 * the count reaches the prompt threshold, unless the dialog is disabled.
 */
package dev.orange.seventyfour

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import app.syrop.bedwars.battle.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import dev.orange.seventyfour.utils.MyBroadcastReceiver
import java.lang.ref.WeakReference
import listeners.ActivityDestinationListener
import nav.menu.NavMenuListener
import nav.menu.NavigationMenuUpdater
import rating.RateDialogBuilder

@Suppress("deprecation")
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Channels exist only from API 26. Creating a channel with an id that already exists does
        // not add a second one, so repeating this on every onCreate creates no duplicates.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel("42387", getString(R.string.channel), NotificationManager.IMPORTANCE_DEFAULT).also { channel ->
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
        }
        val intent = Intent(baseContext, MyBroadcastReceiver::class.java)
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same receiver and
        // request code 0, so rescheduling on each onCreate replaces the alarm instead of adding
        // another.
        val pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        (getSystemService(Context.ALARM_SERVICE) as AlarmManager).apply {
            // The first delivery comes about one day from now and then roughly daily. Inexact
            // timing lets the system batch it, and RTC_WAKEUP wakes the device.
            setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )
        }
        // R.id.fragment must be a navigation host in activity_main, or this lookup throws.
        val navController = Navigation.findNavController(this, R.id.fragment)
        bottomNavigationView.run {
            setOnItemSelectedListener(
                NavMenuListener(
                    navController, 0
                )
            )
            // The last expression in run becomes its result: a weak reference to the bar, so the
            // updater does not keep the view alive.
            WeakReference<NavigationBarView>(this)
        }.let {
            navController.addOnDestinationChangedListener(NavigationMenuUpdater(it, navController))
        }
        navController.addOnDestinationChangedListener(ActivityDestinationListener(this))
    }

    /**
     * Lazy, so the view is looked up on first use. In onCreate that comes after setContentView;
     * reading it earlier would fail because the type is non-null.
     */
    val bottomNavigationView: BottomNavigationView by lazy {
        findViewById<BottomNavigationView>(R.id.bottomNavigation)
    }

    fun showRateDialog() {
        RateDialogBuilder(this).apply {
            title = getString(R.string.rateus_title)
            message = getString(R.string.rateus_body)
            cancelable = false
            // The dialog appears only once the stored count reaches this value. With 4, the fourth
            // call is the first that can show it.
            promptCount = 4
            listener = NavMenuListener(this@MainActivity, 1)
            build()
            val editor = prefs.edit()
            // The count is stored under numOfAccess in the builder's preferences. It goes up on
            // every call, whether or not the dialog shows.
            val accessCount = prefs.getInt("numOfAccess", 0) + 1
            editor.putInt("numOfAccess", accessCount)
            editor.apply()
            // A true disabled flag in the same preferences suppresses the dialog no matter how
            // high the count is.
            if (accessCount >= promptCount && !prefs.getBoolean("disabled", false)) {
                build()
                dialog.show()
            }
        }
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}

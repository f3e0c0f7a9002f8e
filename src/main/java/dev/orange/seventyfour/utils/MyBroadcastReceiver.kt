/*
 * Handles the alarm broadcast by posting a notification on channel "42387" that opens MainActivity
 * when tapped. The tap also clears the notification.
 */
package dev.orange.seventyfour.utils

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.syrop.bedwars.battle.R
import dev.orange.seventyfour.MainActivity

/**
 * The daily alarm's receiver: posts a notification on channel "42387" that opens MainActivity.
 */
class MyBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every post.
        // FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        val open = PendingIntent.getActivity(
            context, 0, Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // From Android 8, a notification is shown only if channel "42387" has been created;
        // otherwise the system drops it.
        val notification = NotificationCompat.Builder(context, "42387")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.notification_text))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification)
    }

    companion object {
        /**
         * Every post uses this one id, so a new notification replaces the previous one instead of
         * stacking.
         */
        const val NOTIFICATION_ID = 42387
    }
}

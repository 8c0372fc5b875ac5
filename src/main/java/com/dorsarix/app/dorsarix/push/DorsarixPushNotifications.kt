/*
 * Creates the high-importance admin push channel and posts admin messages into it.
 * showAdminMessage first makes sure the channel exists, then builds a notification that opens
 * MainActivity when tapped. It posts that notification under a fixed id.
 */
package com.dorsarix.app.dorsarix.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dorsarix.app.AppConstants
import com.dorsarix.app.MainActivity
import com.dorsarix.app.R

object DorsarixPushNotifications {
    fun ensureAdminChannel(context: Context) {
        // Notification channels exist only from API 26; on older versions the notification is
        // posted without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        val channel = NotificationChannel(
            "dorsarix_admin_push_v1",
            context.getString(R.string.push_channel_admin_name),
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            description = context.getString(R.string.push_channel_admin_description)
        }
        // Creating an existing channel again updates its name and description but does not reset
        // an importance the user has changed.
        manager.createNotificationChannel(channel)
    }

    fun showAdminMessage(context: Context, title: String, body: String) {
        ensureAdminChannel(context)
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity back to the top
        // instead of stacking a new instance.
        val launchIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message, and
        // FLAG_IMMUTABLE is required on Android 12 and above.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // This channel id must match the one created in ensureAdminChannel.
        val notification = NotificationCompat.Builder(context, "dorsarix_admin_push_v1")
            .setSmallIcon(R.mipmap.ic_dorsarix_launcher)
            .setContentTitle(title.ifBlank { context.getString(R.string.app_name) })
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
        // The fixed id makes each message replace the previous one instead of stacking.
        context.getSystemService(NotificationManager::class.java)
            ?.notify(AppConstants.ADMIN_PUSH_NOTIFICATION_ID, notification)
    }
}

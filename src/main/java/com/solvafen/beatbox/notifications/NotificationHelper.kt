/*
 * Posts a system notification for an incoming Firebase Cloud Messaging message that opens
 * MainActivity when tapped, and can cancel a notification by id. showRemoteMessage builds the
 * notification against channel "11" and hands it to showNotification. showNotification creates
 * that channel on Android O and later before posting.
 */
package com.solvafen.beatbox.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.voxbox.drumpad.R
import com.solvafen.beatbox.pagesredesign.main.MainActivity

object NotificationHelper {

    private fun showNotification(context: Context, id: Int, notificationBuilder: NotificationCompat.Builder) {

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            // The id must match the "11" passed to the builder in showRemoteMessage; recreating an
            // existing channel with the same id adds no duplicate.
            val channel = NotificationChannel("11", "Zaza_Beat_Box", importance)
            notificationManager.createNotificationChannel(channel)
        }
        notificationManager.notify(id, notificationBuilder.build())
    }

    /*#################################PUBLIC METHODS################################################*/

    fun cancelNotification(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1)
    }

    fun showRemoteMessage(remoteMessage: RemoteMessage, context: Context) {
        val data = remoteMessage.data
        val intent = Intent(context, MainActivity::class.java)
        val notificationBuilder = NotificationCompat.Builder(context, "11")
        notificationBuilder.setSmallIcon(R.mipmap.drum_pad_icon)

        notificationBuilder.setContentTitle(remoteMessage.notification?.title)
        notificationBuilder.setContentText(remoteMessage.notification?.body)

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 1 and this
        // intent before a new one is made.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT))

        // Reusing id 2 replaces the previous message notification instead of stacking a new one.
        showNotification(context, 2, notificationBuilder)
    }
}

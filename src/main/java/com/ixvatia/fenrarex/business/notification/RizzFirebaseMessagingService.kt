/*
 * Receives Firebase Cloud Messaging messages and turns their notification part into a system
 * notification that opens MainActivity. onMessageReceived logs the sender and the data payload.
 * When a notification part exists, it either posts it at once or first downloads its image on an
 * IO coroutine and attaches the bitmap as the large icon. sendNotification builds the
 * notification, creates the default channel on Android 8 and later, and posts it under a fixed id.
 * Refreshed tokens are only logged.
 */
package com.ixvatia.fenrarex.business.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.MainActivity

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class RizzFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.tag("FCM_MESSAGE").v("From: ${remoteMessage.from}")

        val dataNotEmpty = remoteMessage.data.isNotEmpty()
        Timber.tag("FCM_MESSAGE").v("remoteMessage.data.isNotEmpty() = $dataNotEmpty")

        // The data branch is independent of the notification branch, so a message carrying both
        // goes through each.
        if (remoteMessage.data.isNotEmpty()) {
            Timber.tag("FCM_MESSAGE").v("Message data payload: ${remoteMessage.data}")
            if (isLongRunningTask()) {
                scheduleLongRunningTask()
            } else {
                logShortTaskDone()
            }
        }

        Timber.tag("FCM_MESSAGE").v("remoteMessage.messageType = ${remoteMessage.messageType}")
        remoteMessage.notification?.let { notification ->
            notification.title
            Timber.tag("FCM_MESSAGE").v("Message Notification Body: ${notification.describe()}")

            val imageUrl = notification.imageUrl
            // Without an image URL, the notification is posted on the calling thread with no large
            // icon.
            if (imageUrl != null) {
                // Load the notification image asynchronously, then post the notification with it.
                CoroutineScope(Dispatchers.IO).launch {
                    // loadBitmap yields null on any failure, so the notification is still posted,
                    // just without a large icon.
                    val bitmap = loadBitmap(imageUrl.toString())
                    sendNotification(notification, bitmap)
                }
            } else {
                sendNotification(notification, null)
            }
        }
    }

    override fun onNewToken(token: String) {
        Timber.tag("FCM_MESSAGE").v("Refreshed token: $token")
        sendRegistrationToken(token)
    }

    private fun isLongRunningTask(): Boolean = true

    private fun scheduleLongRunningTask() {
    }

    private fun logShortTaskDone() {
        Timber.tag("FCM_MESSAGE").v("短期任务已完成。")
    }

    private fun sendRegistrationToken(token: String) {
        Timber.tag("FCM_MESSAGE").v("sendRegistrationTokenToServer($token)")
    }

    private fun sendNotification(
        notification: RemoteMessage.Notification,
        bitmap: Bitmap?
    ) {
        val channelId = getString(R.string.default_notification_channel_id)
        val channelName = getString(R.string.default_notification_channel_name)
        // CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it,
        // rather than stacking another copy.
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Request code 0 with no update flag makes every notification share one PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // A missing title falls back to the app name, and auto-cancel dismisses the notification
        // when it is tapped.
        val builder = NotificationCompat
            .Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(notification.title ?: getString(R.string.app_name))
            .setContentText(notification.body)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setAutoCancel(true)
            .setSound(defaultUri)
            .setContentIntent(pendingIntent)
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
        }

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26. Creating an existing channel again keeps its user
        // settings, so this can run for every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // Id 0 is reused, so each new notification replaces the one currently shown.
        notificationManager.notify(0, builder.build())
    }

    @Suppress("DEPRECATION")
    private fun loadBitmap(url: String): Bitmap? {
        // This is a blocking network read, run on the IO coroutine. decodeStream returns null for
        // undecodable data, and any exception maps to null.
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.doInput = true
            try {
                connection.connect()
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                // Runs after use has closed the stream, whether decoding succeeded or threw.
                connection.disconnect()
            }
        } catch (e: Exception) {
            Timber.tag("FCM_MESSAGE").v("Error getting bitmap from URL")
            null
        }
    }
}

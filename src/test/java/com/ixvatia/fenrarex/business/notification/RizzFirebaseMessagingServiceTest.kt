/*
 * Hands RizzFirebaseMessagingService a messaging-event intent shaped like a notification message,
 * then reads back what reached the NotificationManager. The title and body travel under the gcm.n
 * keys, and the posted notification must carry them on the default channel named by the app's
 * resource string. Its content intent is opened up through its shadow to confirm that tapping it
 * starts MainActivity.
 */
package com.ixvatia.fenrarex.business.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.core.os.bundleOf
import com.google.firebase.messaging.FirebaseMessagingService
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message with a notification part, delivered as FCM delivers it, becomes one notification that opens main. */
@RunWith(RobolectricTestRunner::class)
class RizzFirebaseMessagingServiceTest {

    @Test
    fun notificationMessagePostsOneNotificationOpeningMain() {
        val app = RuntimeEnvironment.getApplication()
        // gcm.n.title and gcm.n.body are the keys Firebase reads a notification's title and body
        // from, and "from" names the sender; no data keys are given.
        val message = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            .putExtras(bundleOf("from" to "1234", "gcm.n.title" to "New pick-up lines", "gcm.n.body" to "Try them now"))
        // create() builds the service and startCommand passes it the intent as a start command,
        // the route a delivered message takes into the service.
        Robolectric.buildService(RizzFirebaseMessagingService::class.java, message).create().startCommand(0, 1)

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, posted.size)
        val notification = posted[0]
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.channelId)
        assertEquals("New pick-up lines", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Try them now", notification.extras.getString(Notification.EXTRA_TEXT))
        // A PendingIntent does not expose the Intent inside it, so the Robolectric shadow's
        // savedIntent is read to see what the tap would start.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
    }
}

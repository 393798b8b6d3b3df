// Stand-in for firebase-messaging's message (see FirebaseMessagingService.kt), read from FCM's wire
// form: "from", "message_type", the data pairs, and a notification part under the "gcm.n." keys.
package com.google.firebase.messaging

import android.net.Uri
import android.os.Bundle
import org.json.JSONArray

class RemoteMessage(private val bundle: Bundle) {

    val from: String?
        get() = bundle.getString("from")

    val messageType: String?
        get() = bundle.getString("message_type")

    /** Every key that is not part of FCM's own envelope. */
    val data: Map<String, String>
        get() = bundle.keySet()
            .filterNot { it in RESERVED || it.startsWith("google.") || it.startsWith("gcm.") }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    /** Present when the message carries any "gcm.n." key. */
    val notification: Notification?
        get() = if (bundle.keySet().any { it.startsWith(NOTIFICATION_PREFIX) }) Notification(bundle) else null

    class Notification internal constructor(private val bundle: Bundle) {
        private fun value(name: String): String? = bundle.getString(NOTIFICATION_PREFIX + name)

        private fun args(name: String): Array<String>? = value(name)?.let { json ->
            val array = JSONArray(json)
            Array(array.length()) { array.getString(it) }
        }

        val title: String? get() = value("title")
        val body: String? get() = value("body")
        val icon: String? get() = value("icon")
        val imageUrl: Uri? get() = value("image")?.let { Uri.parse(it) }
        val color: String? get() = value("color")
        val sound: String? get() = value("sound2") ?: value("sound")
        val tag: String? get() = value("tag")
        val clickAction: String? get() = value("click_action")
        val bodyLocalizationKey: String? get() = value("body_loc_key")
        val bodyLocalizationArgs: Array<String>? get() = args("body_loc_args")
        val titleLocalizationKey: String? get() = value("title_loc_key")
        val titleLocalizationArgs: Array<String>? get() = args("title_loc_args")
    }

    private companion object {
        const val NOTIFICATION_PREFIX = "gcm.n."
        val RESERVED = setOf("from", "message_type", "collapse_key")
    }
}

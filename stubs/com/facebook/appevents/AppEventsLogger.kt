// Stand-in for the Facebook SDK's AppEventsLogger (see com/facebook/FacebookSdk.kt): keeps the user
// id and the logged events in memory.
package com.facebook.appevents

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.FacebookSdk

class AppEventsLogger private constructor() {

    fun logEvent(eventName: String, parameters: Bundle?) {
        events.add(eventName to parameters)
    }

    companion object {
        @JvmStatic
        val events: MutableList<Pair<String, Bundle?>> = mutableListOf()

        @JvmStatic
        var userId: String? = null
            private set

        @JvmStatic
        fun activateApp(application: Application) {
            FacebookSdk.initialized = true
        }

        @JvmStatic
        fun newLogger(context: Context?): AppEventsLogger = AppEventsLogger()

        @JvmStatic
        fun setUserID(id: String?) {
            userId = id
        }

        @JvmStatic
        fun clearUserID() {
            userId = null
        }
    }
}

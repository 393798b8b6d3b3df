// Stand-in for AndroidAutoSize's log helper (see AutoSizeConfig.kt): logs to Android's log.
package me.jessyan.autosize.utils

import android.util.Log

object AutoSizeLog {
    @JvmStatic
    fun d(message: String) {
        Log.d("AndroidAutoSize", message)
    }
}

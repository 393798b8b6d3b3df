/*
 * Forwards log messages to BundleManager.delegate, sending level numbers that LogLevel.fromLevel
 * does not recognise at the ERROR level.
 */
package common

import app.message.LogLevel
import com.ixvatia.reactnative.core.BundleManager

object Logger {
    const val downloadTag = "DOWNLOAD_TAG"
    fun log(message: String, level: Int = LogLevel.DEBUG.level, tag: String = "YSRNCore") {
        val delegate = BundleManager.delegate
        delegate.log(tag, message, LogLevel.fromLevel(level)?.level ?: LogLevel.ERROR.level)
    }
}

/*
 * Timber wrappers that drop null or blank messages and log at a fixed level; two of them put tag
 * text into the message instead of using a Timber tag.
 */
package app.log

import timber.log.Timber

/**
 * 记录冗长级别的日志
 */
fun logVerbose(message: String?){
    if (message.isNullOrBlank()){
        return
    }
    Timber.v(message)
}

/**
 * 记录带 TAG 的日志 扩展函数
 */
fun String.logWithTag(tag: String) {
    // Timber.tag applies only to the next log call made on this thread.
    Timber.tag(tag).v(this)
}


/**
 * 记录调试级别的日志
 */
fun logDebug(message: String?) {
    if (message.isNullOrBlank()) return
    Timber.d(message)
}

/**
 * 记录信息级别的日志
 */
fun logInfo(message: String?) {
    if (message.isNullOrBlank()) return
    Timber.i(message)
}

/**
 * 记录警告级别的日志
 */
fun logWarning(message: String?) {
    if (message.isNullOrBlank()) return
    Timber.w(message)
}

/**
 * 记录错误级别的日志
 */
fun logError(message: String?) {
    if (message.isNullOrBlank()) return
    Timber.e(message)
}

@Deprecated("请使用通用log方法")
fun logTagged(message: String?, tag: String = "") {
    if (message.isNullOrBlank()) return
    // The tag is joined into the text, so the default empty tag logs " : message".
    Timber.v("$tag : $message")
}

/**
 * 记录异常或错误的调试日志
 */
fun logThrowable(throwable: Throwable?, tag: String = "") {
    // A null throwable or message logs nothing, and a blank tag plus message returns early, for
    // example tag "" and message "  ".
    throwable?.message?.let { message ->
        Timber.d("$tag$message".takeIf { it.isNotBlank() } ?: return)
    }
}

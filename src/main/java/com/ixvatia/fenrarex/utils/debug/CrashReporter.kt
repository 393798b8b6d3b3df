/*
 * Reports crashes through DingTalkNotifier. init configures the notifier, builds a header with
 * builderAction and installs this object as the default uncaught-exception handler, keeping the
 * previous one. On a crash, uncaughtException blocks until writeReport has added version, device
 * and stack trace to the shared report and the text post has finished. It then hands the crash to
 * the previous handler. Nothing is reported until init runs, since init installs the handler.
 */
package com.ixvatia.fenrarex.utils.debug

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.AppUtils
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
object CrashReporter : Thread.UncaughtExceptionHandler {

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var context: Context? = null

    // 报告内容构造器
    private var report = StringBuilder()

    fun init(
        context: Context,
        dingdingConfig: DebugConfig,
        builderAction: StringBuilder.() -> Unit
    ) {
        this.context = context
        DingTalkNotifier.configure(dingdingConfig)
        report = StringBuilder().apply(builderAction)

        // The earlier handler is saved before it is replaced, so it can still run after the
        // report.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Any exception while reporting is swallowed, so the previous handler still gets the
        // crash.
        try {
            Timber.v("test ${throwable.message}")
            // The previous handler usually ends the process, so the report is sent first.
            runBlocking { writeReport(throwable).join() }
        } catch (e: Exception) {
            // no-op
        }
        defaultHandler?.uncaughtException(thread, throwable)
    }

    fun writeReport(e: Throwable): Job {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        val stack = sw.toString()


        // These lines go into the same builder as the init header, so each report follows any text
        // already appended there.
        report.append("应用版本: ${AppUtils.getAppVersionName()}(${AppUtils.getAppVersionCode()})\n")
        report.append("设备信息: ${getDeviceInfo()}\n")
        report.append("错误信息: $stack\n")

        // The returned job ends once the message is sent.
        return DingTalkNotifier.sendText(report.toString(), null, false)
    }

    fun getDeviceInfo(): String {
        return "${Build.BRAND} ${Build.MODEL} (${Build.MANUFACTURER})"
    }
}

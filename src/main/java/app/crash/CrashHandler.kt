/*
 * Installs a process-wide uncaught-exception handler that records crashes the SDK classifies as
 * its own and then passes every exception to the handler that was installed before it. Saved crash
 * reports are sent on later calls to enable(). enable() first tries to upload up to five stored
 * reports, then installs the handler once. A report's files are cleared only after the server
 * answers with success.
 */
package app.crash

import androidx.annotation.RestrictTo
import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONArray
import org.json.JSONException

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class CrashHandler private constructor(private val previousHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    companion object {
        private const val MAX_REPORTS = 5
        private val TAG = CrashHandler::class.java.canonicalName
        private var instance: CrashHandler? = null

        @JvmStatic
        @Synchronized
        fun enable() {
            // This runs on every enable() call, before the install check, so a repeat call still
            // triggers an upload.
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendCrashReports()
            }
            if (instance != null) {
                // 已经安装过，不再重复设置
                TAG
                return
            }
            val prevHandler = Thread.getDefaultUncaughtExceptionHandler()
            // The old default is captured before it is replaced, so uncaughtException can still
            // forward to it.
            instance = CrashHandler(prevHandler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        private fun sendCrashReports() {
            if (Utility.isDataProcessingRestricted) {
                return
            }
            val reportFiles = InstrumentUtility.listExceptionReportFiles()
            val reports = reportFiles.map { f -> InstrumentData.Builder.load(f) }
            val validReports = reports.filter { it.isValid }

            // The order comes from InstrumentData.compareTo, and it decides which five reports are
            // sent and later cleared.
            val sortedReports = validReports.sortedWith { a, b -> a.compareTo(b) }

            // 最多上报 MAX_REPORTS 条
            val reportsArray = JSONArray()
            // With 8 valid reports, only indices 0 to 4 are sent; with 3, all three are sent.
            for (i in 0 until minOf(sortedReports.size, MAX_REPORTS)) {
                reportsArray.put(sortedReports[i])
            }
            InstrumentUtility.sendReports(
                "crash_reports",
                reportsArray
            ) { response ->
                try {
                    // A missing or non-boolean "success" value throws JSONException, which the
                    // catch below absorbs, so the report files stay on disk.
                    if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                        // 上报成功后清理已上报的报告
                        sortedReports.take(MAX_REPORTS).forEach { report ->
                            report.clear()
                        }
                    }
                } catch (e: JSONException) {

                }
            }
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (InstrumentUtility.isSDKRelatedException(e)) {
            ExceptionAnalyzer.execute(e)
            // The saved report is what a later enable() call loads and uploads.
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport).save()
        }
        // Every exception is forwarded, SDK-related or not; with no earlier handler, nothing
        // further happens here.
        previousHandler?.uncaughtException(t, e)
    }
}

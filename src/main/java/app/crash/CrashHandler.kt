package app.crash

import androidx.annotation.RestrictTo
import com.facebook.f0_2
import com.facebook.internal.g1_2
import crashreport.CrashFileManager
import crashreport.CrashReport
import crashreport.CrashReportStorage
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
            // Runs before the install check, so every enable() call retries the upload.
            if (f0_2.s()) {
                sendCrashReports()
            }
            if (instance != null) {
                // 已经安装过，不再重复设置
                TAG
                // Installing twice would chain a new handler to the existing instance and save
                // each crash twice.
                return
            }
            val prevHandler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashHandler(prevHandler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        private fun sendCrashReports() {
            if (g1_2.c0()) {
                return
            }
            val reportFiles = CrashFileManager.listCrashReportFiles()
            val reports = reportFiles.map { f -> CrashReport.Factory.fromFile(f) }
            val validReports = reports.filter { it.isValid() }

            val sortedReports = validReports.sortedWith { a, b -> a.compareTo(b) }

            // 最多上报 MAX_REPORTS 条
            val reportsArray = JSONArray()
            // E.g. 8 valid reports send only the first 5 in sorted order.
            for (i in 0 until minOf(sortedReports.size, MAX_REPORTS)) {
                reportsArray.put(sortedReports[i])
            }
            CrashFileManager.sendReports(
                "crash_reports",
                reportsArray
            ) { response ->
                try {
                    // A missing "success" field throws JSONException, which is swallowed, so
                    // nothing is cleared.
                    if (response.g() == null && response.k()?.getBoolean("success") == true) {
                        // 上报成功后清理全部有效报告
                        sortedReports.forEach { report ->
                            report.clear()
                        }
                    }
                } catch (e: JSONException) {

                }
            }
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (CrashFileManager.shouldRecord(e)) {
            CrashReportStorage.store(e)
            CrashReport.Factory.fromThrowable(e, CrashReport.ReportType.CrashReport).save()
        }
        // Saved before delegating, since the previous handler may end the process; with none set
        // the crash is only recorded.
        previousHandler?.uncaughtException(t, e)
    }
}

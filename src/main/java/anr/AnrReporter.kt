/*
 * Starts ANR reporting once per process and uploads saved reports. start() sets an atomic flag and
 * calls sendReports when automatic app-event logging is on. It then schedules AnrMonitor in either
 * case. sendReports loads every ANR report file, keeps the valid ones, orders them with
 * InstrumentData.compareTo and posts at most MAX_REPORTS under "anr_reports". The response
 * callback clears exactly those reports, and only on a success reply. Each method returns early
 * when CrashShieldHandler flags this object.
 */
package anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReporter {
    private val started = AtomicBoolean(false)

    @Synchronized
    @JvmStatic
    fun start() {
        if (CrashShieldHandler.isObjectCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            // getAndSet returns the old value, so only the first caller proceeds. The flag is set
            // before any work, so a later start() does not retry a failure below.
            if (started.getAndSet(true)) {
                return
            }

            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendReports()
            }
            AnrMonitor.schedule()
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, AnrReporter::class.java)
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun sendReports() {
        if (CrashShieldHandler.isObjectCrashing(AnrReporter::class.java)) {
            return
        }
        try {
            // When processing is restricted, no file is read or sent and nothing is cleared.
            if (Utility.isDataProcessingRestricted) {
                return
            }

            val files = InstrumentUtility.listAnrReportFiles()
            val reports: MutableList<InstrumentData> =
                ArrayList(files.size)
            for (file in files) {
                reports.add(InstrumentData.Builder.load(file))
            }

            val validReports =
                reports
                    .filter(InstrumentData::isValid)
                    .sortedWith(Comparator{ a, b -> compareReports(a, b) })

            val reportsForUpload = JSONArray()
            // Example: 8 valid reports are sorted and indices 0 to 4 are sent. The other 3 are not
            // cleared by this upload.
            for (i in 0 until min(validReports.size, MAX_REPORTS)) {
                reportsForUpload.put(validReports[i])
            }
            InstrumentUtility.sendReports("anr_reports", reportsForUpload) { response ->
                handleUploadResponse(validReports.take(MAX_REPORTS), response)
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, AnrReporter::class.java)
        }
    }

    private fun compareReports(a: InstrumentData, b: InstrumentData): Int {
        if (CrashShieldHandler.isObjectCrashing(AnrReporter::class.java)) {
            return 0
        }

        return try {
            // A throwing compareTo yields 0, so the pair counts as equal instead of aborting the
            // sort.
            a.compareTo(b)
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, AnrReporter::class.java)
            0
        }
    }

    private fun handleUploadResponse(sentReports: List<InstrumentData>, response: GraphResponse) {
        if (CrashShieldHandler.isObjectCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            val error = response.error
            val json = response.jsonObject
            if (error == null && json != null) {
                // getBoolean throws JSONException if "success" is missing or not a boolean. That
                // exception is dropped, so the reports stay uncleared, just as they do on an error
                // or a null body.
                if (json.getBoolean("success") == true) {
                    for (report in sentReports) {
                        report.clear()
                    }
                }
            }
        } catch (ignored: JSONException) {
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, AnrReporter::class.java)
        }
    }

    private const val MAX_REPORTS = 5
}

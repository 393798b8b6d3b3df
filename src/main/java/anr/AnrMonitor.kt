/*
 * Watches for this app becoming unresponsive and records each new main-thread stack it sees.
 * schedule() runs checkAnr on a single-thread executor, starting 500 ms after each previous run
 * ends. checkAnr fetches the ActivityManager and hands it to checkProcessErrors. That method scans
 * the system's error-state list for a NOT_RESPONDING entry with this process's uid, samples the
 * main looper's thread and saves an InstrumentData record. lastStack carries across ticks to
 * suppress repeats, and each method first returns if CrashShieldHandler flags this object as
 * crashing.
 */
package anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrMonitor {
    private val MY_UID: Int = Process.myUid()
    private val checkRunnable = Runnable { checkAnr() }
    /**
     * One worker thread, so scheduled checks never run concurrently.
     */
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private const val INTERVAL_MS: Int = 500

    @VisibleForTesting
    @JvmStatic
    fun schedule() {
        if (CrashShieldHandler.isObjectCrashing(AnrMonitor::class.java)) {
            return
        }

        try {
            // An initial delay of 0 runs the first check at once. With a fixed delay, a slow check
            // pushes later ones back instead of letting them queue up. Each call adds another
            // periodic task.
            scheduler.scheduleWithFixedDelay(checkRunnable, 0, INTERVAL_MS.toLong(), TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, AnrMonitor::class.java)
        }
    }

    private fun checkAnr() {
        if (CrashShieldHandler.isObjectCrashing(AnrMonitor::class.java)) {
            return
        }

        // Ordinary exceptions are dropped so the next tick simply retries. Only non-Exception
        // throwables reach CrashShieldHandler.
        try {
            val am = FacebookSdk.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)
                    as ActivityManager
            checkProcessErrors(am)
        } catch (ignored: Exception) {
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, AnrMonitor::class.java)
        }
    }

    /**
     * Updated only when a record is saved, so an ANR whose stack stays the same across many ticks
     * is saved once.
     */
    private var lastStack: String? = ""

    @VisibleForTesting
    @JvmStatic
    fun checkProcessErrors(am: ActivityManager?) {
        if (CrashShieldHandler.isObjectCrashing(AnrMonitor::class.java)) {
            return
        }

        try {
            if (am == null) {
                return
            }

            // A null list, meaning no process is in an error state, ends the check.
            val processesInErrorState = am.processesInErrorState ?: return
            for (info in processesInErrorState) {
                if (info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                        && info.uid == MY_UID) {
                    val t = Looper.getMainLooper().thread
                    val stack = InstrumentUtility.getStackTrace(t)

                    // Example: tick 1 sees stack A and saves it, tick 2 sees A again and skips,
                    // and tick 3 sees B and saves it. A stack rejected by isSDKRelatedThread
                    // leaves lastStack as it was.
                    if (stack != lastStack && InstrumentUtility.isSDKRelatedThread(t)) {
                        lastStack = stack
                        InstrumentData.Builder
                                .build(info.shortMsg, stack)
                                .save()
                    }

                }
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, AnrMonitor::class.java)
        }
    }

}

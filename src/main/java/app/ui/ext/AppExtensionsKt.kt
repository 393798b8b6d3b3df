/*
 * Small extension helpers for Android views, fragments, coroutines and logging. The touch helpers
 * install an OnTouchListener that passes events either to ParentTouchForwarder or to a
 * GestureDetector driving SingleTapListener. launchWithHandler starts a coroutine whose uncaught
 * exceptions reach a caller-supplied lambda through LaunchExceptionHandler. The helpers keep no
 * shared state and can be called in any order.
 */
package app.ui.ext

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

fun RecyclerView.disableChangeAnimations() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

@SuppressLint("ClickableViewAccessibility")
fun View.attachTouchForwarder(target: View? = null) {
    // The parent is used only when it is a View; if there is no target and no such parent, no
    // listener is set.
    val receiver = target ?: (parent as? View)
    if (receiver != null) {
        setOnTouchListener(ParentTouchForwarder(receiver))
    }
}

fun Fragment.collectChildFragments(): List<Fragment> {
    val collected = mutableListOf<Fragment>()
    // A fragment that is not added yields an empty list, so the recursion stops at detached
    // subtrees.
    if (!isAdded) return collected
    val children = childFragmentManager.fragments
    if (children.isNotEmpty()) {
        // Direct children come first, then each child's descendants in turn; for example, children
        // A and B with A1 under A give [A, B, A1].
        collected.addAll(children)
        children.forEach { child ->
            collected.addAll(child.collectChildFragments())
        }
    }
    return collected
}

fun Long.currentBootTimeOffset(): Long {
    // Wall-clock time minus the milliseconds since boot gives the wall-clock moment of boot.
    return System.currentTimeMillis() - SystemClock.elapsedRealtime()
}

/**
 * Each call builds its own scope on a SupervisorJob, so the returned Job is the only handle for
 * cancelling the coroutine. The passed context is added over Dispatchers.Main.immediate, so the
 * default Dispatchers.Main replaces it. LaunchExceptionHandler, stored under the
 * CoroutineExceptionHandler key, routes uncaught exceptions to handler.
 */
fun launchWithHandler(
    context: CoroutineContext = Dispatchers.Main,
    handler: (CoroutineContext, Throwable) -> Unit = LogExceptionHandler,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch(
    context + LaunchExceptionHandler(handler, CoroutineExceptionHandler),
    start,
    block
)

private object LogExceptionHandler : (CoroutineContext, Throwable) -> Unit {
    override fun invoke(context: CoroutineContext, exception: Throwable) {
        val message = exception.message
        // Null or blank messages are dropped, so an exception without text leaves no log line.
        if (!message.isNullOrBlank()) Timber.d(message)
    }
}

inline fun Throwable?.log() {
    val message = this?.message
    if (!message.isNullOrBlank()) Timber.d(message)
}

@SuppressLint("ClickableViewAccessibility")
fun RecyclerView.setOnViewTapListener(function: (View) -> Unit) {
    // The callback receives the RecyclerView itself, not the child under the finger.
    val detector = GestureDetector(context, SingleTapListener(function, this@setOnViewTapListener))
    setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // The detector's result is returned, so the touch is consumed only when the detector
            // reports handling it.
            return detector.onTouchEvent(event)
        }
    })
}

fun Color.randomArgb(): Int {
    // 256 * random() truncates to the range 0..255 for every channel, alpha included.
    return Color.argb((256 * Math.random()).toInt(), (256 * Math.random()).toInt(), (256 * Math.random()).toInt(), (256 * Math.random()).toInt())
}

fun Color.randomRgb(): Int {
    return Color.rgb((256 * Math.random()).toInt(), (256 * Math.random()).toInt(), (256 * Math.random()).toInt())
}

// Stops the fling and also calls the hidden cancelScroll() through reflection.
fun RecyclerView.cancelRecyclerScroll() {
    try {
        stopScroll()
        val scrollNest = javaClass.getDeclaredMethod("cancelScroll")
        scrollNest.isAccessible = true
        scrollNest.invoke(this)
    } catch (e: Exception) {
        // Any failure, including a missing method, is logged here and not rethrown.
        e.printStackTrace()
        Timber.i("RecyclerView\u60ef\u6027\u6eda\u52a8\u505c\u6b62\u5931\u8d25:" + e.message)
    }
}

package notifier

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * The app's short on-screen messages (a Toast over whatever is showing). init must run first;
 * messages may be posted from any thread and are shown on the main thread. Blank messages are
 * dropped.
 */
object GeneratingNotifier {

    private var app: Application? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun init(application: Application) {
        app = application
    }

    fun show(message: CharSequence?) = showToast(message, Toast.LENGTH_SHORT)

    fun showShort(message: CharSequence?) = showToast(message, Toast.LENGTH_SHORT)

    fun showLong(message: CharSequence?) = showToast(message, Toast.LENGTH_LONG)

    fun showTip(message: CharSequence?) = showToast(message, Toast.LENGTH_SHORT)

    fun showError(message: CharSequence?) = showToast(message, Toast.LENGTH_SHORT)

    fun showWarning(message: CharSequence?) = showToast(message, Toast.LENGTH_SHORT)

    fun notifyError(message: CharSequence?) = showToast(message, Toast.LENGTH_SHORT)

    private fun showToast(message: CharSequence?, duration: Int) {
        val context = app ?: return
        if (message.isNullOrBlank()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show()
        } else {
            mainHandler.post { Toast.makeText(context, message, duration).show() }
        }
    }
}

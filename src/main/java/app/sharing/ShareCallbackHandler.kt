package app.sharing

import android.os.Bundle
import com.facebook.internal.b_2
import com.facebook.o_2
import com.facebook.t_2

/**
 * With a null callback, the default error and cancel handlers do nothing.
 */
abstract class ShareCallbackHandler(@JvmField val callback: o_2<*>?) {
    abstract fun handleResult(appCall: b_2, bundle: Bundle?)

    open fun handleError(appCall: b_2, error: t_2) {
        callback?.a(error)
    }

    open fun cancel(appCall: b_2) {
        callback?.onCancel()
    }
}

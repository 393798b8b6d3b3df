/*
 * Routes share outcomes to an optional FacebookCallback; subclasses must supply result handling,
 * while the error and cancel paths forward to the callback by default.
 */
package app.sharing

import android.os.Bundle
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.AppCall

abstract class ShareCallbackHandler(@JvmField val callback: FacebookCallback<*>?) {
    abstract fun handleResult(appCall: AppCall, bundle: Bundle?)

    open fun handleError(appCall: AppCall, error: FacebookException) {
        // With a null callback, this and cancel do nothing.
        callback?.onError(error)
    }

    open fun cancel(appCall: AppCall) {
        callback?.onCancel()
    }
}

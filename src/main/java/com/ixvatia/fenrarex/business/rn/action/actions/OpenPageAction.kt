/*
 * Opens a page from a URL sent over the bridge, adding control query parameters before
 * OpenPageHelper.open runs on the main dispatcher. Success or failure is reported through callback
 * or onFailed once open returns.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import android.net.Uri
import bridge.ActionHandler
import bridge.ActionModel
import common.CodedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import launcher.OpenPageHelper
import timber.log.Timber

class OpenPageAction : ActionHandler {
    override fun execute(
        message: Map<String, Any?>?,
        needAuth: Boolean,
        callback: ((Map<String, Any>) -> Unit)?,
        onFailed: ((e: Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {
        val url = message?.get("url") as? String
        Timber.v("url = $url")
        if (url.isNullOrEmpty()) {
            onFailed?.invoke(CodedException(-2, "PageAdapter.OpenPage.CustomError"))
            return
        }

        var uri = Uri.parse(url)
        val parsedParamMap = uri.getQueryParams()
        // Does anything only when the incoming URL has keepStack; then each string-valued
        // parameter is passed through appendParam again.
        parsedParamMap.forEach { (key, value) ->
            if (parsedParamMap["keepStack"] != null) {
                uri = OpenPageHelper.appendParam(uri, key, value as? String ?: return@forEach) ?: uri
            }
        }

        // Each appendParam call keeps the previous uri when it returns null; a timestamp is added
        // on every call.
        uri = OpenPageHelper.appendParam(uri, "timestamp", System.currentTimeMillis().toString()) ?: uri

        // presentType defaults to "sheet" only when absent, while keepStack is always set to
        // "false".
        if (parsedParamMap["presentType"] == null) {
            uri = OpenPageHelper.appendParam(uri, "presentType", "sheet") ?: uri
        }
        uri = OpenPageHelper.appendParam(uri, "keepStack", "false") ?: uri

        Timber.v("uri after = $uri")

        scope().launch(Dispatchers.Main) {
            val result = OpenPageHelper.open(uri)
            if (result) {
                callback?.invoke(emptyMap())
            } else {
                onFailed?.invoke(CodedException(-2, "PageAdapter.OpenPage.CustomError"))
            }
        }
    }

    /**
     * Keeps one value per parameter name, the first one for repeated names, since
     * getQueryParameter returns the first.
     */
    fun Uri.getQueryParams(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        queryParameterNames.forEach { key ->
            map[key] = getQueryParameter(key)
        }
        return map
    }

    class OpenPageError(
        code: Int = -2,
        message: String = "PageAdapter.OpenPage.CustomError"
    ) : CodedException(code, message)
}

/*
 * Opens a page for a task by rewriting its jump URL and dispatching it through the page launcher,
 * then reports the task id back to the caller. The URL gains a seconds timestamp, a default
 * presentType when none is given, and keepStack set to false. Dispatch runs in a coroutine on the
 * main dispatcher, and the launcher's callback decides success or failure. An exception thrown by
 * the dispatch call itself dismisses the loading dialog before failing. A missing taskId or URL
 * fails at once with code -2.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import android.net.Uri
import androidx.core.net.toUri
import com.ixvatia.fenrarex.business.ui.dialog.LoadingDialogHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import common.CodedException
import timber.log.Timber
import bridge.ActionHandler
import bridge.ActionModel
import launcher.OpenPageHelper

class DoTaskAction : ActionHandler {

    override fun execute(
        map: Map<String, Any?>?, actionId: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {
        var taskId = map?.get("taskId") as? String
        var urlString = map?.get("jumpURL") as? String
        var url = urlString?.toUri()

        Timber.v("taskId = $taskId, urlString = $urlString, url = $url")
        // url is null only when jumpURL is absent or not a String, so both checks reduce to the
        // two map values being present Strings.
        if (taskId != null && url != null) {
            var newUrl: Uri? = url
            val queryParams = OpenPageHelper.getQueryParams(url)
            // The keepStack check does not depend on the loop variable. If the original URL has
            // any keepStack parameter, every String-valued parameter is appended again; otherwise
            // the loop changes nothing.
            queryParams.forEach { (key, value) ->
                if (queryParams["keepStack"] != null && value is String) {
                    newUrl = newUrl?.let { OpenPageHelper.appendParam(it, key, value) } ?: newUrl
                }
            }
            // Seconds rather than milliseconds: for example, 12345678 ms becomes "12345".
            newUrl = newUrl?.let { OpenPageHelper.appendParam(it, "timestamp", "${System.currentTimeMillis() / 1000}") } ?: newUrl
            if (queryParams["presentType"] == null) {
                newUrl = newUrl?.let { OpenPageHelper.appendParam(it, "presentType", "sheet") } ?: newUrl
            }
            newUrl = newUrl?.let { OpenPageHelper.appendParam(it, "keepStack", "false") } ?: newUrl
            Timber.v("newUrl = $newUrl , taskId = $taskId")
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    OpenPageHelper.dispatch(newUrl.toString()) { success, error ->
                        if (success) {
                            onSuccess?.invoke(
                                mapOf(
                                    "taskId" to taskId,
                                    "needVerification" to true
                                )
                            )
                        } else {
                            Timber.v("执行结果异常")
                            // A failed dispatch that reports a null error invokes neither
                            // callback.
                            error?.let {
                                onFailure?.invoke(it)
                            }
                        }
                    }
                } catch (err: Exception) {
                    Timber.v("执行结果异常 error = ${err.message}")
                    LoadingDialogHolder.dismissOnUiThread()
                    onFailure?.invoke(err)
                }
            }
        } else {
            Timber.v("执行结果异常 22")
            onFailure?.invoke(CodedException(-2, ("PageAdapter.DoTask.CustomError")))
        }
    }
}

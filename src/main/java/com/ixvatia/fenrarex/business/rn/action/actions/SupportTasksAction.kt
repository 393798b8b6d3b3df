/*
 * Tells the caller which jump URLs can be handled. Each string under "jumpURLs" is parsed and
 * checked with OpenPageHelper.isSupported, and the booleans are returned together under "support",
 * keyed by the original string.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import common.CodedException
import bridge.ActionHandler
import bridge.ActionModel
import android.net.Uri
import launcher.OpenPageHelper

class SupportTasksAction : ActionHandler {

    override fun execute(
        message: Map<String, Any?>?,
        preferCache: Boolean,
        onSuccess: ((Map<String, Any?>?) -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {
        val urlStrList = message?.get("jumpURLs") as? ArrayList<String>
        // The -2 error covers an absent key, a value that is not an ArrayList, and an empty list.
        if (!urlStrList.isNullOrEmpty()) {
            // A URL that cannot be parsed or checked counts as unsupported
            val supportMap = HashMap<String, Any>()
            // Repeated strings map to one key, so a list of three with one repeat yields two
            // entries.
            urlStrList.forEach { urlStr ->
                try {
                    val uri = Uri.parse(urlStr)
                    supportMap[urlStr] = OpenPageHelper.isSupported(uri!!)
                } catch (e: Exception) {
                    supportMap[urlStr] = false
                }
            }
            onSuccess?.invoke(mapOf("support" to supportMap))
        } else {
            onError?.invoke(
                CodedException(
                    -2,
                    "PageAdapter.SupportTasks.CustomError"
                )
            )
        }
    }
}

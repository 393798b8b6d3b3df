/*
 * Reports which of a list of URLs the page launcher accepts. Each string under "urls" is parsed
 * and checked with OpenPageHelper.checkScheme, and the answers come back as one map under
 * "support", keyed by the original string.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import common.CodedException
import bridge.ActionHandler
import bridge.ActionModel
import android.net.Uri
import launcher.OpenPageHelper

class SupportPagesAction : ActionHandler {

    override fun execute(
        message: Map<String, Any?>?,
        preferCache: Boolean,
        onSuccess: ((Map<String, Any?>?) -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {
        val urlStrList = message?.get("urls") as? ArrayList<String>
        // A missing key, a value that is not an ArrayList, or an empty list all end in the -2
        // error rather than an empty result.
        if (!urlStrList.isNullOrEmpty()) {
            // A URL that cannot be parsed or checked counts as unsupported
            val supportMap = HashMap<String, Any>()
            // Duplicate strings share one key, so the result can hold fewer entries than the list.
            urlStrList.forEach { urlStr ->
                try {
                    val uri = Uri.parse(urlStr)
                    supportMap[urlStr] = OpenPageHelper.checkScheme(uri!!)
                } catch (e: Exception) {
                    supportMap[urlStr] = false
                }

            }

            onSuccess?.invoke(mapOf("support" to supportMap))
        } else {
            onError?.invoke(
                CodedException(
                    -2,
                    "PageAdapter.SupportPages.CustomError"
                )
            )
        }
    }
}

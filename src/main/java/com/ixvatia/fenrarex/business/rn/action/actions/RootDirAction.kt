/*
 * Builds the path of a named directory under the app cache directory and returns it to the bridge
 * caller as rootDir; a missing or non-string rootName fails with code -2.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import com.ixvatia.base.mvvm.BaseApp
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import common.CodedException
import bridge.ActionHandler
import bridge.ActionModel

class RootDirAction : ActionHandler {
    override fun execute(
        requestMessage: Map<String, Any?>?,
        isSync: Boolean,
        success: ((Map<String, Any>) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActionModel,
    ) {
        val rootName = requestMessage?.get("rootName") as? String
        if (rootName == null) {
            failed?.invoke(CodedException(-2, "PageAdapter.GetRootDir.CustomError"))
            return
        } else {
            scope.launch(Dispatchers.Main) {
                // The directory is only named, not created; for example, rootName "pages" gives
                // cacheDir/pages whether or not it exists.
                val dir = File(BaseApp.requireInstance().cacheDir, rootName)
                success?.invoke(
                    mapOf(
                        "rootDir" to dir.absolutePath
                    )
                )
            }
        }
    }

}

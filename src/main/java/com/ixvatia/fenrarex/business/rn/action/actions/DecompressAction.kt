/*
 * Unzips an archive into a target directory through a staging directory, so the target is replaced
 * only after extraction succeeds. The source is extracted into "<target>_tmp". The target's
 * contents are then cleared, the staged tree is copied over it, and the staging copy is deleted.
 * Missing parameters fail with code -2, and any exception during extraction or file moves is
 * passed unchanged to onFailure.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import com.blankj.utilcode.util.ZipUtils
import java.io.File
import common.CodedException
import bridge.ActionHandler
import bridge.ActionModel

class DecompressAction : ActionHandler {
    override fun execute(
        map: Map<String, Any?>?, actionId: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActionModel) {
        val source = map?.get("source") as? String
        val target = map?.get("target") as? String
        if (source != null && target != null) {
            try {
                // For target "/data/page" the staging path is "/data/page_tmp"; a staging
                // directory left from an earlier run is emptied rather than recreated.
                val tempTarget = "${target}_tmp"
                if (!File(tempTarget).exists()) {
                    File(tempTarget).mkdirs()
                } else {
                    clearDirectory(tempTarget)
                }
                // 解压处理
                val err = ZipUtils.unzipFile(source, tempTarget)
                // The extraction call returns the files it wrote, or null when it failed (code -2).
                if (err == null) {
                    throw CodedException(-2, ("PageAdapter.Decompress.CustomError , 解压失败"))
                }
                // The existing target is cleared only here, after extraction succeeded, so an
                // archive that fails to extract leaves the previous contents in place.
                if (File(target).exists()) {
                    clearDirectory(target)
                }
                moveDirectory(tempTarget, target)
                clearDirectory(tempTarget)
                onSuccess?.invoke(
                    mapOf(
                        "target" to target
                    )
                )
            } catch (err: Exception) {
                onFailure?.invoke(err)
            }
        } else {
            onFailure?.invoke(
                CodedException(-2, ("PageAdapter.Decompress.CustomError"))
            )
        }
    }

    /**
     * Deletes everything inside the directory but keeps the directory itself; a missing path or a
     * null listing does nothing.
     */
    fun clearDirectory(path: String) {
        val directory = File(path)
        if (directory.exists()) {
            val files = directory.listFiles()
            files?.forEach { file ->
                file.deleteRecursively()
            }
        }
    }

    /**
     * Moves by copying, then deleting the source. Same-named files already in the destination are
     * overwritten, and a missing source leaves everything untouched.
     */
    fun moveDirectory(from: String, to: String) {
        val sourceDir = File(from)
        val targetDir = File(to)

        if (sourceDir.exists()) {
            sourceDir.copyRecursively(targetDir, overwrite = true)
            sourceDir.deleteRecursively()
        }
    }

}

/*
 * Bridges image selector callbacks to an AiSceneImageSingleBottomView: picked files go to
 * view.bind with the mode and a SelectCallbackLambda, which fills the shared result ref before
 * calling doneCallback; on destroy the view is torn down first.
 */
package com.ixvatia.fenrarex.function.schemes

import android.app.Activity
import com.ixvatia.imageselector.ImageSelector
import com.ixvatia.imageselector.internal.entities.AlbumFile
import com.ixvatia.fenrarex.function.ai_management.widget.AiSceneImageSingleBottomView
import kotlin.jvm.internal.Ref

internal class AlbumSelectListener(
    private val view: AiSceneImageSingleBottomView,
    private val mode: SchemeUtils.ImageMode,
    private val result: Ref.ObjectRef<String>
) : ImageSelector.ResultCallback {
    override fun onSelected(
        activity: Activity,
        albumFiles: ArrayList<AlbumFile>?,
        doneCallback: () -> Unit
    ) {
        view.bind(
            activity,
            albumFiles,
            mode,
            SelectCallbackLambda(result, doneCallback)
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        view.onDestroy()

        // Persists the ref's current value, which is still its starting value if nothing was
        // selected.
        SchemeActions.persistResult(result.element)
    }
}

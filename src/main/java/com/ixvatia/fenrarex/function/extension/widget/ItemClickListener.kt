/*
 * Routes taps on keyboard extension items by their type. Pick-up, rizz-up and AI-reply items log
 * analytics and open the matching panel on the extension view, while upload items log analytics
 * and start the main activity. Each branch reports an all_aifunction_click event whose function
 * name is the prompt text for that type.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.content.Context
import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.ui.MainActivity
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import app.sse.entity.ExtensionType
import app.sse.entity.KeyboardExtensionEntity
import app.prompt.PromptRouter
import app.prompt.PromptType
import timber.log.Timber

/**
 * RecyclerView Item 点击监听
 */
class ItemClickListener(
    val extensionView: KeyboardExtensionView,
    private val context: Context
) : BaseQuickAdapter.OnItemClickListener<KeyboardExtensionEntity> {

    override fun onClick(
        adapter: BaseQuickAdapter<KeyboardExtensionEntity, *>,
        view: View,
        i: Int,
    ) {
        Timber.v("item click ${adapter.getItem(i)} ${Thread.currentThread().name}")
        // When there is no item at the position, the handler returns right after the log line.
        val item = adapter.getItem(i) ?: return
        // Any other extension type falls to the empty branch, so the tap has no effect here.
        when (item.keyExtType) {
            is ExtensionType.PickUp -> {
                // Pick-up sends its own event before the shared one, while AI reply sends its own
                // event after it.
                AnalysisManager.instance.report("keyboard_pickup_click", null)
                AnalysisManager.instance.report(
                    "all_aifunction_click",
                    AISceneManager.buildTrackingParams(
                        functionName = PromptRouter.promptTextFor(PromptType.PICK_UP)
                    )
                )
                extensionView.showPickup()
            }

            is ExtensionType.RizzUp -> {
                AnalysisManager.instance.report(
                    "all_aifunction_click",
                    AISceneManager.buildTrackingParams(
                        functionName = PromptRouter.promptTextFor(PromptType.RIZZ_UP)
                    )
                )
                extensionView.showRizzUp()
            }

            is ExtensionType.AiReplay -> {
                AnalysisManager.instance.report(
                    "all_aifunction_click",
                    AISceneManager.buildTrackingParams(
                        functionName = PromptRouter.promptTextFor(PromptType.AI_REPLAY)
                    )
                )
                AnalysisManager.instance.report("keyboard_reply_click", null)
                extensionView.enterAiReplay()
            }

            is ExtensionType.Upload -> {
                AnalysisManager.instance.report(
                    "all_aifunction_click",
                    AISceneManager.buildTrackingParams(
                        functionName = PromptRouter.promptTextFor(PromptType.IMAGE)
                    )
                )
                // Unlike the other branches, this one leaves the keyboard view as it is and hands
                // off to MainActivity with the listener's context and 0.
                MainActivity.start(context, 0)
            }

            else -> {}
        }
    }

}

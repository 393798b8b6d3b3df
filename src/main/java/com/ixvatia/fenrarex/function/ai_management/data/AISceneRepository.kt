/*
 * Supplies AI scene data from two sources: the scene function list comes from the injected
 * service, and the outing prompts come from local string resources. localConversation maps round
 * 1, 2 or 3 to its question text and hands the round and the text to the caller's callback.
 */
package com.ixvatia.fenrarex.function.ai_management.data

import androidx.annotation.IntDef
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import javax.inject.Inject

class AISceneRepository @Inject @JvmOverloads constructor(
    val service: AISceneService
) {

    companion object {
        const val TYPE_AI_SCENE_OUTING_ROUND_1 = 1
        const val TYPE_AI_SCENE_OUTING_ROUND_2 = 2
        const val TYPE_AI_SCENE_OUTING_ROUND_3 = 3

        /**
         * Lint checks callers against these three values; at runtime the annotation lets any other
         * int through.
         */
        @IntDef(TYPE_AI_SCENE_OUTING_ROUND_1, TYPE_AI_SCENE_OUTING_ROUND_2, TYPE_AI_SCENE_OUTING_ROUND_3)
        @Retention(AnnotationRetention.RUNTIME)
        @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
        annotation class OutingRound
    }

    /**
     * Suspends, so it must be called from a coroutine; the result type is whatever the service
     * returns.
     */
    suspend fun getAiSceneFunctionList() =
        service.getAiSceneFunctionList()

    /**
     * 获取本地outing对话
     */
    fun localConversation(@OutingRound round: Int, callback: (round: Int, question: String) -> Unit) {
        // The callback runs synchronously and at most once; for a round outside 1–3 it is never
        // called.
        if (round == TYPE_AI_SCENE_OUTING_ROUND_1) {
            callback.invoke(TYPE_AI_SCENE_OUTING_ROUND_1, StringUtils.getString(R.string.outing_ask_1))
        } else if (round == TYPE_AI_SCENE_OUTING_ROUND_2) {
            callback.invoke(TYPE_AI_SCENE_OUTING_ROUND_2, StringUtils.getString(R.string.outing_ask_2))
        } else if (round == TYPE_AI_SCENE_OUTING_ROUND_3) {
            callback.invoke(TYPE_AI_SCENE_OUTING_ROUND_3, StringUtils.getString(R.string.outing_ask_3))
        }
    }

}

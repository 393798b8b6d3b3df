package com.ixvatia.fenrarex.function.ai_management.data

import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.function.ai_management.data.entities.AISceneEntity
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.GET

interface AISceneService {
    /**
     * Suspending call; the reply is an ApiResponse typed with a BaseResponse<AISceneEntity> body
     * and an ErrorResponse error.
     */
    @GET("api/v1.0/core/multi/app/function/list")
    suspend fun getAiSceneFunctionList(): ApiResponse<BaseResponse<AISceneEntity>, ErrorResponse>
}

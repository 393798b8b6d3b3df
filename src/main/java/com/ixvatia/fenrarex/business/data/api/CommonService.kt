package com.ixvatia.fenrarex.business.data.api

import com.ixvatia.fenrarex.business.data.entities.AppInitConfigResponse
import com.ixvatia.fenrarex.business.data.entities.GetFreeResponse
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * These are Kotlin suspend functions, and each result arrives through the continuation.
 */
interface CommonService {

    @GET("api/v1.0/user/app/init/config")
    suspend fun getAppInitConfig(): ApiResponse<BaseResponse<AppInitConfigResponse>, ErrorResponse>

    /**
     * The {userId} placeholder matches the value on the userId parameter's annotation, so keep
     * both names identical when renaming.
     */
    @GET("api/v1.0/core/conversations/users/{userId}/free")
    suspend fun getFreeConversations(@Path("userId") userId: String): ApiResponse<BaseResponse<GetFreeResponse>, ErrorResponse>
}

/*
 * Declares the Retrofit endpoints for conversation turns: deleting turns, paging a conversation's
 * history and creating a share link. Each one is a suspend function whose result is an ApiResponse
 * that wraps the success body in BaseResponse and carries the failure body as ErrorResponse.
 */
package com.ixvatia.fenrarex.business.data.api

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.business.data.entities.ConversationResponse
import com.ixvatia.fenrarex.business.data.entities.CreateShareResponse
import com.ixvatia.fenrarex.business.data.entities.CreateShareUrlRequest
import com.ixvatia.fenrarex.business.data.entities.DeleteConversationResponse
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

interface ConversationService {

    @FormUrlEncoded
    @POST("api/v1.0/core/conversations/turns/delete")
    suspend fun conversationsDelete(
        @FieldMap params: Map<String, String>
    ): ApiResponse<BaseResponse<DeleteConversationResponse>, ErrorResponse>

    // 根据会话id分页获取历史消息
    @GET("api/v1.0/core/conversations/conversation/history")
    suspend fun getConversationHistory(
        @Query("conversationId") conversationId: String,
        @Query("cursor") cursor: String,
        @Query("limit") limit: Int = 10,
    ): ApiResponse<BaseResponse<ConversationResponse>, ErrorResponse>

    /**
     * The request object is serialized by whichever converter is registered on the injected
     * Retrofit instance.
     */
    @POST("api/v1.0/core/share/chat")
    suspend fun createShareChat(@Body request: CreateShareUrlRequest): ApiResponse<BaseResponse<CreateShareResponse>, ErrorResponse>

}

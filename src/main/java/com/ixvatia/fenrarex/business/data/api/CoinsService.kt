package com.ixvatia.fenrarex.business.data.api

import com.ixvatia.fenrarex.business.data.entities.CoinsConsumeRequest
import com.ixvatia.fenrarex.business.data.entities.CoinsResponse
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Both methods are Kotlin suspend functions, and their ApiResponse, typed with BaseResponse and
 * ErrorResponse, arrives through the continuation.
 */
interface CoinsService {

    /**
     * The response data is typed only as Object, so callers get no typed payload.
     */
    @POST("api/v1.0/core/conversations/user/chat/consume")
    suspend fun coinsConsume(@Body request: CoinsConsumeRequest): ApiResponse<BaseResponse<Any>, ErrorResponse>

    @GET("rest/api/reward/balance")
    suspend fun getCoinsValue(): ApiResponse<BaseResponse<CoinsResponse>, ErrorResponse>
}

package com.ixvatia.fenrarex.business.data.api

import com.ixvatia.fenrarex.business.data.entities.LoginInfoResp
import com.ixvatia.fenrarex.business.data.entities.LoginRequest
import com.ixvatia.fenrarex.business.data.entities.TempTokenRequest
import com.ixvatia.fenrarex.business.data.entities.TempTokenResponse
import com.ixvatia.fenrarex.business.data.entities.VipEquityRequest
import com.ixvatia.fenrarex.business.data.entities.VipEquityResponse
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * All methods are Kotlin suspend functions that deliver ApiResponse through the continuation.
 */
interface UserService {

    /**
     * The response data is typed as Object, so callers must inspect or cast it themselves.
     */
    @GET("api/v1.0/user/app/config")
    suspend fun appConfig(): ApiResponse<BaseResponse<Any>, ErrorResponse>

    @POST("api/v1.0/user/img-upload/sts")
    suspend fun fetchCdnToken(@Body request: TempTokenRequest): ApiResponse<BaseResponse<TempTokenResponse>, ErrorResponse>

    @POST("api/v1.0/user/pay/equity/query")
    suspend fun queryEquity(@Body request: VipEquityRequest): ApiResponse<BaseResponse<VipEquityResponse>, ErrorResponse>

    /**
     * This takes no request argument, unlike sessions, yet it returns the same LoginInfoResp type.
     */
    @GET("api/v1.0/user/sessions/refresh")
    suspend fun refreshToken(): ApiResponse<BaseResponse<LoginInfoResp>, ErrorResponse>

    /**
     * This shares its path prefix with refreshToken, and both calls produce LoginInfoResp.
     */
    @POST("api/v1.0/user/sessions")
    suspend fun sessions(@Body request: LoginRequest): ApiResponse<BaseResponse<LoginInfoResp>, ErrorResponse>
}

package com.ixvatia.fenrarex.business.data.api

import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PayService {

    /**
     * Every field value must already be a String, because the map allows no other value type.
     */
    @FormUrlEncoded
    @POST("api/v1.0/pay/google/subscribe")
    suspend fun subscribe(@FieldMap fields: Map<String, String>): ApiResponse<BaseResponse<Any>, ErrorResponse>
}

package com.ixvatia.fenrarex.business.data.api

import com.ixvatia.fenrarex.business.data.entities.GifSearchResponse
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface GifService {

    /**
     * The Java parameter keyword carries the annotation value query, so the two names differ.
     */
    @GET("api/v1.0/core/recommend/meme")
    suspend fun searchGif(@Query("query") keyword: String, @Query("type") type: Int): ApiResponse<BaseResponse<GifSearchResponse>, ErrorResponse>
}

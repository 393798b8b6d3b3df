package com.ixvatia.fenrarex.business.data.api

import com.ixvatia.fenrarex.business.data.entities.WordsResponse
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.GET

interface KeyboardSchemeWordsService {

    /**
     * This method takes no arguments, so nothing passed here narrows the returned words.
     */
    @GET("api/v1.0/core/multi/search/association")
    suspend fun getWords(): ApiResponse<BaseResponse<WordsResponse>, ErrorResponse>
}

package com.ixvatia.fenrarex.business.data.api;

public interface KeyboardSchemeWordsService {

    /**
     * This method takes no arguments, so nothing passed here narrows the returned words.
     */
    @bu.f_2(value = "api/v1.0/core/multi/search/association")
    @ut.m_2
    java.lang.Object getWords(@ut.l_2 kotlin.coroutines.Continuation<? super com.ixvatia.http.internal.adapter.response.ApiResponse<com.ixvatia.wanyu.data.BaseResponse<com.ixvatia.fenrarex.business.data.entities.WordsResponse>, com.ixvatia.wanyu.data.ErrorResponse>> continuation);
}

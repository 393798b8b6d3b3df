package com.ixvatia.fenrarex.business.data.api;

public interface GifService {

    /**
     * The Java parameter keyword carries the annotation value query, so the two names differ.
     */
    @bu.f_2(value = "api/v1.0/core/recommend/meme")
    @ut.m_2
    java.lang.Object searchGif(@bu.t_2(value = "query") @ut.l_2 java.lang.String keyword, @bu.t_2(value = "type") int type, @ut.l_2 kotlin.coroutines.Continuation<? super com.ixvatia.http.internal.adapter.response.ApiResponse<com.ixvatia.wanyu.data.BaseResponse<com.ixvatia.fenrarex.business.data.entities.GifSearchResponse>, com.ixvatia.wanyu.data.ErrorResponse>> continuation);
}

package com.ixvatia.fenrarex.business.data.api;

/**
 * Both methods are Kotlin suspend functions, and their ApiResponse, typed with BaseResponse and
 * ErrorResponse, arrives through the continuation.
 */
public interface CoinsService {

    /**
     * The response data is typed only as Object, so callers get no typed payload.
     */
    @bu.o_2(value = "api/v1.0/core/conversations/user/chat/consume")
    @ut.m_2
    java.lang.Object coinsConsume(@bu.a_2 @ut.l_2 com.ixvatia.fenrarex.business.data.entities.CoinsConsumeRequest request, @ut.l_2 kotlin.coroutines.Continuation<? super com.ixvatia.http.internal.adapter.response.ApiResponse<com.ixvatia.wanyu.data.BaseResponse<java.lang.Object>, com.ixvatia.wanyu.data.ErrorResponse>> continuation);

    @bu.f_2(value = "rest/api/reward/balance")
    @ut.m_2
    java.lang.Object getCoinsValue(@ut.l_2 kotlin.coroutines.Continuation<? super com.ixvatia.http.internal.adapter.response.ApiResponse<com.ixvatia.wanyu.data.BaseResponse<com.ixvatia.fenrarex.business.data.entities.CoinsResponse>, com.ixvatia.wanyu.data.ErrorResponse>> continuation);
}

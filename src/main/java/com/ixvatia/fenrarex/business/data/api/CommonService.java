package com.ixvatia.fenrarex.business.data.api;

/**
 * These are Kotlin suspend functions, and each result arrives through the continuation.
 */
public interface CommonService {

    @bu.f_2(value = "api/v1.0/user/app/init/config")
    @ut.m_2
    java.lang.Object getAppInitConfig(@ut.l_2 kotlin.coroutines.Continuation<? super com.ixvatia.http.internal.adapter.response.ApiResponse<com.ixvatia.wanyu.data.BaseResponse<com.ixvatia.fenrarex.business.data.entities.AppInitConfigResponse>, com.ixvatia.wanyu.data.ErrorResponse>> continuation);

    /**
     * The {userId} placeholder matches the value on the userId parameter's annotation, so keep
     * both names identical when renaming.
     */
    @bu.f_2(value = "api/v1.0/core/conversations/users/{userId}/free")
    @ut.m_2
    java.lang.Object getFreeConversations(@bu.s_2(value = "userId") @ut.l_2 java.lang.String userId, @ut.l_2 kotlin.coroutines.Continuation<? super com.ixvatia.http.internal.adapter.response.ApiResponse<com.ixvatia.wanyu.data.BaseResponse<com.ixvatia.fenrarex.business.data.entities.GetFreeResponse>, com.ixvatia.wanyu.data.ErrorResponse>> continuation);
}

package com.ixvatia.fenrarex.business.data.api;

/**
 * All methods are Kotlin suspend functions that deliver ApiResponse through the continuation.
 */
public interface UserService {

    /**
     * The response data is typed as Object, so callers must inspect or cast it themselves.
     */
    @bu.f_2(value = "api/v1.0/user/app/config")
    @ut.m_2
    java.lang.Object appConfig(@ut.l_2 kotlin.coroutines.Continuation<? super com.ixvatia.http.internal.adapter.response.ApiResponse<com.ixvatia.wanyu.data.BaseResponse<java.lang.Object>, com.ixvatia.wanyu.data.ErrorResponse>> continuation);

    @bu.o_2(value = "api/v1.0/user/img-upload/sts")
    @ut.m_2
    java.lang.Object fetchCdnToken(@bu.a_2 @ut.l_2 com.ixvatia.fenrarex.business.data.entities.TempTokenRequest request, @ut.l_2 kotlin.coroutines.Continuation<? super com.ixvatia.http.internal.adapter.response.ApiResponse<com.ixvatia.wanyu.data.BaseResponse<com.ixvatia.fenrarex.business.data.entities.TempTokenResponse>, com.ixvatia.wanyu.data.ErrorResponse>> continuation);

    @bu.o_2(value = "api/v1.0/user/pay/equity/query")
    @ut.m_2
    java.lang.Object queryEquity(@bu.a_2 @ut.l_2 com.ixvatia.fenrarex.business.data.entities.VipEquityRequest request, @ut.l_2 kotlin.coroutines.Continuation<? super com.ixvatia.http.internal.adapter.response.ApiResponse<com.ixvatia.wanyu.data.BaseResponse<com.ixvatia.fenrarex.business.data.entities.VipEquityResponse>, com.ixvatia.wanyu.data.ErrorResponse>> continuation);

    /**
     * This takes no request argument, unlike sessions, yet it returns the same LoginInfoResp type.
     */
    @bu.f_2(value = "api/v1.0/user/sessions/refresh")
    @ut.m_2
    java.lang.Object refreshToken(@ut.l_2 kotlin.coroutines.Continuation<? super com.ixvatia.http.internal.adapter.response.ApiResponse<com.ixvatia.wanyu.data.BaseResponse<com.ixvatia.fenrarex.business.data.entities.LoginInfoResp>, com.ixvatia.wanyu.data.ErrorResponse>> continuation);

    /**
     * This shares its path prefix with refreshToken, and both calls produce LoginInfoResp.
     */
    @bu.o_2(value = "api/v1.0/user/sessions")
    @ut.m_2
    java.lang.Object sessions(@bu.a_2 @ut.l_2 com.ixvatia.fenrarex.business.data.entities.LoginRequest request, @ut.l_2 kotlin.coroutines.Continuation<? super com.ixvatia.http.internal.adapter.response.ApiResponse<com.ixvatia.wanyu.data.BaseResponse<com.ixvatia.fenrarex.business.data.entities.LoginInfoResp>, com.ixvatia.wanyu.data.ErrorResponse>> continuation);
}

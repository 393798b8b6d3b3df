package com.ixvatia.fenrarex.business.data.api;

public interface PayService {

    /**
     * Every field value must already be a String, because the map allows no other value type.
     */
    @bu.e_2
    @bu.o_2(value = "api/v1.0/pay/google/subscribe")
    @ut.m_2
    java.lang.Object subscribe(@bu.d @ut.l_2 java.util.Map<java.lang.String, java.lang.String> fields, @ut.l_2 kotlin.coroutines.Continuation<? super com.ixvatia.http.internal.adapter.response.ApiResponse<com.ixvatia.wanyu.data.BaseResponse<java.lang.Object>, com.ixvatia.wanyu.data.ErrorResponse>> continuation);
}

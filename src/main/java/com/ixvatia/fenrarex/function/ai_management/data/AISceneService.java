package com.ixvatia.fenrarex.function.ai_management.data;

import bu.f_2;

import com.ixvatia.http.internal.adapter.response.ApiResponse;
import com.ixvatia.fenrarex.function.ai_management.data.entities.AISceneEntity;
import com.ixvatia.wanyu.data.BaseResponse;
import com.ixvatia.wanyu.data.ErrorResponse;

import kotlin.coroutines.Continuation;

import ut.l_2;
import ut.m_2;

public interface AISceneService {
    /**
     * Suspending call; the reply is an ApiResponse typed with a BaseResponse<AISceneEntity> body
     * and an ErrorResponse error.
     */
    @m_2
    @f_2("api/v1.0/core/multi/app/function/list")
    public Object getAiSceneFunctionList(@l_2 Continuation<? super ApiResponse<BaseResponse<AISceneEntity>,
            ErrorResponse>> $continuation);
}

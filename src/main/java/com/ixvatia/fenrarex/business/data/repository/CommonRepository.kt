/*
 * Wraps CommonService for two calls. getAppInitConfig forwards directly. getFreeConversations
 * first reads the cached user from the UserSessionManager object to obtain the user ID it sends.
 */
package com.ixvatia.fenrarex.business.data.repository

import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.business.data.api.CommonService
import com.ixvatia.fenrarex.business.data.entities.GetFreeResponse
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

/**
 * CommonRepository 类负责处理通用数据操作，如应用初始化配置和免费对话查询
 * 它使用 CommonService 来执行网络请求，并读取缓存的用户信息
 */
class CommonRepository constructor(private val commonService: CommonService) {

    /**
     * 获取应用初始化配置
     *
     * @return 返回应用初始化配置的响应结果
     * 使用suspend关键字表明这是一个协程函数
     */
    suspend fun getAppInitConfig() = commonService.getAppInitConfig()

    /**
     * 获取免费对话内容
     *
     * 该函数通过发起网络请求，获取当前用户的免费对话内容首先，它会检查用户会话缓存中是否存在用户ID，
     * 如果不存在，则使用空字符串代替
     * 最后，通过调用 commonService 的 getFreeConversations 方法，发起网络请求
     *
     * @return ApiResponse<BaseResponse<GetFreeResponse>, ErrorResponse>
     *         返回网络请求的结果，这是一个包含 BaseResponse 和 ErrorResponse 的响应对象
     */
    suspend fun getFreeConversations(): ApiResponse<BaseResponse<GetFreeResponse>, ErrorResponse> {
        // UserSessionManager is used as a Kotlin object, so nothing is injected and the cache is
        // read each time this method runs.
        val userSessionManager = UserSessionManager
        val userInfo = userSessionManager.cachedUser
        //获取本地会话值
        var userId: String = ""
        // If the cached user is null, or its userId is null, userId keeps the empty string, so the
        // request is still sent in both cases.
        if (userInfo != null) {
            userId = userInfo.userId ?: ""
        }
        return commonService.getFreeConversations(userId)
    }
}

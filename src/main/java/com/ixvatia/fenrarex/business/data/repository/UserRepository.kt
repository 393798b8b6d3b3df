/*
 * Wraps UserService for config, CDN token, equity and session calls. Most methods forward one
 * call. queryEquity builds a default VipEquityRequest itself. sessions chooses between a token
 * refresh and a login by reading the UserSessionManager cache before calling the service.
 */
package com.ixvatia.fenrarex.business.data.repository

import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.business.data.api.UserService
import com.ixvatia.fenrarex.business.data.entities.LoginInfoResp
import com.ixvatia.fenrarex.business.data.entities.LoginRequest
import com.ixvatia.fenrarex.business.data.entities.TempTokenRequest
import com.ixvatia.fenrarex.business.data.entities.TempTokenResponse
import com.ixvatia.fenrarex.business.data.entities.VipEquityRequest
import com.ixvatia.fenrarex.business.data.entities.VipEquityResponse
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import timber.log.Timber

/**
 * UserRepository 类负责处理与用户相关的所有操作，包括会话管理、权益查询和配置获取。
 * 它使用 UserService 来执行网络请求。
 */
class UserRepository constructor(private val userService: UserService) {
    /**
     * 获取应用配置信息
     *
     * 从服务器获取应用配置
     * 此函数是挂起函数，在协程中执行网络请求
     *
     * @return 返回一个包含配置响应或错误响应的 ApiResponse 对象
     */
    suspend fun appConfig() = userService.appConfig()

    /**
     * 获取CDN访问令牌
     *
     * 通过UserService获取一个新的临时令牌
     *
     * @return 返回一个包含令牌信息或错误响应的 ApiResponse 对象
     */
    suspend fun fetchCdnToken(request: TempTokenRequest): ApiResponse<BaseResponse<TempTokenResponse>, ErrorResponse> {
        return userService.fetchCdnToken(request)
    }

    /**
     * 查询用户会员权益信息
     *
     * 这个函数是一个挂起函数，通过调用userService的queryEquity方法来获取用户的会员权益信息
     *
     * @return ApiResponse<BaseResponse<VipEquityResponse>, ErrorResponse>
     *         返回一个包含用户会员权益信息的响应对象，或者如果出现错误，返回一个失败响应对象
     */
    suspend fun queryEquity(): ApiResponse<BaseResponse<VipEquityResponse>, ErrorResponse> {
        // The body is a default-constructed VipEquityRequest, so callers cannot pass equity
        // parameters through this method.
        return userService.queryEquity(VipEquityRequest())
    }

    /**
     * 获取登录会话信息
     *
     * 该函数根据本地是否存在有效的token和用户信息来决定是调用登录接口还是刷新token接口
     * 并记录相应的日志
     *
     * @return ApiResponse<BaseResponse<LoginInfoResp>, ErrorResponse>
     *         返回一个包含登录信息响应或错误响应的API响应对象
     */
    suspend fun sessions(request: LoginRequest): ApiResponse<BaseResponse<LoginInfoResp>, ErrorResponse> {
        // 获取本地会话管理器实例
        val mUserSessionManager = UserSessionManager

        // Refresh needs both a non-empty cached token and a non-empty cached userId. A token whose
        // cached user is null, or whose userId is null or empty, falls through to the login
        // branch.
        val result = if (mUserSessionManager.cachedToken.isNotEmpty() &&
            mUserSessionManager.cachedUser?.userId?.isNotEmpty() == true) {
            // 判断本地是否存在token和用户信息，若存在则调用刷新token接口
            Timber.v("已经存在token 刷新token")
            // The LoginRequest argument is ignored on this branch.
            userService.refreshToken()
        } else {
            // 若不存在有效的token和用户信息，则清空会话并调用登录接口
            Timber.v("不存在token 或者用户信息为空 请求登录")
            // clearSession runs before the login call, so the login request starts from a cleared
            // cache.
            mUserSessionManager.clearSession()
            userService.sessions(request)
        }
        // Either branch's ApiResponse is returned as is; no session data is written here.
        return result
    }
}

/*
 * Keeps the signed-in session (token, user and VIP equity) in memory, backed by MmkvStore, and
 * fetches it from the server. Each getter loads from storage on first read, and the private
 * setters and saveVipInfo write memory and storage together. login and fetchVipEquity go through a
 * repository built on a proxy over a ServiceFactory-made UserService, and they save data only when
 * the body reports success. fetchTempToken returns its data without storing it. clearSession
 * empties memory and removes the token, user and VIP info keys.
 */
package com.ixvatia.fenrarex.business.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.business.data.api.UserService
import com.ixvatia.fenrarex.business.data.entities.LoginInfoResp
import com.ixvatia.fenrarex.business.data.entities.LoginRequest
import com.ixvatia.fenrarex.business.data.entities.TempTokenRequest
import com.ixvatia.fenrarex.business.data.entities.TempTokenResponse
import com.ixvatia.fenrarex.business.data.entities.User
import com.ixvatia.fenrarex.business.data.entities.VipEquityRequest
import com.ixvatia.fenrarex.business.data.entities.VipEquityResponse
import com.ixvatia.fenrarex.business.data.repository.UserRepository
import com.ixvatia.utils.MmkvStore
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import app.http.ServiceFactory
import timber.log.Timber
import java.util.Date

object UserSessionManager {

    /**
     * Holds the text "true" or "false" taken from the vip field of the most recently saved equity,
     * stored apart from the full JSON copy.
     */
    const val VIP_STATUS_KEY = "CoinVault.coins.vip_status"

    /**
     * These are in-memory copies, where null means not yet loaded, so each getter falls back to
     * MmkvStore.
     */
    private var storedToken: String? = null
    private var storedUser: User? = null
    private var storedVipInfo: VipEquityResponse? = null

    var cachedToken: String
        get() {
            // Storage is read once here. A missing entry is cached as an empty string, so later
            // reads skip storage, and isLoggedIn treats the empty string as signed out.
            if (storedToken == null) {
                val tokenValue = MmkvStore.getInstance().getString("cache_key_user_token")
                storedToken = tokenValue ?: ""
            }
            return storedToken ?: ""
        }
        private set(value) {
            storedToken = value
            MmkvStore.getInstance().putString("cache_key_user_token", value)
        }

    var cachedUser: User?
        get() {
            if (storedUser == null) {
                val userValue = MmkvStore.getInstance().getString("cache_key_user_info")
                // With no stored entry, storedUser stays null, so each later read tries storage
                // again until a user is saved.
                if (userValue != null) {
                    storedUser = Gson().fromJson(userValue, User::class.java)
                }
            }
            return storedUser
        }
        private set(value) {
            storedUser = value
            val userValue = Gson().toJson(value)
            MmkvStore.getInstance().putString("cache_key_user_info", userValue)
        }

    /**
     * Read-only from outside; within this object it changes only through saveVipInfo and
     * clearSession.
     */
    val cachedVipInfo: VipEquityResponse?
        get() {
            if (storedVipInfo == null) {
                Timber.v("vipInfo is null")
                val vipValue = MmkvStore.getInstance().getString("cache_key_vip_info")
                if (vipValue != null) {
                    storedVipInfo = Gson().fromJson(
                        vipValue,
                        VipEquityResponse::class.java
                    )
                    Timber.v("vipInfo 序列化 $storedVipInfo")
                }
            }
            Timber.v("vipInfo 序列化 $storedVipInfo")
            return storedVipInfo
        }

    private fun saveVipInfo(value: VipEquityResponse) {
        storedVipInfo = value
        val vipInfo = Gson().toJson(storedVipInfo)
        // For example, vip=true is written as "true" under VIP_STATUS_KEY, next to the JSON copy
        // written below.
        val vipStatus = if (value.vip) "true" else "false"
        MmkvStore.getInstance().putString(VIP_STATUS_KEY, vipStatus)

        MmkvStore.getInstance().putString("cache_key_vip_info", vipInfo)
    }

    fun isVip(): Boolean {
        return isVipActive()
    }

    val vipExpiredDate: Date?
        get() {
            return cachedVipInfo?.expiredDate
        }

    /**
     * Nulling the fields makes the getters reload. With the keys gone, cachedToken then gives an
     * empty string, and cachedUser and cachedVipInfo give null.
     */
    fun clearSession() {
        storedToken = null
        storedUser = null
        storedVipInfo = null
        MmkvStore.getInstance().remove("cache_key_vip_info")
        MmkvStore.getInstance().remove("cache_key_user_token")
        MmkvStore.getInstance().remove("cache_key_user_info")
    }

    fun isLoggedIn(): Boolean {
        val tokenNotEmpty = !TextUtils.isEmpty(cachedToken)
        // Signed in needs a non-empty token and a cached user that has a userId. For example, a
        // stored token with no stored user info returns false.
        return tokenNotEmpty && cachedUser != null && cachedUser?.userId != null
    }

    fun isVipActive(): Boolean {
        // Missing equity counts as not active. Otherwise the answer rests only on isExpired.
        val currentVipInfo = cachedVipInfo ?: return false

        Timber.v("结果 ${!currentVipInfo.isExpired}")
        val isActive = !currentVipInfo.isExpired
        return isActive
    }

    /**
     * Built on first use, so the ServiceFactory call inside the proxy runs only when the first
     * request is made.
     */
    private val repository: UserRepository by lazy { UserRepository(UserServiceProxy()) }

    /**
     * Forwards each UserService call unchanged to the ServiceFactory-made instance, giving
     * UserRepository a UserService to wrap.
     */
    private class UserServiceProxy : UserService {
        private val userService = ServiceFactory.createService(UserService::class.java)

        override suspend fun sessions(body: LoginRequest): ApiResponse<BaseResponse<LoginInfoResp>, ErrorResponse> {
            return userService.sessions(body)
        }

        override suspend fun refreshToken(): ApiResponse<BaseResponse<LoginInfoResp>, ErrorResponse> {
            return userService.refreshToken()
        }

        override suspend fun appConfig(): ApiResponse<BaseResponse<Any>, ErrorResponse> {
            return userService.appConfig()
        }

        override suspend fun queryEquity(body: VipEquityRequest): ApiResponse<BaseResponse<VipEquityResponse>, ErrorResponse> {
            return userService.queryEquity(body)
        }

        override suspend fun fetchCdnToken(body: TempTokenRequest): ApiResponse<BaseResponse<TempTokenResponse>, ErrorResponse> {
            return userService.fetchCdnToken(body)
        }
    }

    /**
     * Sends a LoginRequest with default fields. Every error branch, and a body that does not
     * report success, returns null and leaves the stored session untouched.
     */
    suspend fun login(): LoginInfoResp? {
        val request = LoginRequest()
        val response = repository.sessions(request)
        return when (response) {
            is ApiResponse.NetworkError -> {
                Timber.v("网络错误$response")
                null
            }
            is ApiResponse.ServerError -> {
                Timber.v("服务器错误$response")
                null
            }
            is ApiResponse.UnknownError -> {
                Timber.v("未知错误$response")
                null
            }
            is ApiResponse.ResponseSuccess -> {

                // A ResponseSuccess only means the call completed; the body's isSuc flag decides
                // whether the login counts.
                val result = response.body
                if (result.isSuc) {
                    Timber.v("登录成功")
                    val userInfo = result.data
                    saveLoginInfo(userInfo)
                    userInfo
                } else {
                    null
                }
            }
        }
    }

    /**
     * The token is always overwritten, but the previously cached user is kept when the response
     * carries no user.
     */
    fun saveLoginInfo(userInfo: LoginInfoResp) {
        cachedToken = userInfo.token
        userInfo.user?.let {
            cachedUser = it
        }
    }

    suspend fun fetchVipEquity(): VipEquityResponse? {
        val response = repository.queryEquity()
        return when (response) {
            is ApiResponse.NetworkError -> null
            is ApiResponse.ServerError -> null
            is ApiResponse.UnknownError -> null
            is ApiResponse.ResponseSuccess -> {
                val result = response.body
                // Equity is saved to memory and storage only on a successful body. On any failure
                // the previously cached equity stays in place.
                if (result.isSuc && result.isSuc) {
                    val vipInfo = result.data
                    Timber.v("查询VIP数据 $vipInfo")
                    saveVipInfo(vipInfo)
                    return vipInfo
                }
                null
            }
        }
    }

    suspend fun fetchTempToken(request: TempTokenRequest): TempTokenResponse? {
        val response = repository.fetchCdnToken(request)
        return when (response) {
            is ApiResponse.NetworkError -> {
                Timber.v("网络错误$response")
                null
            }
            is ApiResponse.ServerError -> {
                Timber.v("服务器错误$response")
                null
            }
            is ApiResponse.UnknownError -> {
                Timber.v("未知错误$response")
                null
            }
            is ApiResponse.ResponseSuccess -> {
                val tempTokenResponse = response.body
                // The token goes back to the caller without being cached, so each call makes a new
                // request.
                if (tempTokenResponse.isSuc) {
                    val findData = tempTokenResponse.data
                    return findData
                }
                return null
            }
        }
    }
}

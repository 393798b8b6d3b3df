/*
 * Before a request proceeds, runs UserSessionManager.login synchronously when no session token is
 * cached, except for URLs containing the session path. The check and the blocking login run inside
 * this interceptor's monitor, so concurrent threads queue and each re-checks isLoggedIn in turn.
 * Every branch ends by proceeding with the unchanged request.
 */
package com.fenrarex.app.http

import com.ixvatia.fenrarex.business.utils.UserSessionManager
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

/**
 * 登录拦截器：只跳过登录接口
 */
class LoginInterceptor : Interceptor {

    private val pathsToSkip = listOf("api/v1.0/user/sessions")
    var foreground = false

    val sessionToken: String?
        get() {
            // An empty cached token counts as missing, so it triggers the login path.
            return UserSessionManager.cachedToken.takeIf { it.isNotEmpty() }
        }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.toString()
        // A substring match, so any URL containing the session path skips the check, for example
        // one that has a query appended.
        if (pathsToSkip.any { path.contains(it) }) {
            Timber.v("跳过登录检测: $path")
            return chain.proceed(request)
        }
        if (sessionToken == null) {
            // 防止多线程重复登录
            synchronized(this@LoginInterceptor) {
                // Since the flag is set and cleared inside the same monitor, only a re-entrant
                // call on the same thread during login finds it true; that call proceeds without
                // logging in again.
                if (!foreground) {
                    foreground = true
                    try {
                        runBlocking {
                            UserSessionManager.let {
                                if (!it.isLoggedIn())
                                    it.login()
                            }
                        }
                        // This leaves only the synchronized block; finally clears the flag, and
                        // the request still proceeds below.
                        return@synchronized
                    } finally {
                        foreground = false
                    }
                }
            }
        } else {
            // 登录凭证不写入日志
            Timber.v("已经登录: ***, url: $path")
        }
        return chain.proceed(request)
    }
}

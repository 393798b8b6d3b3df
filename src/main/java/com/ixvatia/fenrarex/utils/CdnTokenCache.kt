/*
 * Keeps one CDN token in MmkvStore as Gson JSON under a fixed key. saveToken also stores a
 * save-time stamp, getToken parses the JSON back, isExpired checks the token's expiredTime in
 * seconds, and clear removes both keys.
 */
package com.ixvatia.fenrarex.utils

import com.google.gson.Gson
import com.ixvatia.fenrarex.business.data.entities.TempTokenResponse
import com.ixvatia.utils.MmkvStore

object CdnTokenCache {
    val gson = Gson()
    val CACHE_KEY = "cdn_token_cache"

    fun saveToken(tokenResponse: TempTokenResponse) {
        val json = gson.toJson(tokenResponse)
        MmkvStore.getInstance().putString(CACHE_KEY, json)
        // 存入缓存的本地时间戳（当前系统时间）
        MmkvStore.getInstance().putLong(CACHE_KEY + "_time", System.currentTimeMillis())
    }

    fun getToken(): TempTokenResponse? {
        val json = MmkvStore.getInstance().getString(CACHE_KEY)
        // With no stored JSON this returns null rather than calling Gson.
        return if (json != null) gson.fromJson(json, TempTokenResponse::class.java) else null
    }

    /**
     * 判断token是否过期
     */
    fun isExpired(): Boolean {
        val nowTimestamp = System.currentTimeMillis() / 1000
        val token = getToken()
        // A missing token counts as expiry 0, so it always reads as expired. With expiredTime
        // 1000, the check turns true from second 400 on.
        val expiredTime = token?.expiredTime ?: 0L
        // 提前10分钟过期
        return nowTimestamp >= expiredTime - 10 * 60
    }

    fun clear() {
        MmkvStore.getInstance().remove(CACHE_KEY)
        MmkvStore.getInstance().remove(CACHE_KEY + "_time")
    }
}

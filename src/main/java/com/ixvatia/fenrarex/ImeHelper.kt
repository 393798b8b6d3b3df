package com.ixvatia.fenrarex

import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.coins.CoinsManager
import com.ixvatia.fenrarex.business.conversations.FreeConversationsManager
import com.ixvatia.fenrarex.business.scheme.SchemeWordsCache
import com.ixvatia.fenrarex.business.upload.MZUploadManager
import com.ixvatia.fenrarex.business.utils.AppInitConfigManager
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.function.ai_management.AISceneManager

import timber.log.Timber

/**
 * Process-wide singleton. The holder object creates it lazily on first access to instance.
 */
class ImeHelper {
    companion object {
        val instance: ImeHelper get() = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = ImeHelper()
    }

    private suspend fun fetchCDNTokenImpl(
        type: MZUploadManager.UploadType,
        params: Map<String, String>
    ): Map<String, Any> {
        // Returns an empty token and isRetry false for any type or params.
        return mapOf(
            "tokens" to "",
            "isRetry" to false
        )
    }

    /**
     * Analytics is tagged with the user id and VIP state before the token check. It therefore runs
     * even when the fetches are skipped.
     */
    suspend fun loginSetup(){
        val user = UserSessionManager.instance.login()
        instance.setupIme()
        val result = "user = $user}"
        if (result.isNotBlank()) {
            Timber.v(result)
        }
        AnalysisManager.getInstance().login(UserSessionManager.instance.user?.userId.toString())
        AnalysisManager.getInstance().setProperty("app_user_id", UserSessionManager.instance.user?.userId.toString())
        AnalysisManager.getInstance().setProperty("app_user_is_vip", UserSessionManager.instance.isVipActive.toString())
        // Without a session token, none of the remote fetches are attempted.
        if (UserSessionManager.instance.token.isEmpty()) return
        // 任一步骤失败则跳过其余步骤
        try{
            AISceneManager.instance.requestAiScene()
            AppInitConfigManager.fetchConfig()
            UserSessionManager.instance.fetchVipEquity()
            FreeConversationsManager.fetchFreeConversations()
            CoinsManager.fetchCoinsValue()
            SchemeWordsCache.instance.refreshWords(isColdBoot = true)
        }catch (e: Exception){}
    }

    /**
     * A request that failed before any HTTP status arrived.
     */
    enum class NetworkError(val code: Int) {
        NETWORK_ERROR(-100000)
    }

    /**
     * A request that ended without any answer to show.
     */
    enum class ErrorType(val code: Int) {
        DATA_EMPTY(-100001)
    }
}

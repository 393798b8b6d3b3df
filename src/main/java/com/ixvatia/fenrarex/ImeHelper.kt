package com.ixvatia.fenrarex

import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.coins.CoinsManager
import com.ixvatia.fenrarex.business.conversations.FreeConversationsManager
import com.ixvatia.fenrarex.business.scheme.SchemeWordsCache
import com.ixvatia.fenrarex.business.upload.MZUploadManager
import com.ixvatia.fenrarex.business.utils.AppInitConfigManager
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.function.ai_management.AISceneManager

import android.content.Context
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.utils.MmkvStore
import timber.log.Timber

/**
 * Process-wide singleton. The holder object creates it lazily on first access to instance.
 */
class ImeHelper {
    companion object {
        val instance: ImeHelper get() = SingletonHolder.holder

        private const val FIRST_RUN_KEY = "cache_key_first_run"

        /** Start-up set-up of the keyboard side: the keyboard's language follows the app's. */
        fun init() {
            Timber.v("ime init, enabled = ${isImeEnabled(BaseApp.requireInstance())}")
        }

        /** True until markFirstRunDone (the splash writes cache_key_first_run = true). */
        fun isFirstRun(): Boolean = !MmkvStore.instance.getBool(FIRST_RUN_KEY, false)

        fun markFirstRunDone() {
            MmkvStore.instance.putBool(FIRST_RUN_KEY, true)
        }

        /** This app's keyboard is among the enabled input methods. */
        fun isImeEnabled(context: Context): Boolean {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            return imm.enabledInputMethodList.any { it.packageName == context.packageName }
        }

        /** This app's keyboard is the one selected for typing (the system's default input method). */
        fun isFullKeyboardEnabled(): Boolean {
            val context = BaseApp.requireInstance()
            val current = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
            return current?.substringBefore('/') == context.packageName
        }

        private const val DEBUG_DEV_ENV_KEY = "cache_key_debug_dev_env"

        /** The hidden test mode (settings' version row) has been opened. */
        fun isDebugAndDevEnv(): Boolean = MmkvStore.instance.getBool(DEBUG_DEV_ENV_KEY, false)

        fun setDebugAndDevEnv(enabled: Boolean) {
            MmkvStore.instance.putBool(DEBUG_DEV_ENV_KEY, enabled)
        }
    }

    fun isImeEnabled(context: Context): Boolean = ImeHelper.isImeEnabled(context)

    /** Ads may show to users without VIP. */
    fun isAdAllowed(): Boolean = !UserSessionManager.isVipActive()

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
        val user = UserSessionManager.login()
        init()
        Timber.v("user = $user}")
        AnalysisManager.getInstance().login(UserSessionManager.cachedUser?.userId.toString())
        AnalysisManager.getInstance().setProperty(UserSessionManager.cachedUser?.userId.toString(), "app_user_id")
        AnalysisManager.getInstance().setProperty(UserSessionManager.isVipActive().toString(), "app_user_is_vip")
        // Without a session token, none of the remote fetches are attempted.
        if (UserSessionManager.cachedToken.isEmpty()) return
        // 任一步骤失败则跳过其余步骤
        try{
            AISceneManager.requestAiScene()
            AppInitConfigManager.fetchConfig()
            UserSessionManager.fetchVipEquity()
            FreeConversationsManager.fetchFreeConversations()
            CoinsManager.fetchCoinsValue()
            SchemeWordsCache.refreshWords(force = true)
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

/*
 * Picks the API host the app talks to and keeps a debug-only environment name in MMKV storage
 * under ENV_KEY. getBaseUrl is the entry point: an override from a system property or environment
 * variable wins, release builds go to production, and debug builds resolve the stored name through
 * resolveBaseUrl. The other helpers read or write that same key, and some of them write the dev
 * name as a side effect when the stored value is empty in a debug build.
 */
package app.core

import android.text.TextUtils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.utils.MmkvStore
import timber.log.Timber

object ApiEnvironment {
    const val PROD_BASE_URL = "https://api-prod.example/"
    const val DEV_BASE_URL = "https://api-dev.example/"

    const val TERMS_URL = "https://www.app-site.example/#/protocol/ter"
    const val PRIVACY_URL = "https://www.app-site.example/#/protocol/pri"
    const val ENV_PROD = "PRD"
    const val ENV_DEV = "DEV"

    const val ENV_KEY = "api_env"

    fun getBaseUrl(): String {
        // A base URL set in the system property or environment variable below replaces both hosts,
        // e.g. to point the app at the local API stand-in.
        (System.getProperty("fenrarex.api.baseUrl") ?: System.getenv("FENRAREX_API_BASE_URL"))
            ?.takeIf { it.isNotEmpty() }?.let { return it }
        // In release builds the stored name is never read, so a value written by setEnvName only
        // affects debug builds.
        return if (BaseApp.debug) {
            resolveBaseUrl()
        } else {
            PROD_BASE_URL
        }
    }


    fun currentEnvName(): String {
        // This compares the final URL, so an override URL that matches neither constant reports
        // DEV.
        return when (getBaseUrl()) {
            PROD_BASE_URL -> ENV_PROD
            DEV_BASE_URL -> ENV_DEV
            else -> ENV_DEV
        }
    }

    fun defaultChatUrl(conversationId: String = "00000000-0000-0000-0000-000000000000"): String = buildChatUrl()

    fun buildChatUrl(conversationId: String = "00000000-0000-0000-0000-000000000000"): String {
        return "${getBaseUrl()}api/v1.0/core/conversation/chat/v1"
    }

    fun resolveBaseUrl(): String {
        var env = MmkvStore.getInstance().getString(ENV_KEY)
        // Null means nothing is stored, so the name falls back to DEV in debug builds and PRD
        // otherwise.
        if (env == null) {
            env = if (BaseApp.debug) ENV_DEV else ENV_PROD
        }
        // Here the dev name is written to storage, but env itself stays empty and reaches the else
        // branch: "" gives DEV_BASE_URL, "PRD" gives PROD_BASE_URL, and any other string gives
        // DEV_BASE_URL.
        if (env.isEmpty() && BaseApp.debug) {
            setEnvName(ENV_DEV)
        }
        return when (env) {
            ENV_PROD -> PROD_BASE_URL
            ENV_DEV -> DEV_BASE_URL
            else -> DEV_BASE_URL
        }
    }

    fun isDevEnv(): Boolean {
        val env = MmkvStore.getInstance().getString(ENV_KEY)
        // TextUtils.isEmpty treats null and "" alike. In a release build with nothing stored, the
        // re-read is null, its toString is "null", and the result is false.
        if (TextUtils.isEmpty(env) && BaseApp.debug) {
            setEnvName(ENV_DEV)
        }
        // 重新读取，可能刚被写入默认值
        return MmkvStore.getInstance().getString(ENV_KEY).toString() == ENV_DEV
    }

    fun getStoredEnvName(): String {
        return MmkvStore.getInstance().getString(ENV_KEY).toString()
    }

    fun getEnvIndex(): Int {
        // The addition binds to the else branch only, so dev gives 1 and anything else gives 2.
        return if (isDevEnv()) 1 else 0 + 2
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class EnvTag

    fun setEnvName(@EnvTag env: String) {
        Timber.v("设置环境 $env")
        // Any string is stored as given. resolveBaseUrl later maps names other than PRD and DEV to
        // the dev URL.
        MmkvStore.getInstance().putString(ENV_KEY, env)
    }

    fun availableEnvNames(): ArrayList<String> = arrayListOf(ENV_DEV, ENV_PROD)
}

/*
 * Input method service that keeps a static handle to its live instance, publishes keyboard
 * visibility and GIF-insert support as LiveData, and warms session data each time the keyboard
 * opens. When the input view starts, it marks the keyboard shown and starts background work that
 * logs in if needed and fetches whichever cached data is still missing. It then binds the system
 * input connection to KeyboardInputHandler, reports a launch event and scans the editor's accepted
 * content MIME types. Reads of the current connection prefer the handler's panel connection, and
 * the companion's inputConnection goes through that same override. On destroy it drops the SSE
 * connection and clears the static handle only if it still points here.
 */
package com.ixvatia.fenrarex.function

import android.content.ComponentName
import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.coins.CoinsManager
import com.ixvatia.fenrarex.business.conversations.FreeConversationsManager
import com.ixvatia.fenrarex.business.scheme.SchemeWordsCache
import com.ixvatia.fenrarex.business.utils.AppInitConfigManager
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.function.ai_management.AISceneKeyboardInputMethodService
import com.ixvatia.fenrarex.function.schemes.SchemeUtils
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.fenrarex.utils.LanguageUtils
import inputmethod.KeyboardInputHandler

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class FenrarexInputMethodService : AISceneKeyboardInputMethodService() {
    /**
     * Rebuilt on every read from the application context, giving the package and class in short
     * flattened form.
     */
    override val componentShortName: String
        get() = ComponentName(
            application,
            FenrarexInputMethodService::class.java
        ).flattenToShortString()

    /**
     * Private mutable backing field; outside code observes it through the read-only gifSupported.
     */
    private var gifSupportState = MutableLiveData<Boolean>()
    val gifSupported: LiveData<Boolean> = gifSupportState

    private var keyboardShownState = MutableLiveData<Boolean>()
    val keyboardShown: LiveData<Boolean> = keyboardShownState

    /**
     * The language wrapper is applied before the base context is attached, so resources resolve
     * through it; a null newBase throws here.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LanguageUtils.wrapContext(newBase!!))
    }

    // The handler's connection takes precedence over the system one when present
    override fun getCurrentInputConnection(): InputConnection? {
        return KeyboardInputHandler.getPanelConnection() ?: super.getCurrentInputConnection()
    }

    override fun onCreate() {
        super.onCreate()
        // Set before SchemeUtils.init so companion lookups already find this instance.
        sInstance = this
        SchemeUtils.init()
    }

    override fun onDestroy() {
        try {
            SseConnectionHolder.disconnect()
        } catch (e: Exception) {
            Timber.v("msg = ${e.message}")
        }
        // Identity check keeps a newer instance, registered before this one is destroyed, from
        // being cleared.
        if (sInstance === this) {
            sInstance = null
        }
        super.onDestroy()
    }

    override fun onFinishInputView(finishingInput: Boolean) {
        super.onFinishInputView(finishingInput)
        keyboardShownState.postValue(false)
        Timber.v("键盘已关闭")
    }

    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        super.onStartInputView(info, restarting)
        Timber.v("键盘已经打开 context: $applicationContext")
        keyboardShownState.postValue(true)
        // Runs on the IO dispatcher. Each fetch happens only while its cache is null, so later
        // openings reuse cached data. If the token is still empty after the login attempt, all
        // fetches are skipped.
        GlobalScope.launch(Dispatchers.IO) {
            if (!UserSessionManager.isLoggedIn()) {
                UserSessionManager.login()
            }
            if (UserSessionManager.cachedToken.isNotEmpty()) {
                if (UserSessionManager.cachedVipInfo == null) {
                    UserSessionManager.fetchVipEquity()
                }
                if (FreeConversationsManager.getFreeConversations() == null) {
                    FreeConversationsManager.fetchFreeConversations()
                }
                if (CoinsManager.getLastResponse() == null) {
                    CoinsManager.fetchCoinsValue()
                }
                if (AppInitConfigManager.getCachedConfig() == null) {
                    AppInitConfigManager.fetchConfig()
                }
                if (SchemeWordsCache.cachedResponse == null) {
                    SchemeWordsCache.refreshWords()
                }
            }
        }

        // Calls super so the system connection is bound, not the panel connection that the
        // override would return.
        KeyboardInputHandler.bindInputConnection(super.getCurrentInputConnection())
        AnalysisManager.getInstance().report("keyboard_launch", null, false)

        // With no EditorInfo the MIME scan is skipped and gifSupported keeps its previous value.
        if (info == null) return
        val contentMimeTypes = EditorInfoCompat.getContentMimeTypes(info)

        Timber.v("打印支持的 mimeTypes: ${contentMimeTypes.joinToString()}")
        var gifSupport = false
        // Example: an editor that lists " IMAGE/GIF " becomes "image/gif" and matches; one that
        // lists only "image/png" leaves gifSupport false.
        for (mimeType in contentMimeTypes) {
            val trimmedMimeType = mimeType.trim().lowercase()
            Timber.v("手动比较：$trimmedMimeType 和 image/gif")
            if (trimmedMimeType == "image/gif" ||
                trimmedMimeType == "image/*" ||
                trimmedMimeType == "*/*"
            ) {
                gifSupport = true
                break
            }
        }
        gifSupportState.postValue(gifSupport)
    }

    companion object {
        @Volatile
        private var sInstance: FenrarexInputMethodService? = null

        var service: FenrarexInputMethodService?
            set(value) {
                sInstance = value
            }
            get() = sInstance

        /**
         * Goes through the overridden getCurrentInputConnection, so a panel connection wins; null
         * while no service instance exists.
         */
        val inputConnection: InputConnection?
            get() = service?.currentInputConnection
    }
}

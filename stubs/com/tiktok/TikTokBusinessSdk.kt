// Stand-in for the TikTok Business SDK (served only from JitPack): keeps the config, the identified
// user and the tracked events in memory; initialising succeeds.
package com.tiktok

import android.app.Application
import com.tiktok.appevents.base.TTBaseEvent

object TikTokBusinessSdk {
    @JvmStatic
    val events: MutableList<TTBaseEvent> = mutableListOf()

    @JvmStatic
    var externalId: String? = null
        private set

    private var config: TTConfig? = null
    private var tracking = false

    class TTConfig(val application: Application) {
        private var appId = ""
        private var ttAppId = ""

        fun setAppId(id: String) = apply { appId = id }

        fun setTTAppId(id: String) = apply { ttAppId = id }
    }

    interface CrashListener {
        fun onCrash(thread: Thread?, throwable: Throwable?)
    }

    interface TTInitCallback {
        fun success()
        fun fail(code: Int, msg: String?)
    }

    @JvmStatic
    fun setOnCrashListener(listener: CrashListener) {}

    @JvmStatic
    fun initializeSdk(ttConfig: TTConfig, callback: TTInitCallback) {
        config = ttConfig
        // Success is reported without checking the config, unlike the real SDK, which can call
        // fail.
        callback.success()
    }

    @JvmStatic
    fun startTrack() {
        tracking = true
    }

    @JvmStatic
    fun trackTTEvent(event: TTBaseEvent) {
        // Kept only in memory; the real SDK sends events to TikTok.
        if (tracking) events.add(event)
    }

    @JvmStatic
    fun identify(externalId: String?, externalUserName: String?, phoneNumber: String?, email: String?) {
        this.externalId = externalId
    }

    @JvmStatic
    fun logout() {
        externalId = null
    }

    @JvmStatic
    fun getApiAvailableVersion(): String = "stand-in"
}

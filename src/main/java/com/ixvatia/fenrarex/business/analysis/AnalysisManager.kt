/*
 * Fans analytics calls out to a set of registered reporters, so callers use one object instead of
 * each SDK. Every forwarding method takes the manager's monitor through runSafely, so registration
 * and fan-out never interleave. The manager keeps the logged-in user id and the common-params
 * provider, which later-added reporters pick up. The companion's init, gated on a stored
 * privacy-agreement flag, clears the set and lets each SDK reporter register itself.
 */
package com.ixvatia.fenrarex.business.analysis

import android.app.Application
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.utils.MmkvStore
import app.core.InstallReferrer
import remoteconfig.FirebaseConfigSource
import timber.log.Timber

class AnalysisManager : AnalyticsReporter {
    val reporters = mutableSetOf<AnalyticsReporter>()
    /**
     * Holds the common-params provider; each reporter's provider reads it at every call, so
     * replacing it also affects reporters already added.
     */
    private var baseProperties : (() -> Map<String, Any>)? = null
    private var userId : String? = null

    /**
     * Only serializes on this instance and catches nothing, so an exception from one reporter
     * stops the loop and reaches the caller.
     */
    private fun <T> runSafely( action: () -> T): T {
        synchronized(this) {
            return action()
        }
    }

    override fun login(userId : String) {
        runSafely {
            // Remembered so addReporter can log in reporters registered after this call.
            this.userId = userId
            Timber.v("login $userId")
            reporters.forEach {
                it.login(userId)
            }
        }
    }

    override fun logout() {
        runSafely {
            Timber.v("logout")
            userId = null
            reporters.forEach {
                it.logout()
            }
        }
    }

    override fun setProperty(value: String, name: String) {
        runSafely {
            Timber.v("setProperty $value name = $name")
            reporters.forEach {
                it.setProperty(value, name)
            }
        }
    }

    override fun report( key: String, params: Map<String, Any>?, inActive: Boolean) {
        // Runs outside the lock: for AI function clicks whose function_name contains Hashtag, the
        // whole params map goes to AISceneManager; with null params the name is the string null
        // and nothing is stored.
        if(key=="all_aifunction_click"){
            val functionName = params?.get("function_name").toString()
            if(functionName.contains("Hashtag")){
                AISceneManager.extras = params
            }
        }
        runSafely {
            Timber.v("report $key ")
            params?.let {
                Timber.v("params = $params")
            }
            Timber.tag("AnalysisReporterManager").v("reporters size = ${reporters.size}")
            reporters.forEach {
                it.report(key, params, inActive)
            }
        }
    }

    override fun debugReport(key: String, params: Map<String, Any>?) {
        runSafely {
            Timber.v("[debugReport] key: $key")
            params?.let {
                Timber.v("[debugReport] body: $params")
            }
            reporters.forEach {
                it.debugReport(key, params)
            }
        }
    }

    override fun getId(): String {
        return this.toString()
    }

    override fun openUrl(url: String, scene: Any?) {
        runSafely {
            Timber.v("openUrl url = $url ")
            reporters.forEach {
                it.openUrl(url, scene)
            }
        }
    }

    fun addReporter(reporter: AnalyticsReporter) {
        Timber.v("id = ${reporter.getId()}")
        runSafely {
            // The provider builds a fresh map from the manager's current provider at each call,
            // giving an empty map while none is set.
            reporter.setCommonParams {
                val commonParams = mutableMapOf<String, Any>()
                //追加自定义公共参数
                this.getCommonParams()?.let {
                    commonParams.putAll(it.invoke())
                }
                Timber.v("[Analysis][common-params]: $commonParams")
                return@setCommonParams commonParams
            }
            Timber.v("[Analysis][add reporter]: ${reporter.getId()}[${reporter.getVersion()}]")
            // Duplicates are found by getId, which defaults to toString, so two distinct instances
            // are both added; a duplicate still gets the provider and login.
            val exists = reporters.indexOfFirst {
                it.getId() == reporter.getId()
            } >= 0
            if (!exists) {
                reporters.add(reporter)
            }
            userId?.let {
                reporter.login(it)
            }
        }
    }

    /** An SDK reporter, added through its AnalyticsReporter form. */
    fun addReporter(reporter: AnalyticsEvents) = addReporter(AnalyticsEventsReporter(reporter))

    /** The same as report(key, params), under the name several callers use. */
    fun log(key: String, params: Map<String, Any>?) = report(key, params, false)

    override fun getVersion(): String {
        return "0.0.1"
    }

    override fun getBaseProperties(): Map<String, Any> {
        val baseProperties = mutableMapOf<String, Any>()
        // Reporters are merged in set order, so for a shared key the later reporter's value wins.
        runSafely {
            Timber.v("getBaseProperties ")
            reporters.forEach {
                it.getBaseProperties()?.let {
                    baseProperties.putAll(it)
                }
            }
        }
        return baseProperties
    }

    override fun setCommonParams(commonParams: (() -> Map<String, Any>)?) {
        this.baseProperties = commonParams
    }

    override fun getCommonParams(): (() -> Map<String, Any>)? {
        return baseProperties
    }

    companion object {

        @JvmField val instance = AnalysisManager()

        private var initialized = false

        fun getInstance() : AnalysisManager {
            return instance
        }

        fun init(
            app: Application,
            forceRefresh: Boolean = false,
        ) {
            // Nothing is set up until the privacy flag is true; later calls skip setup unless
            // forceRefresh is passed.
            val hasUserAgree = MmkvStore.getInstance().getBool("cache_key_privacy_policy_agree")
            val canInit = hasUserAgree && (!isInitialized() || forceRefresh)
            if (canInit) {
                // Emptied first because each reporter's init adds a new instance whose id differs,
                // so a forced refresh would otherwise keep the old ones too.
                synchronized(getInstance()) { getInstance().reporters.clear() }
                AppLogReporter.init(BaseApp.requireInstance(), active = true)
                FirebaseReporter.init()
                FirebaseConfigSource.register()
                TikTokReporter.init(BaseApp.requireInstance(),"com.fenrarex.app","YOUR_TIKTOK_APP_ID")
                FacebookReporter.init(BaseApp.requireInstance())
                setInitialized(true)
            }
            // Runs on every agreed call once initialized, including calls that skipped setup.
            if (hasUserAgree && isInitialized()) {
                InstallReferrer.connect(app)
            }
        }

        fun isInitialized(): Boolean {
            return initialized
        }

        fun setInitialized(initialized: Boolean) {
            this.initialized = initialized
        }
    }
}

/*
 * Sets up the app process and, in the main process only, opens the Room database, starts emoji
 * search set-up on a worker thread, and wires routing, React Native bundles, ad SDKs with their
 * consent flags, analytics login and a notification channel. The same object also tracks
 * foreground state. Activity callbacks count started activities and remember the latest started
 * one, and the process-level onStart combines that activity with ImeHelper's keyboard and VIP
 * checks. Static BaseApp fields are set in the constructor, so they exist before attachBaseContext
 * and onCreate run.
 */
package com.ixvatia.fenrarex

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle

import androidx.annotation.RequiresApi
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import adconfig.AdRemoteConfigService

import ads.MobileAdsManager

import app.log.ApmLogger

import app.core.AppConfig as ClientConfig

import com.applovin.sdk.AppLovinPrivacySettings
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ProcessUtils
import com.bytedance.apm.agent.v2.InstructOperationSwitch
import com.facebook.ads.AdSettings
import com.facebook.soloader.SoLoader
import com.unity3d.ads.metadata.MetaData
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.keyboard.AnyApplication
import com.ixvatia.nativec.NativeLib
import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.db.FenrarexRoomDatabase
import com.ixvatia.fenrarex.business.rn.RnNativeBridge
import com.ixvatia.fenrarex.business.ui.GuideActivity
import com.ixvatia.fenrarex.business.ui.GuideToSettingsActivity
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.utils.LanguageUtils
import com.ixvatia.utils.MmkvStore

import emoji.EmojiSearchEngine

import ck.FileUtil

import kotlin.concurrent.thread

import com.ixvatia.fenrarex.utils.TestDeviceIdProvider

import notifier.GeneratingNotifier

import remoteconfig.FirebaseConfigSource

import app.message.BundleInfo
import app.message.RNConfig

import router.Router2

import startup.StartupInitializer

import timber.log.Timber

/**
 * Acts as its own activity-lifecycle callback and process-lifecycle observer. Both are registered
 * in onCreate, and only when ProcessUtils.isMainProcess() passes.
 */
open class FenrarexApplcaition : AnyApplication(), Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {
    companion object {
        val debugMode = AppConfig.DEBUG
        val enabled = true
    }

    lateinit var database: FenrarexRoomDatabase
    var inForeground = false
    private var currentActivity: Activity? = null
    private var startedActivityCount = 0


    /**
     * Runs during construction, ahead of attachBaseContext and onCreate, so code reached from
     * either can already read BaseApp.instance, debug and initialized.
     */
    init {
        BaseApp.instance = this
        BaseApp.debug = debugMode
        BaseApp.initialized = enabled
        InstructOperationSwitch.sPageLoadSwitch = true
    }

    override fun attachBaseContext(base: Context){
        // The base context is passed through LanguageUtils.wrap before the superclass stores it,
        // so resources resolved through this Application come from whatever context LanguageUtils
        // returns.
        super.attachBaseContext(LanguageUtils.wrap(base))
    }

    /**
     * Registers one high-importance channel whose id and display name come from string resources,
     * with badges shown. Because of the SDK check inside, nothing happens on releases before O.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val id = StringUtils.getString(R.string.default_notification_channel_id)
            val name: CharSequence = StringUtils.getString(R.string.default_notification_channel_name)
            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(id,name,importance)
            mChannel.setShowBadge(true)
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }
    }


    /**
     * Sets consent and data-use flags for the AppLovin, Unity and Facebook ad SDKs, and swallows
     * any exception so a failure here does not stop onCreate. The method is open so a subclass can
     * replace it. Each Unity key is written through its own MetaData object and committed
     * separately.
     */
    open fun setupAdConsent() {
        try {
            // 初始化文件工具类
            FileUtil.setApplication(this)

            // 设置隐私和数据使用选项
            // AppLovin SDK 配置
            AppLovinPrivacySettings.setHasUserConsent(true, this)
            AppLovinPrivacySettings.setDoNotSell(true, this)

            // Unity Ads 配置
            val unityMetaData = MetaData(this)
            unityMetaData.set("gdpr.consent", true)
            unityMetaData.commit()

            val unityMetaData2 = MetaData(this)
            unityMetaData2.set("privacy.consent", true)
            unityMetaData2.commit()

            // Facebook Audience Network SDK 配置
            AdSettings.setDataProcessingOptions(arrayOf("EU", "LDU"))
            AdSettings.setDataProcessingOptions(arrayOf("CCPA"))

        } catch (e: Exception) {

        }
    }


    fun initReserved() {
    }

    /**
     * Initialises the MMKV store and logs its root directory. An exception is only logged at
     * verbose level, and start-up continues.
     */
    fun initMmkv() {
        try {
            val rootDir : String = MmkvStore.getInstance().init(this)
            Timber.v("initMMKV success rootDir : $rootDir")
        } catch (e: Exception) {
            Timber.v("initMMKV Exception : $e")
        }
    }

    /**
     * SoLoader is initialised first. A ClientConfig then receives credentials from NativeLib, and
     * those values feed the RNConfig. The bundle list holds a single BundleInfo, and the bundle
     * name uses the same TestDeviceIdProvider value.
     */
    fun initReactNative() {
        SoLoader.init(this, false)

        val n: NativeLib = NativeLib()
        val appConfig = ClientConfig()
        appConfig.secret = n.rs()
        appConfig.username = n.ru()

        // 初始化 RN
        BundleManager.run {
            init(
                application = this@FenrarexApplcaition,
                config = RNConfig().apply {
                    bundleInfos = mutableListOf(BundleInfo(TestDeviceIdProvider.getDeviceId(), null))

                    // Bundle auto-update is off when the config is flagged isInWhiteNameList and
                    // on otherwise.
                    enableBundleAutoUpdate = !appConfig.isInWhiteNameList
                    networkSecret = appConfig.secret
                    networkUsername = appConfig.username

                    // Each main-app scheme gets an -rn suffix, so a scheme foo becomes foo-rn.
                    schemes = appConfig.mainAppSchemes.map { "$it-rn" }

                    // devMode is only ever turned on here; when BaseApp.debug is false, it keeps
                    // the RNConfig default.
                    if (BaseApp.debug) {
                        devMode = true
                    }

                },

                delegate = RnNativeBridge(),
                bundleName = TestDeviceIdProvider.getDeviceId()
            )
        }
    }

    override fun onCreate() {
        super<AnyApplication>.onCreate()
        // When ProcessUtils.isMainProcess() is false, nothing below runs. The database then stays unset, and reading
        // it throws.
        if(ProcessUtils.isMainProcess()) {
            database = FenrarexRoomDatabase.getDatabase(this)
            // Emoji search set-up runs on a new plain thread, so it overlaps the rest of onCreate
            // and may finish after activities have started.
            thread{
                EmojiSearchEngine.init(this@FenrarexApplcaition)
            }
            StartupInitializer.init(this)

            // Both registrations pass this object, so the activity callbacks and onStart below
            // fire only when onCreate took the main-process branch.
            registerActivityLifecycleCallbacks(this)
            // 注册应用程序生命周期观察者
            ProcessLifecycleOwner.get().lifecycle.let {
                it.addObserver(this@FenrarexApplcaition)
            }

            MobileAdsManager.initAppOpenAdManager()
            initMmkv()

            LanguageUtils.init(this)
            initReserved()

            // APM 日志回调不做处理
            ApmLogger.addApmLogger(debugMode) { logLvl, tag, log ->
            }
            GeneratingNotifier.init(this)

            Router2.init(this)
            initReactNative()



            // For a logged-in session, this attaches a Firebase threshold listener and logs the
            // cached user into analytics. The id goes through toString, so a missing user or id is
            // sent as the text null.
            UserSessionManager.run {
                if (isLoggedIn()) {
                    FirebaseConfigSource.instance.addFETFThresholdChangeListener()
                    AnalysisManager.Companion.getInstance().login(cachedUser?.userId.toString())
                }
            }
            // 初始化广告
            MobileAdsManager.setAdmobRemoteConfigService(AdRemoteConfigService())

            // 设置广告SDK的隐私和数据使用选项
            setupAdConsent()

            createNotificationChannel2()

        }


    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        Timber.v("销毁 $activity")
        // Clears the tracked activity only when the stored activity itself is destroyed.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // Resumed also sets the flag, but leaves the started-activity counter unchanged.
        inForeground = true
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {
        // This is true while at least one activity is started, based on a count of started
        // activities.
        startedActivityCount++
        inForeground = true
        // While MobileAdsManager reports an app-open ad as showing, the previously tracked
        // activity is kept instead of being replaced by the one starting now.
        if (!MobileAdsManager.isAppOpenAdShowing()) {
            currentActivity = activity
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Example: A starts (count 1), B starts (2), A stops (1, still in foreground), B stops (0,
        // inForeground becomes false).
        startedActivityCount--
        inForeground = startedActivityCount > 0
    }


    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)

    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        // show is true only when there is a tracked activity that is neither guide screen, this
        // app's keyboard is among the enabled input methods, and no VIP is active. When show is
        // true, the method only logs the activity, its finishing state and the top activity
        // reported by ActivityUtils.
        val show = currentActivity != null
                && currentActivity !is GuideActivity && currentActivity !is GuideToSettingsActivity
                && ImeHelper.instance.isImeEnabled(this) && ImeHelper.instance.isAdAllowed()
        if (show) {
            Timber.v("应用切换到前台后 执行广告 $currentActivity ${currentActivity?.isFinishing}  ${com.blankj.utilcode.util.ActivityUtils.getTopActivity()}")
        }
    }
}

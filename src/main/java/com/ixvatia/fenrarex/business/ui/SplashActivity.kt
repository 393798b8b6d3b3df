/*
 * Runs the launch screen. It closes duplicate launcher starts and logs any incoming link, then
 * waits for the privacy-policy callback before starting analytics, the input method helper and a
 * React preload. The flow then splits three ways: a first run goes to the guide, and a device
 * without both the input method and the full keyboard enabled goes to the settings guide.
 * Otherwise the app goes to the main screen, either directly when no app-open ad id exists or
 * after a five-second countdown while the ad loads. The countdown timer is kept in a field so
 * onDestroy can cancel it.
 */
package com.ixvatia.fenrarex.business.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.google.android.gms.ads.MobileAds
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.ImeHelper
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.analysis.AppLogReporter
import com.ixvatia.fenrarex.business.analysis.FacebookReporter
import com.ixvatia.fenrarex.business.analysis.FirebaseReporter
import com.ixvatia.fenrarex.business.analysis.TikTokReporter
import com.ixvatia.fenrarex.business.utils.PrivacyPolicyManager
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.fenrarex.business.vm.SplashViewModel
import com.ixvatia.fenrarex.databinding.ActivitySplashBinding
import com.ixvatia.fenrarex.utils.LanguageUtils
import com.ixvatia.utils.MmkvStore
import ads.MobileAdsManager
import ads.OnShowAdCompleteListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import launcher.ReactPreloader
import app.core.InstallReferrer
import timber.log.Timber
import remoteconfig.FirebaseConfigSource
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity<ActivitySplashBinding>() {
    
    /**
     * Created lazily on first access and scoped to this activity, so it survives configuration
     * changes.
     */
    private val viewModel : SplashViewModel by viewModels<SplashViewModel>()
    /**
     * Whole seconds remaining, rounded up by onTick and set to 0 in onFinish.
     */
    private var secondsLeft = 0L
    private val countdownMillis = 5000L
    private var countdownTimer: CountDownTimer? = null
    override fun getStatusBarColorRes(): Int = R.color.colorTransparent

    override fun attachBaseContext(newBase: Context?) {
        // The double-bang throws if a null context arrives; the wrapped context becomes the base,
        // so resource lookups in this activity go through it.
        super.attachBaseContext(LanguageUtils.wrapContext(newBase!!))
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // Cleared before super.onCreate so the window paints no background of its own under the
        // splash layout.
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
        
        // 处理冷启动场景下的Schemas、Query Params和Specific Key
        if (!isTaskRoot) {
            val intent = intent
            // Reached when this activity is not the root of its task; a plain launcher start then
            // just finishes, returning the user to the screen already running, while link and
            // other intents fall through.
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                // 如果Activity不是任务根且Intent是主入口，则关闭当前Activity
                finish()
                return
            }
        }
        // 检查Intent中是否带有Schemas(Uri)
        val uri = intent?.data
        if (uri != null) {
            // 如果有Schemas，解析Query Parameters
            val path = uri.path
            // getQueryParameter gives null when no "key" parameter is present, and the parsed
            // parts go to the verbose log.
            val query = uri.query
            
            // 从Query中取名为"key"的参数
            val specificKey = uri.getQueryParameter("key")
            
            // 打印Uri信息
            Timber.v("Scheme: ${uri.scheme}, Host: ${uri.host}, Path: $path")
            Timber.v("Query: $query, Specific Param: $specificKey")
        }
        
    }
    
    private fun observeLoginInfo() {
        viewModel.loginInfo.observe(this) {

        }
    }

    private fun startCountdown() {

        // Ticks about once per second over 5000 ms; the main screen is opened only from the
        // listener's onComplete, so leaving the splash waits until the ad manager reports
        // completion.
        val timer = object : CountDownTimer(countdownMillis, 1000) {
            override fun onFinish() {
                secondsLeft = 0
                // 显示完成广告
                MobileAdsManager.showAppOpenAd(this@SplashActivity, object : OnShowAdCompleteListener {
                    override fun onComplete() {
                        Timber.v("广告展示完毕 }")
                        goToMain()
                    }
                })

            }

            override fun onTick(millisUntilFinished: Long) {
                // toSeconds truncates, so the +1 rounds up: 4998 ms gives 4 + 1 = 5, and 999 ms
                // gives 0 + 1 = 1.
                secondsLeft = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1
            }
        }
        countdownTimer = timer
        timer.start()

    }
    
    override fun initView() {
        Timber.v("启动---->")
        
        // 检查隐私协议是否已同意
        PrivacyPolicyManager.showPrivacyPolicy(this) {
            // 隐私政策已接受，继续初始化流程
            Timber.v("启动页面 $viewModel")
            // 初始化埋点框架
            AnalysisManager.init(application)

            // 初始化输入法
            ImeHelper.init()

            Timber.v("------> ")

            // 预加载 React 容器
            val host = findViewById<FrameLayout>(R.id.reactPreLoad)
            ReactPreloader.preload(this, host)

            if (ImeHelper.isFirstRun()) {
                // 首次启动 跳转至 出现的第一个Activity页面
                ImeHelper.markFirstRunDone()
                MmkvStore.getInstance().putBool("cache_key_first_run", true)
                RouterPaths.navigateToGuide()
                finish()
            } else {
                // 非首次启动走正常启动流程 需要判断 输入法是否开启 和 全键盘是否开启
                val isImeEnable = ImeHelper.isImeEnabled(application)
                when {
                    // Comparing with true lets only an explicit true pass; any other result, or a
                    // disabled full keyboard, sends the user to the settings guide instead.
                    isImeEnable == true && ImeHelper.isFullKeyboardEnabled() -> {
                        // A null or empty id skips both the countdown and the ad, going straight
                        // to the main screen.
                        val adUnitId = MobileAdsManager.getAppOpenAdId()
                        // 检查广告ID是否为空
                        if (adUnitId.isNullOrEmpty()) {
                            // 广告ID为空，直接执行主流程
                            goToMain()
                        } else {
                            // 广告ID不为空，执行广告流程
                            onSplashReady()
                        }
                    }

                    else -> {
                        // 跳转至 引导页 Activity
                        RouterPaths.navigateToGuideToSettings()
                        finish()
                    }
                }
            }
        }

        // Runs as soon as showPrivacyPolicy returns, without waiting for the acceptance callback.
        observeLoginInfo()

    }

    /**
     * Clears the registered reporters first so a repeated call does not register them twice. Each
     * reporter is then set up in turn, with the TikTok setup posted to the UI thread. An exception
     * thrown inside the try skips the later steps and is only logged.
     */
    private fun initAnalytics(){
        Timber.tag("ANALYSIS_REPORTER").v("埋点框架初始化 ${Thread.currentThread().name}")

        try {
            AnalysisManager.instance.reporters.clear()
            AppLogReporter.init(BaseApp.requireInstance(),active = true)
            FirebaseReporter.init()
            FirebaseConfigSource.register()
            runOnUiThread {
                TikTokReporter.init(BaseApp.requireInstance(),"YOUR_APP_ID","YOUR_TIKTOK_APP_ID")
            }
            FacebookReporter.init(BaseApp.requireInstance())
            InstallReferrer.connect(application)
        }catch (e : Exception){
            Timber.v("e = ${e.message}")
        }

    }

    override fun isStatusViewNeeded(): Boolean {
        return false
    }

    /**
     * The countdown and ad loading start together, giving the ad up to five seconds to load before
     * onFinish asks to show it.
     */
    private fun onSplashReady() {
        Timber.v("Google Mobile Ads SDK Version: ${MobileAds.getVersion()}")
        startCountdown()
        loadAds()
    }

    /**
     * 必须先初始化再加载广告
     */
    private fun loadAds() {

        Timber.v("开始加载广告")
        // initialize runs on an IO thread, and loadAppOpenAd is posted to the UI thread only after
        // initialize returns, which keeps the order the KDoc requires.
        CoroutineScope(Dispatchers.IO).launch {
            MobileAdsManager.initialize(this@SplashActivity)
            runOnUiThread {
                MobileAdsManager.loadAppOpenAd(this@SplashActivity)
            }
        }
    }

    private fun goToMain() {
        // 跳转到主页面
        RouterPaths.navigateToMain()
        // Finishing after navigation keeps the splash off the back stack, so Back from the main
        // screen does not return here.
        finish()
    }

    override fun onDestroy() {
        // Cancelling keeps a pending onFinish from trying to show the ad on a destroyed activity,
        // and nulling drops the timer reference.
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDestroy()
    }
}

/*
 * Application class: after the base class's normal startup, setupAdConsent configures the shared
 * HTTP client, routes Glide image loading through it, starts analytics and turns on screen-size
 * adaptation. initHttp runs before initGlide, and initGlide asks HttpClientProvider for a client
 * for the same base URL. onCreate skips the base class's startup entirely when running in a
 * ProcessPhoenix restart process.
 */
package com.fenrarex.app

import android.app.Activity
import app.core.ApiEnvironment
import app.core.InstallReferrer
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation
import com.fenrarex.app.http.HeaderInterceptor
import com.fenrarex.app.http.LoginInterceptor
import com.ixvatia.fenrarex.FenrarexApplcaition
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.jakewharton.processphoenix.ProcessPhoenix
import dagger.hilt.android.HiltAndroidApp
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener
import me.jessyan.autosize.utils.AutoSizeLog
import network.client.HttpClientProvider
import okhttp3.OkHttpClient
import timber.log.Timber
import java.io.InputStream
import java.util.Locale

@HiltAndroidApp(FenrarexApplcaition::class)
class App : Hilt_App() {

    override fun setupAdConsent() {
        super.setupAdConsent()
        // Keep initHttp ahead of initGlide so the provider is configured before Glide requests a
        // client from it.
        initHttp()
        initGlide()
        AnalysisManager.init(this)
        initAutoSize()
    }

    override fun onCreate() {
        Timber.d("判断重启进程 ${ProcessPhoenix.isPhoenixProcess(this)}")
        // In the ProcessPhoenix restart process, returning before super.onCreate skips all of the
        // base class's initialization for that process.
        if (ProcessPhoenix.isPhoenixProcess(this)) {
            return
        }
        super.onCreate()
    }

    override fun onTerminate() {
        super.onTerminate()
        // Closes the InstallReferrer connection when the application terminates.
        InstallReferrer.disconnect()
    }

    private fun initHook() {
    }

    private fun initAutoSize() {
            // Enables adaptation for custom fragments and fixes the app-private font scale at 1,
            // and the listener refreshes the screen size before each adaptation.
            AutoSizeConfig.getInstance().setCustomFragment(true).setPrivateFontScale(1f).setOnAdaptListener(AutoSizeListener())

        initHook()
    }

    private fun initGlide() {
        // Replaces Glide's GlideUrl-to-InputStream loader, so image downloads use the OkHttp
        // client that HttpClientProvider gives for the API base URL.
        Glide.get(this).registry.replace(
            GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(HttpClientProvider.provideClient(ApiEnvironment.getBaseUrl()))
        )
    }

    private fun initHttp() {
        Timber.d("inithttp")
        // The interceptors are passed as a list in the order LoginInterceptor, HeaderInterceptor,
        // and OkHttpConfigurer is what turns the builder into the client.
        HttpClientProvider.init(
            this,
            FenrarexApplcaition.debugMode,
            ApiEnvironment.getBaseUrl(),
            arrayListOf(LoginInterceptor(), HeaderInterceptor()),
            OkHttpConfigurer,
        )
    }

    /**
     * Builds the final OkHttpClient through OkHttp3Instrumentation.build instead of calling
     * builder.build() directly.
     */
    object OkHttpConfigurer : (OkHttpClient.Builder) -> OkHttpClient {
        override fun invoke(builder: OkHttpClient.Builder): OkHttpClient =
            OkHttp3Instrumentation.build(builder)
    }

    class AutoSizeListener : onAdaptListener {
        override fun onAdaptBefore(target: Any, activity: Activity) {
            // Screen width and height are re-read before every adaptation, so each activity or
            // fragment is adapted against the current screen size.
            AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenWidth())
            AutoSizeConfig.getInstance().setScreenHeight(ScreenUtils.getScreenHeight())
            AutoSizeLog.d(
                String.format(
                    Locale.ENGLISH, "%s onAdaptBefore!", target.javaClass.name
                )
            )
        }

        override fun onAdaptAfter(target: Any, activity: Activity) {
            AutoSizeLog.d(
                String.format(
                    Locale.ENGLISH, "%s onAdaptAfter!", target.javaClass.name
                )
            )
        }

    }
}

/*
 * Builds React Native instance managers and starts one component before it is displayed. preload()
 * clears the cache, creates one manager for CoinVault_CollectCoins and one for CoinVault_Recharge,
 * and makes the CollectCoins one the shared manager. It then mounts a ReactRootView running that
 * component inside the given FrameLayout, with an event listener that unmounts it. getManager
 * serves later lookups by component name. Every manager is configured through createManager.
 */
package launcher

import android.annotation.SuppressLint
import android.app.Application
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState
import com.ixvatia.base.mvvm.BaseApp
import java.io.File
import launcher.CoinVaultEvents.ReactNativeComponent
import reactnative.ReactConfig
import timber.log.Timber

object ReactPreloader {

    /**
     * Shared fallback for getManager; preload() points it at the CollectCoins manager.
     */
    @SuppressLint("StaticFieldLeak")
    var manager: ReactInstanceManager? = null
    private val managers: HashMap<String, ReactInstanceManager> = hashMapOf()

    //销毁RN
    private fun destroyReactView(
        activity: AppCompatActivity,
        rootView: ReactRootView,
        reactView: ReactRootView,
    ) {
        Timber.v("bundle 加载完成")
        try {
            // The host is destroyed before the view is unmounted, and a failure in either step is
            // only logged.
            manager?.onHostDestroy(activity)
            rootView.unmountReactApplication()
        } catch (e: Exception) {
            Timber.v("e = ${e.message}")
        }
    }

    /**
     * Only drops the map entries; the old managers get no destroy call here.
     */
    private fun clearCache() = managers.clear()

    /**
     * 创建 manager
     */
    fun createManager(
        application: Application,
        config: ReactConfig,
    ): ReactInstanceManager {
        // Developer support follows BaseApp.debug, and the instance starts in the BEFORE_CREATE
        // lifecycle state.
        return ReactInstanceManager.builder()
            .setApplication(application)
            .setJSBundleFile(config.jsBundlePath)
            .setJSMainModulePath("index")
            .addPackages(config.packages)
            .setUseDeveloperSupport(BaseApp.debug)
            .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
            .build()
    }

    /**
     * 获取 manager
     */
    fun getManager(
        componentName: String,
        activity: AppCompatActivity,
    ): ReactInstanceManager? {
        // Lookup order is the cached entry for the name, then the shared manager, then a new
        // manager with the CollectCoins config. Before preload both are empty, so each call builds
        // a new manager that is not cached.
        return managers[componentName] ?: manager ?: createManager(
            activity.application,
            createConfig()
        )
    }

    /**
     * 创建一个config，保存默认数据
     */
    fun createConfig(
        componentName: ReactNativeComponent = ReactNativeComponent.CoinVault_CollectCoins,
    ): ReactConfig {
        return ReactConfig(componentName)
    }

    /**
     * jsbundle 是否有效
     */
    fun isBundleValid(jsBundlePath: String?): Boolean {
        if (jsBundlePath.isNullOrEmpty()) {
            return false
        }

        val file = File(jsBundlePath)
        // A missing or zero-length file counts as invalid.
        if (!file.exists() || file.length() <= 0) {
            return false
        }
        return true
    }

    fun createDefaultManager(activity: AppCompatActivity): ReactInstanceManager {
        return createManager(activity.application, createConfig())
    }

    /**
     * 预加载RN
     */
    fun preload(activity: AppCompatActivity, preloadView: FrameLayout) {
        // Clearing first means a repeated preload replaces both entries rather than keeping the
        // previous ones.
        clearCache()
        managers["CoinVault_CollectCoins"] = createManager(
            activity.application,
            createConfig(ReactNativeComponent.CoinVault_CollectCoins)
        )
        managers["CoinVault_Recharge"] = createManager(
            activity.application,
            createConfig(ReactNativeComponent.CoinVault_Recharge)
        )
        manager =
            getManager("CoinVault_CollectCoins", activity) ?: return
        val startReactApplication = ReactRootView(activity)
        startReactApplication.id = -1
        // The module name passed here must match a component that the bundle registers.
        startReactApplication.startReactApplication(
            manager,
            "CoinVault_CollectCoins",
            CoinVaultEvents.buildInitialProps(ReactNativeComponent.CoinVault_CollectCoins)
        )

        startReactApplication.setEventListener { reactView ->
            destroyReactView(activity, startReactApplication, reactView)
        }
        preloadView.addView(startReactApplication)
    }
}

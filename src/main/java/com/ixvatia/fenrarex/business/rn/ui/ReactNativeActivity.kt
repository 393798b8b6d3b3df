/*
 * Hosts a React Native component, chosen by an intent extra, inside an activity and ties React's
 * host lifecycle, back handling and a JS message channel to it. onCreate gets a preloaded or
 * default ReactInstanceManager and starts a ReactRootView before calling super.onCreate. initView
 * then places that root view under a native back button. Observers registered in onStart listen to
 * global channel LiveData; once the channel reports ready, incoming JS method calls are sent to
 * NativeAction handlers. showMessage and clearMessage drive messageLiveData, which observeUiEvents
 * turns into a toast or a loading dialog.
 */
package com.ixvatia.fenrarex.business.rn.ui

import bridge.ActionModel
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.WindowCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.bridge.PushClient
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.didi.drouter.annotation.Router
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.ixvatia.base.R as BaseR
import com.ixvatia.reactnative.core.FirstFrameTimer
import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.reactnative.core.bridge.UILifecycle
import com.ixvatia.reactnative.core.bridge.YSRNMessageChannel
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.coins.CoinsManager
import com.ixvatia.fenrarex.business.pay.PurchaseManager
import com.ixvatia.fenrarex.business.rn.action.actions.NativeAction
import com.ixvatia.fenrarex.business.ui.dialog.LoadingDialogHolder
import com.ixvatia.fenrarex.databinding.ActivityReactNativeBinding
import common.CodedException
import common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import launcher.CoinVaultEvents
import launcher.ReactPreloader
import dagger.hilt.android.AndroidEntryPoint
import notifier.GeneratingNotifier
import timber.log.Timber

/**
 * Acts as React's back-button handler and as the ActionModel through which native actions show or
 * clear messages on this screen.
 */
@AndroidEntryPoint
@Router(path = "/fenrarex/reactNativePage")
class ReactNativeActivity : Hilt_ReactNativeActivity<ActivityReactNativeBinding>(),
    DefaultHardwareBackBtnHandler,
    ActionModel {
    private var rootView: com.facebook.react.ReactRootView? = null
    private var reactInstanceManager: com.facebook.react.ReactInstanceManager? = null
    /**
     * Last YSRNMessageChannel returned by getMessageChannel; when a different instance appears,
     * this one is torn down with setdown before being replaced.
     */
    private var cachedMessageChannel: app.bridge.PushClient? = null
    private var defaultMessageChannel: app.bridge.PushClient? = null
    /**
     * Set in onCreate; initView logs the time elapsed since then as the startup duration.
     */
    var startTimeMillis: Long = 0

    companion object {
        const val EXTRA_COMPONENT_NAME = "react_native_params_by_component_name"
        const val EXTRA_COINS_INSUFFICIENT = "react_native_params_by_coins_insufficient"
    }

    /**
     * The no-op observers are kept as fields so unregisterObservers can remove the same instances
     * that observeForever attached.
     */
    private val noopObserverFirst: Observer<String> = Observer {

    }
    private val noopObserverSecond: Observer<String> = Observer {

    }
    private val noopObserverThird: Observer<String> = Observer {

    }
    /**
     * Only the "destroyModule" value triggers anything. The LiveData is reset to "" first, so the
     * stale value is ignored by the empty check instead of closing a later screen.
     */
    private val destroyModuleObserver = Observer<String> {
        if (it.isEmpty()) return@Observer
        when (it) {
            "destroyModule" -> {
                MainScope().launch(Dispatchers.Main) {
                    Timber.v("收到了返回的事件")
                    UILifecycle.nativeModuleLiveData.postValue("")
                    onBackPressed()
                }
            }
        }
    }
    /**
     * Null or an empty map means no message and dismisses the loading dialog; otherwise the map
     * carries "type" and "content" keys.
     */
    private val messageLiveData = MutableLiveData<Map<String, String>?>(null)

    val messageData: LiveData<Map<String, String>?>
        get() = messageLiveData

    var pageType: launcher.CoinVaultEvents.ReactNativeComponent =
        launcher.CoinVaultEvents.ReactNativeComponent.CoinVault_CollectCoins

    override fun getStatusBarColorRes(): Int = R.color.colorTransparent


    /**
     * The message observer is lifecycle-bound, so it stops when the activity is destroyed, unlike
     * the global observers.
     */
    private fun observeUiEvents() {
        messageData.observe(this) { data ->
            if (data.isNullOrEmpty()) {
                LoadingDialogHolder.dismissOnUiThread()
            } else {
                showToastOrLoading(data)
            }
        }
        val back = requireBinding().back
        back.setOnClickListener {
            val lastClickTag = back.getTag(BaseR.id.id_tag_click)
            // ignore clicks within 600 ms of the previous one
            if (lastClickTag != null &&
                SystemClock.elapsedRealtime() - lastClickTag.toString().toLong() <= 600
            ) {
                return@setOnClickListener
            } else {
                // The timestamp is stored only for accepted clicks, so the 600 ms window counts
                // from the last accepted one. Clicks at 1000, 1400 and 1700 ms: 1400 is dropped
                // (400 ms), 1700 is accepted (700 ms).
                back.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            }

            onBackPressed()
        }
    }


    /**
     * Looks up the channel native module in the current React context. It returns
     * defaultMessageChannel when there is no context or module.
     */
    fun getMessageChannel(): PushClient? {
        val reactContext = reactInstanceManager?.currentReactContext
        Logger.log(
            "reactContext = ${reactContext == null} mReactInstanceManager = $reactInstanceManager"
        )
        val ysrnMessageChannel = reactContext?.getNativeModule(YSRNMessageChannel::class.java)
        if (ysrnMessageChannel != null) {
            if (cachedMessageChannel != ysrnMessageChannel) {
                cachedMessageChannel?.setdown()
                cachedMessageChannel = null
            }
            cachedMessageChannel = ysrnMessageChannel
            return ysrnMessageChannel
        }
        return defaultMessageChannel
    }


    /**
     * Only "toast" and "loading" are handled; any other type does nothing.
     */
    fun showToastOrLoading(data: Map<String, String>) {
        val type = data["type"]
        var content: CharSequence? = data["content"]
        when (type) {
            "toast" -> {
                // Null or zero-length content becomes null, so an empty toast is never shown.
                content = (if (content?.length ?: 0 <= 0) null else content)
                content?.let {
                    GeneratingNotifier.show(it)
                }
            }

            "loading" -> {
                LoadingDialogHolder.showLoading(this)
            }
        }
    }

    /**
     * Called on every onStart. observeForever keeps these observers active whatever the lifecycle
     * state until unregisterObservers runs in onDestroy. Re-adding the same observer instance is
     * ignored by LiveData.
     */
    fun registerObservers() {
        YSRNMessageChannel.channelWillReadyLiveData.observeForever(noopObserverFirst)
        YSRNMessageChannel.tryUnloadModuleLiveData.observeForever(noopObserverSecond)
        YSRNMessageChannel.crashModuleLiveData.observeForever(noopObserverThird)
        YSRNMessageChannel.messageChannelDidReadyLiveData.observeForever(messageChannelDidReadyObserver)
        UILifecycle.nativeModuleLiveData.observeForever(
            destroyModuleObserver
        )
    }

    /**
     * If a message is already shown, it is cleared at once and the new one is posted 300 ms later.
     * The observer thus sees null (dismissing any loading dialog) before the new map. With no
     * message shown, the delay is 0. Missing keys default to empty content and type "toast", which
     * displays nothing.
     */
    override fun showMessage(data: Map<String, Any>) {
        val duration = if (messageLiveData.value != null) {
            messageLiveData.value = null
            300
        } else {
            0
        }
        Handler(Looper.getMainLooper()).postDelayed({

                val content = data["content"] as? String ?: ""
                val type = data["type"] as? String ?: "toast"
                messageLiveData.value = mapOf(
                    "content" to content,
                    "type" to type
                )
        }, duration.toLong())
    }


    override fun clearMessage() {
        messageLiveData.value = null
    }

    /**
     * React calls this when JS does not consume the back press, so the activity's default back
     * behaviour runs.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
        reactInstanceManager?.onBackPressed()
    }

    /**
     * With a manager, the back press goes to React first so JS screens can handle it; without one,
     * the activity handles it directly.
     */
    override fun onBackPressed() {
        if (reactInstanceManager == null) {
            super.onBackPressed()
        } else {
            reactInstanceManager?.onBackPressed()
        }
    }

    /**
     * The React root view is built and started before super.onCreate. If the component extra is
     * missing, the activity finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        WindowCompat.setDecorFitsSystemWindows(window, false) //把状态栏放到contentView里面去
        startTimeMillis = System.currentTimeMillis()

        // 开启首屏计时
        FirstFrameTimer.markStart()
        intent.getStringExtra(EXTRA_COMPONENT_NAME)?.let { componentName ->
            val coinsInsufficient = intent.getBooleanExtra(EXTRA_COINS_INSUFFICIENT, false)
            // valueOf throws IllegalArgumentException if the extra is not a ReactNativeComponent
            // constant name.
            pageType = launcher.CoinVaultEvents.ReactNativeComponent.valueOf(componentName)
            reactInstanceManager = ReactPreloader.getManager(
                componentName,
                this
            )
            // Falls back to a default manager when no preloaded one exists for this component.
            reactInstanceManager = reactInstanceManager ?: ReactPreloader.createDefaultManager(
                this
            )
            if (reactInstanceManager == null) {
                Timber.v("依然创建不了react manager")
                return
            }

            reactInstanceManager?.addReactInstanceEventListener {
                BundleManager.reportModuleInit(null)
            }
            rootView = com.facebook.react.ReactRootView(this)
            rootView?.startReactApplication(
                reactInstanceManager,
                componentName,
                launcher.CoinVaultEvents.buildInitialProps(pageType, coinsInsufficient)
            )
            // Passing null discards any saved state rather than restoring it.
            super.onCreate(null)
            PurchaseManager.initBillingEnvironment()
        } ?: finish()
    }

    /**
     * The try block makes sure a failure in React teardown still lets super.onDestroy and observer
     * removal run. Clearing nativeModuleLiveData stops a pending "destroyModule" from reaching
     * another screen.
     */
    override fun onDestroy() {
        try {
            rootView?.unmountReactApplication()
            UILifecycle.nativeModuleLiveData.postValue("")
            reactInstanceManager?.onHostDestroy(this)
            BundleManager.updateHost(null)
        } catch (e: Exception) {
            Timber.v("e = ${e.message}")
        }
        super.onDestroy()
        unregisterObservers()
    }

    override fun onPause() {
        super.onPause()
        Timber.v("onPause")
        reactInstanceManager?.onHostPause(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.v("onResume")
        reactInstanceManager?.onHostResume(this, this)
        // On each resume, JS receives the current coin balance so the page can refresh after
        // returning from other screens.
        getMessageChannel()?.sendPush(
            "viewDidUpdate",
            mapOf(
                "initCoins" to CoinsManager.currentCoins(),
                "hideNavigationBack" to false,
                "source" to "app"
            )
        )
    }

    override fun onStart() {
        super.onStart()
        registerObservers()
    }

    fun unregisterObservers() {
        YSRNMessageChannel.channelWillReadyLiveData.removeObserver(noopObserverFirst)
        YSRNMessageChannel.tryUnloadModuleLiveData.removeObserver(noopObserverSecond)
        YSRNMessageChannel.crashModuleLiveData.removeObserver(noopObserverThird)
        UILifecycle.nativeModuleLiveData.removeObserver(
            destroyModuleObserver
        )
        YSRNMessageChannel.messageChannelDidReadyLiveData.removeObserver(
            messageChannelDidReadyObserver
        )
    }

    fun getSupportMethods(): Array<String> = NativeAction.supportMethods().toTypedArray()

    /**
     * Once the channel reports ready, it registers the supported method names. Each incoming call
     * is resolved with NativeAction.fromMethod. Unknown methods fail with code -110003; known ones
     * run their handler with this activity as context.
     */
    private val messageChannelDidReadyObserver: Observer<String> =  Observer<String> {
        val apis = getSupportMethods()
        Logger.log("messageChannelDidReadyObserver: $it messageChannel = ${getMessageChannel()}")
        getMessageChannel()?.setupWithSupportMethods(apis) { method, param, success, answer, failure ->
            val action = NativeAction.fromMethod(method)
            Timber.v("receive message: $method action: $action")
            if (action == null) {
                Timber.v("action : $action")
                failure?.invoke(
                    CodedException(
                        -110003,
                        "not support method $method"
                    )
                )
            } else {
                Timber.v("start doIt")
                action.handler()?.handle(param, success, answer, failure, this@ReactNativeActivity)
            }
        }
    }

    /**
     * The root view is inserted at index 0 so the back button stays drawn above the React content.
     */
    override fun initView() {
        val binding = requireBinding()
        binding.root.addView(rootView, 0)
        // Only the CollectCoins page shows the native back button, and only while the screen stack
        // holds exactly one screen. Deeper screens hide it.
        if (pageType == launcher.CoinVaultEvents.ReactNativeComponent.CoinVault_CollectCoins) {
            binding.back.post {
                binding.back.visibility = View.VISIBLE
            }
            val fragmentCallback = ScreenStackFragmentCounter { stackCount ->
                Timber.v("ScreenStackFragmentCounter: $stackCount")
                if (stackCount == 1) {
                    binding.back.post {
                        binding.back.visibility = View.VISIBLE
                    }
                } else {
                    binding.back.post {
                        binding.back.visibility = View.GONE
                    }
                }
            }
            supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallback, true)
            // Posted so the layout params exist. The margins are 15 dp left and status bar height
            // minus 10 px top; for example, a 72 px status bar gives a 62 px top margin.
            binding.back.post {
                Timber.v("top = ${BarUtils.getStatusBarHeight()}")
                val layoutParams = binding.back.layoutParams as FrameLayout.LayoutParams
                layoutParams.setMargins(
                    SizeUtils.dp2px(15f),
                    BarUtils.getStatusBarHeight() - 10,
                    0,
                    0
                )
                binding.back.layoutParams = layoutParams
            }
        } else {
            binding.back.post {
                binding.back.visibility = View.GONE
            }
        }
        Timber.v("启动时间 " + (System.currentTimeMillis() - startTimeMillis))
        observeUiEvents()
    }

    override fun isStatusViewNeeded() = false
}

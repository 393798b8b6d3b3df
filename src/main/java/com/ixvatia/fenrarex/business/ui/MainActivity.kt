/*
 * Hosts the app's two bottom tabs in a navigation host and opens whichever tab the launching
 * intent names. On creation, initView starts the React Native bundle setup, registers a watcher on
 * the system's default input method, logs the intent extras, navigates to the requested tab and
 * then hooks the radio group so each later tab change vibrates, clears the old selection and
 * navigates. Every resume re-runs billing setup and language application, then either asks Google
 * Play services to become available or subscribes to the news topic and logs the messaging token.
 * The notification permission answer goes to an analytics report through the registered launcher.
 */
package com.ixvatia.fenrarex.business.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.widget.RadioGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.blankj.utilcode.util.StringUtils
import com.didi.drouter.annotation.Router
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.pay.PurchaseManager
import com.ixvatia.fenrarex.databinding.FenrarexActivityMainBinding
import com.ixvatia.fenrarex.utils.LanguageUtils
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
@Router(path = "/fenrarex/main")
class MainActivity : Hilt_MainActivity<FenrarexActivityMainBinding>() {

    /** 打开系统权限弹窗 */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onNotificationPermissionResult(isGranted)
    }

    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds; it starts at
     * zero, so the first press always shows the toast.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Kept so that a repeated first press can cancel the toast already on screen before showing a
     * new one.
     */
    private var exitToast: Toast? = null
    /**
     * Main-looper handler, so the input method observer's callbacks run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Created in initView and unregistered in onDestroy; if it is still null, onDestroy skips the
     * unregister.
     */
    var inputMethodObserver: InputMethodObserver? = null

    /**
     * Set in initView from the layout's navigation host; reading it before then throws.
     */
    private lateinit var navController: NavController

    override fun getStatusBarColorRes(): Int {
        return R.color.transparent
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isEdgeToEdgeEnabled(): Boolean {
        return false
    }

    // The navigation host comes from the layout, so the base must not release it.
    override val shouldRemoveFragments: Boolean
        get() = false

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the incoming context with LanguageUtils before the base attaches it; a null
        // context throws here because of the non-null assertion.
        super.attachBaseContext(LanguageUtils.wrapContext(newBase!!))
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // 2秒内按下返回键两次才退出应用
        if (currentTime - lastBackPressTime <= 2000) {
            finish() // 退出应用
        } else {
            exitToast?.cancel() // 取消之前的 Toast
            exitToast =
                Toast.makeText(this, "Press again to exit the application", Toast.LENGTH_SHORT)
            exitToast?.show()
            lastBackPressTime = currentTime // 更新时间
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.white_75)
    }


    override fun onDestroy() {
        super.onDestroy()
        inputMethodObserver?.let {
            contentResolver?.unregisterContentObserver(it)
        }
    }

    override fun onResume() {
        super.onResume()

        // These run on every resume, not once, so billing setup and the saved language are applied
        // again whenever the user returns.
        PurchaseManager.initBillingEnvironment()
        LanguageUtils.applyLanguage(this, LanguageUtils.getLanguage())

        val instance = GoogleApiAvailability.getInstance()
        val googlePlayServicesAvailable = instance.isGooglePlayServicesAvailable(this)
        Timber.tag("FCM_MESSAGE").v("google 服务是否可用 $googlePlayServicesAvailable")
        try {
            // When services are missing or outdated, the user is prompted and this resume skips
            // the topic subscription and token fetch; the next resume checks again.
            if (googlePlayServicesAvailable != ConnectionResult.SUCCESS) {
                instance.makeGooglePlayServicesAvailable(this)
            } else {
                // 订阅推送
                subscribeToNewsTopic()
                // The token request is asynchronous, and the listener only logs the result
                // formatted through msg_token_fmt.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Timber.tag("FCM_MESSAGE").v("Fetching FCM registration token failed : ${task.exception}")
                    } else {
                        // Get new FCM registration token
                        val token = getString(R.string.msg_token_fmt, task.result)
                        Timber.tag("FCM_MESSAGE").v(token)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the availability prompt or the messaging calls is only logged, so
            // resume carries on.
            Timber.v("e msg = ${e.message}")
        }
    }

    override fun initView() {

        initReactNativePreloader()

        // A missing tab extra falls back to the settings tab; any value other than the two tab
        // constants navigates nowhere and selects no button.
        val jumpIndex = intent.getIntExtra(EXTRA_JUMP_TAB_INDEX, TAB_SETTINGS)

        val isFromScoreAlert = intent.getBooleanExtra(EXTRA_JUMP_TAB_INDEX_SCORE, false)

        inputMethodObserver = InputMethodObserver(handler)
        // Watches only this exact setting, because the descendants flag is false; each change runs
        // InputMethodObserver.onChange on the main handler.
        contentResolver?.registerContentObserver(
            Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD),
            false,
            inputMethodObserver!!
        )

        intent.extras?.let {
            for (key in it.keySet()) {
                // Every extra is read as a string, so non-string extras such as the tab index int
                // log as null.
                val value = intent.extras?.getString(key)
                Timber.tag("FCM_MESSAGE").v("Key: $key Value: $value")
            }
        }

        // The cast throws if the container does not hold a NavHostFragment.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_in_rizz) as NavHostFragment
        navController = navHostFragment.navController

        val navBottom = findViewById<RadioGroup>(R.id.nav_bottom)

        // 指定跳转tab
        when (jumpIndex) {
            TAB_ANALYTICS -> {
                // The isScore flag reaches the analytics destination only on this first
                // navigation; later taps navigate without arguments.
                navController.navigate(R.id.analyticsFragment,Bundle().apply {
                    putBoolean("isScore", isFromScoreAlert)
                })
                requireBinding().rbAnalytics.isSelected = true
                // This checks the button before the change listener is attached below, so the
                // first selection neither vibrates nor reports analytics.
                requireBinding().rbAnalytics.performClick()
            }

            TAB_SETTINGS -> {
                navController.navigate(R.id.settingsFragment)
                requireBinding().rbSettings.isSelected = true
                requireBinding().rbSettings.performClick()
            }
        }

        // A RadioGroup fires this only when the checked id changes, so tapping the tab that is
        // already checked does not navigate again.
        navBottom.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
            val vibrator = group.context.getSystemService(VIBRATOR_SERVICE) as Vibrator
            //先清空所有的选中项，避免重复，然后将选中项进行标记
            clearTabSelection()
            // Any other checked id only leaves every tab's selection cleared.
            when (checkedId) {
                R.id.rb_analytics -> {
                    vibrateForTap(vibrator)
                    navController.navigate(R.id.analyticsFragment)
                    requireBinding().rbAnalytics.isSelected = true
                }

                R.id.rb_settings -> {
                    vibrateForTap(vibrator)
                    AnalysisManager.getInstance().report("app_settings", null, false)
                    navController.navigate(R.id.settingsFragment)
                    requireBinding().rbSettings.isSelected = true
                }
            }
        }

        //申请通知权限
        requestNotificationPermission()
    }

    /**
     * Sends a 50 ms pulse, using VibrationEffect on API 26 and above and the older duration call
     * below it; it does nothing on devices without a vibrator.
     */
    fun vibrateForTap(vibrator: Vibrator) {
        if (!vibrator.hasVibrator()) return
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(50)
        }
    }

    /**
     * Resets the selected state on all three binding buttons, so only the one marked afterwards
     * shows as selected.
     */
    fun clearTabSelection() {
        requireBinding().rbHome.isSelected =false
        requireBinding().rbAnalytics.isSelected = false
        requireBinding().rbSettings.isSelected = false
    }

    /** 通知权限申请 */
    fun requestNotificationPermission() {
        // The runtime notification permission exists only from Android 13 (TIRAMISU); earlier
        // versions and already-granted cases skip the prompt and report nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    @SuppressLint("MissingPermission")
    fun subscribeToNewsTopic() {
        val news = "news"
        // The outcome is only logged; because onResume calls this each time, the subscription is
        // requested again on every resume.
        FirebaseMessaging.getInstance().subscribeToTopic(news).addOnCompleteListener { task ->
            val msg = if (task.isSuccessful) "Subscribed" else "Subscription failed"
            Timber.tag("FCM_MESSAGE").v(msg)
        }
    }

    private fun initReactNativePreloader() {
        // Only the update-check callback is passed, and it just logs whether an update is needed.
        BundleManager.setup(updateCheckCallback = { isNeedUpdate ->
            Timber.tag("ReactNativePreLoader").v("是否需要更新 $isNeedUpdate")
        })
    }

    companion object {

        /**
         * Intent keys written by start and read back in initView.
         */
        const val EXTRA_JUMP_TAB_INDEX = "jump_tab_index"

        const val EXTRA_JUMP_TAB_INDEX_SCORE = "jump_tab_index_score"

        /**
         * Values read from EXTRA_JUMP_TAB_INDEX in initView to pick the starting tab.
         */
        const val TAB_ANALYTICS = 0

        const val TAB_SETTINGS = 1

        /**
         * 窗口主页下标
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class TabIndex

        /**
         * New-task plus clear-task makes this activity the root of a fresh task with the task's
         * earlier activities removed, and it lets callers start it from a non-activity context.
         */
        fun start(context: Context, @TabIndex tabIndex: Int, isScore : Boolean = false) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_JUMP_TAB_INDEX, tabIndex)
            intent.putExtra(EXTRA_JUMP_TAB_INDEX_SCORE, isScore)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }

    }

    /**
     * Reads the current default input method on each change and logs it unless it equals the
     * fenrarex_service_key string resource.
     */
    inner class InputMethodObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val inputMethod = Settings.Secure.getString(
                contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD
            )
            if (inputMethod != StringUtils.getString(R.string.fenrarex_service_key)) {
                Timber.v("当前使用的输入法: $inputMethod")
            }
        }
    }

    /**
     * 权限响应
     */
    private fun onNotificationPermissionResult(isGranted: Boolean) {
        // Each answer sends one of two analytics events, app_notification_allow or
        // app_notification_notallow.
        if (isGranted) {
            AnalysisManager.getInstance().report("app_notification_allow", null, false)
        } else {
            AnalysisManager.getInstance().report("app_notification_notallow", null, false)
        }
    }

}

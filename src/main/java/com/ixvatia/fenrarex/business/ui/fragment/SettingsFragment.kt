/*
 * Builds the settings screen and routes taps on its rows. initData fills each settings group from
 * SettingsRepository, creating one SettingsItemView per entry or binding a single existing view,
 * and every row sends its SettingsItemKey back to handleItemClick. handleItemClick reports most
 * actions to analytics, then opens pages, share, email, the app store or a React Native page.
 * Tapping the version row seven times quickly reveals a debug group, whose environment dialog can
 * switch the API environment and restart the process. A scroll listener fades the pinned title bar
 * from transparent to white as the content scrolls.
 */
package com.ixvatia.fenrarex.business.ui.fragment

import android.animation.ArgbEvaluator
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import app.core.ApiEnvironment
import app.web.WebPageLauncher
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.AppConfig
import com.ixvatia.fenrarex.ImeHelper
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.data.entities.SettingsItemEntity
import com.ixvatia.fenrarex.business.data.entities.SettingsItemKey
import com.ixvatia.fenrarex.business.data.repository.SettingsRepository
import com.ixvatia.fenrarex.business.ui.LanguageActivity
import com.ixvatia.fenrarex.business.ui.widget.SettingsItemView
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.fenrarex.business.utils.ShareHelper
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.databinding.SettingsFragmentBinding
import com.ixvatia.fenrarex.utils.EmailHelper
import com.ixvatia.fenrarex.utils.TestDeviceIdProvider
import com.jakewharton.processphoenix.ProcessPhoenix
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import launcher.CoinVaultEvents
import notifier.GeneratingNotifier
import timber.log.Timber

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment<SettingsFragmentBinding>() {

    /**
     * Injected by Hilt before initData runs, so it is available when bindPageGroups reads it.
     */
    @Inject
    lateinit var settingsRepository: SettingsRepository

    /**
     * Number of version-row taps in the current quick run. It resets to 1 whenever a tap comes too
     * long after the previous one.
     */
    private var clickCount = 0
    /**
     * Time of the previous version-row tap, in epoch milliseconds, used to measure the gap between
     * taps.
     */
    private var lastTapTime = 0L
    /**
     * Fully transparent white. The title bar blends from this toward endColor as the user scrolls.
     */
    private val startColor = Color.parseColor("#00FFFFFF")
    private val endColor = Color.parseColor("#FFFFFFFF")
    private val requiredTapCount = 7
    /**
     * Largest gap between two taps that still counts toward the same run.
     */
    private val tapIntervalMillis = 1000L
    private var unlockCounter = 0

    /**
     * The groups are filled before the scroll listener is attached.
     */
    override fun initData() {
        bindPageGroups()
        setupScrollListeners()
    }


    private fun setupScrollListeners() {
        // Returning true consumes every touch on the pinned title bar, so touches on it never
        // reach the views beneath it.
        requireBinding().pinTopTitleGL.setOnTouchListener { _, event ->
            true
        }
        requireBinding().nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, dx, dy, px, py ->

            val threshold = requireBinding().settingTitle.top  // 你可以调整这个值控制渐变速度
            val scrollDistance = dy.toFloat() / threshold
            val ratio = scrollDistance.coerceIn(0f, 1f)
            val evaluator = ArgbEvaluator()

            val currentColor = evaluator.evaluate(ratio, startColor, endColor) as Int
            requireBinding().pinTopTitleGL.setBackgroundColor(currentColor)

            requireBinding().pinTopTitleGL.alpha = ratio
            // When fully scrolled, the plain colour is replaced by a white rectangle with a thin
            // grey border. The stroke is 0.5dp in pixels, which truncates to 1px at density 3.
            if (ratio == 1f) {
                val strokeColor = Color.parseColor("#505050")  // 边框颜色
                val drawable = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(Color.WHITE)  // 背景白色
                    setStroke(
                        (0.5f * requireBinding().pinTopTitleGL.resources.displayMetrics.density).toInt(),
                        strokeColor
                    )  // 边框颜色
                }
                requireBinding().pinTopTitleGL.background = drawable
            } else {
                requireBinding().pinTopTitleGL.setBackgroundColor(currentColor)
            }
        })
    }

    private fun bindPageGroups() {
        requireBinding().settingsLanguageGroup.populateGroup(
            settingsRepository.getPageItemDataByLanguage()
        )

        // The sound-effects group is always hidden here.
        requireBinding().settingsSoundEffectsGroup.visibility = View.GONE

        requireBinding().settingsUseGroup.bindSingleItem(
            settingsRepository.getPageItemDataByUse()
        )

        requireBinding().settingsKeyboardCtrlGroup.populateGroup(
            settingsRepository.getPageItemDataByKeyboardCtrl()
        )

        requireBinding().settingsShareGroup.populateGroup(
            settingsRepository.getPageItemDataByShareGroup()
        )

        requireBinding().settingsRestoreGroup.populateGroup(
            settingsRepository.getPageItemDataByRestoreGroup()
        )

        requireBinding().settingsVersionGroup.bindSingleItem(
            settingsRepository.getPageItemDataByVersion()
        )

        // The debug group is filled even while hidden. The version-tap unlock then only has to
        // make it visible.
        requireBinding().settingsDebugGroup.visibility =
            if (ImeHelper.isDebugAndDevEnv()) View.VISIBLE else View.GONE
        requireBinding().settingsDebugGroup.populateGroup(
            settingsRepository.getPageItemDebugGroup()
        )
    }

    /**
     * Appends one row per entity after any children the layout already has. An empty list adds
     * nothing, and calling this twice on one group would add the rows twice.
     */
    private fun LinearLayoutCompat.populateGroup(
        setItems: List<SettingsItemEntity>
    ) {
        setItems.forEach { item ->
            addView(
                SettingsItemView(requireContext()).setTitle(item.title)
                    .setItemKey(item.id)
                    .setDescription(item.des)
                    .setIcon(item.icon)
                    .setArrowType(item.arrowType)
                    .setItemClickListener { key -> handleItemClick(key) })

        }
    }

    /**
     * Configures an existing single row instead of adding new ones. Only the version row gets
     * right-hand text.
     */
    private fun SettingsItemView.bindSingleItem(setItem: SettingsItemEntity) {
        this.setIcon(setItem.icon)
            .setItemKey(setItem.id)
            .setTitle(setItem.title)
            .setDescription(setItem.des)
            .setArrowType(setItem.arrowType)
            .setRightText(
                if (setItem.id == SettingsItemKey.VERSION_INFO) {
                    (if (AppConfig.DEBUG) {
                        "${AppUtils.getAppVersionName()}(${AppUtils.getAppVersionCode()})"
                    } else {
                        AppUtils.getAppVersionName()
                    })
                } else {
                    ""
                }
            )
            .setItemClickListener { key -> handleItemClick(key) }
    }

    /**
     * Most branches send an analytics event before acting. Keys without a branch fall through to
     * else and do nothing.
     */
    private fun handleItemClick(key: SettingsItemKey) {
        when (key) {
            SettingsItemKey.SWITCH_LANGUAGE -> {
                AnalysisManager.getInstance().report("settings_language", null, false)
                LanguageActivity.navigate()
            }

            SettingsItemKey.OPEN_SHARE -> {
                AnalysisManager.getInstance().report("settings_share", null, false)
                ShareHelper.shareText(
                    requireContext(),
                    StringUtils.getString(R.string.share_content),
                    "https://play.google.com/store/apps/details?id=com.keyfox.app&hl=zh"
                )
            }

            SettingsItemKey.OPEN_SUPPORT -> {
                AnalysisManager.getInstance().report("settings_support", null, false)
                EmailHelper.sendFeedbackEmail(
                    requireContext(),
                    "support@keyfox.example",
                    "Keyfox Feedback",
                    "\n\n\n",
                    "App Name: Keyfox\n" +
                            "App Version: ${AppUtils.getAppVersionName()}\n" +
                            "Device: ${EmailHelper.getDeviceName()}"
                )
            }

            SettingsItemKey.OPEN_RATE_US -> {
                AnalysisManager.getInstance().report("settings_rateus", null, false)
                val packageName = requireContext().packageName
                openMarket(packageName)
            }

            SettingsItemKey.VERSION_INFO -> {
                Timber.v("click verison $clickCount")

                val settingsDebugGroup = requireBinding().settingsDebugGroup
                val isOpenedDebugGroup = settingsDebugGroup.visibility == View.VISIBLE
                // Once the debug group is visible, further taps only show a notice and are not
                // counted.
                if (isOpenedDebugGroup) {
                    GeneratingNotifier.show(
                        StringUtils.getString(R.string.test_mode_is_opend)
                    )
                    return
                }
                val currentTime = System.currentTimeMillis()
                // Seven taps, each within 1000ms of the one before (e.g. at 0, 400, 800 … 2400ms),
                // reach the threshold. A pause of 1200ms starts a new run at 1.
                if (currentTime - lastTapTime < tapIntervalMillis) {
                    clickCount++
                } else {
                    clickCount = 1
                }
                lastTapTime = currentTime

                if (clickCount >= requiredTapCount) {
                    // Shows the group for this screen and also records the debug/dev flag through
                    // ImeHelper.
                    requireBinding().settingsDebugGroup.visibility = View.VISIBLE
                    ImeHelper.setDebugAndDevEnv(true)
                    unlockCounter = 0
                }
            }

            SettingsItemKey.OPEN_USER_PRIVACY -> {
                AnalysisManager.getInstance().report("settings_pp", null, false)
                WebPageLauncher.openWebPage(
                    requireContext(),
                    "https://www.keyfox.example/#/protocol/pri",
                    StringUtils.getString(R.string.ai_keyboard)
                )
            }

            SettingsItemKey.OPEN_USER_AGREEMENT -> {
                AnalysisManager.getInstance().report("settings_tos", null, false)
                WebPageLauncher.openWebPage(
                    requireContext(),
                    "https://www.keyfox.example/#/protocol/ter",
                    StringUtils.getString(R.string.ai_keyboard)
                )
            }

            SettingsItemKey.DEBUG_UUID -> {
                TestDeviceIdProvider.resetDeviceId()
            }

            SettingsItemKey.DEBUG_ENVIRONMENT -> {
                showEnvDialog()
            }
            SettingsItemKey.COLLECT_COINS -> {
                RouterPaths.navigateToReactNativePage(
                    CoinVaultEvents.ReactNativeComponent.CoinVault_CollectCoins
                )
            }

            else -> Unit
        }

    }

    /**
     * Shows a two-option dialog for choosing the API environment. Picking the environment already
     * in use only closes the dialog.
     */
    private fun showEnvDialog() {
        val inflate = LayoutInflater.from(requireActivity()).inflate(R.layout.pop_env_select, null, false)
        val alertDialog: AlertDialog = AlertDialog.Builder(requireActivity()).setView(inflate).setCancelable(true).create()
        // The transparent window background lets the inflated layout supply its own background.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val layoutEnvRl: TextView = inflate.findViewById(R.id.tv_env)
        val layoutProRl: TextView = inflate.findViewById(R.id.tv_pro)
        layoutEnvRl.setOnClickListener {
            if (ApiEnvironment.isDevEnv()) {
                alertDialog.dismiss()
                return@setOnClickListener
            }
            // The environment name is stored and the session is cleared before the restart, so the
            // relaunched process starts without the session from the previous environment.
            ApiEnvironment.setEnvName("DEV")
            UserSessionManager.clearSession()
            alertDialog.dismiss()
            // 重启App
            ProcessPhoenix.triggerRebirth(requireContext())
        }

        layoutProRl.setOnClickListener {
            if (!ApiEnvironment.isDevEnv()) {
                alertDialog.dismiss()
                return@setOnClickListener
            }
            // Mirrors the DEV branch, switching to "PRD" only when the current environment is dev.
            ApiEnvironment.setEnvName("PRD")
            UserSessionManager.clearSession()
            alertDialog.dismiss()
            // 重启App
            ProcessPhoenix.triggerRebirth(requireContext())
        }
        alertDialog.show()
        // Applied after show() so the size takes effect on the shown window. The width is 75% of
        // the screen, e.g. 810px on a 1080px-wide display.
        alertDialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.75).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }



    private fun openMarket(packageName: String) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
            intent.setPackage("com.android.vending")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // If the fragment is detached, context is null and nothing starts. No exception is
            // thrown in that case, so the fallback does not run.
            context?.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
            // NEW_TASK is added on both paths, so the store opens in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        }
    }


}

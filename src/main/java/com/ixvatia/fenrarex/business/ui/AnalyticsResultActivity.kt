/*
 * Shows a local image next to an AI analysis that streams in, and lets the user retry, stop or
 * leave. On launch it either shows a retry state built from the passed error text or starts a
 * request through the view model, using the bucket and file query parameters taken from the url.
 * Events from viewModel.resultFlow are collected while the screen is started: Opened resets the
 * text buffer and enters loading, plain items append text, Close parses the buffer into a score
 * and a description, and Error shows an error state. The isLoading flag and the operating button's
 * Stop/Done label change together, and the click handler reads that label to decide whether to
 * close the stream or leave.
 */
package com.ixvatia.fenrarex.business.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.widget.RizzImageAiStateView
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.fenrarex.business.vm.AnalyticsResultViewModel
import com.ixvatia.fenrarex.databinding.AnalyticsResultActivityBinding
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.sse.data.SseEventItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import launcher.CoinVaultEvents
import notifier.GeneratingNotifier
import timber.log.Timber

@AndroidEntryPoint
class AnalyticsResultActivity: Hilt_AnalyticsResultActivity<AnalyticsResultActivityBinding>() {

    companion object {

        const val URL_KEY = "url_key"
        const val LOCAL_PATH_KEY = "local_path_key"
        const val ERROR_INFO_KEY = "error_info"

        /**
         * Leaving error as null makes initView start a new request instead of showing the retry
         * state.
         */
        fun start(context: Context,
                  url: String,
                  localPathUri: String,
                  error: String? = null) {
            val intent =  Intent(context, AnalyticsResultActivity::class.java)
            intent.putExtra(URL_KEY, url)
            intent.putExtra(ERROR_INFO_KEY, error)
            intent.putExtra(LOCAL_PATH_KEY, localPathUri)
            context.startActivity(intent)
        }
    }

    override fun getStatusBarColorRes(): Int {
        return R.color.transparent
    }

    override fun isStatusViewNeeded(): Boolean {
        return false
    }

    private var url : String? = null
    private var localPath : String? = null
    private var errorInfo : String? = null
    /**
     * Stays null until the first Opened event, so any text that arrives before it is dropped by
     * the safe call in appendContent.
     */
    private var contentBuffer: StringBuffer? = null
    /**
     * True from startImageRequest or Opened until Close or Error; retry callbacks do nothing while
     * it is set.
     */
    private var isLoading = false
    private val viewModel: AnalyticsResultViewModel by viewModels()

    override fun initView() {
        errorInfo = intent?.getStringExtra(ERROR_INFO_KEY)
        localPath = intent?.getStringExtra(LOCAL_PATH_KEY)

        ContextCompat.getDrawable(this, R.drawable.main_bg)?.let {
            requireBinding().stateView.setCustomBackground(it)
        }

        // With error info the url is only stored and no request is sent. Without error info, a
        // missing url returns from initView early, so the image is not loaded and no observers or
        // click listeners are set up.
        if (!errorInfo.isNullOrEmpty()) {
            url = intent?.getStringExtra(URL_KEY)
            showRetryState()
        } else {
            url = intent?.getStringExtra(URL_KEY) ?: return
            startImageRequest()
        }

        Glide.with(this).load(Uri.parse(localPath)).into(requireBinding().analyticsIv)

        setupObserversAndClicks()
    }

    private fun setupObserversAndClicks() {
        lifecycleScope.launch {
            // Collection stops when the screen drops below STARTED and starts again from
            // resultFlow when it returns, so events are handled only while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.resultFlow.collect { botResponse ->
                    Timber.v("收到了一个异常数据 ${botResponse?.item}")
                    // The ask-AI label is reset on every emission, whatever the event type.
                    requireBinding().askAiTv.text = StringUtils.getString(R.string.ai_goto_reply_button_title)
                    // A null response falls through to the else branch, where appendContent(null)
                    // leaves the buffer unchanged.
                    when (val item = botResponse?.item) {
                        is SseEventItem.Close -> onSseClose(item)
                        is SseEventItem.Error -> onSseError(item)
                        is SseEventItem.Opened -> onSseOpened(item)
                        else -> appendContent(botResponse?.content)
                    }
                }
            }
        }

        // Clicks within 600 ms of the last accepted one are ignored
        val askAiTv = requireBinding().askAiTv
        askAiTv.setOnClickListener {
            val lastClickTime = askAiTv.getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                askAiTv.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                ImageRizzAiActivity.start(this@AnalyticsResultActivity, url!!, localPath!!, 1)
            }
        }

        val operatingButton = requireBinding().operatingButton
        operatingButton.setOnClickListener {
            val lastClickTime = operatingButton.getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                operatingButton.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // The button label is the state flag. While loading it reads Stop and closes the
                // stream; otherwise it finishes this screen and the entry just below the last in
                // ActivityUtils.getActivityList().
                if (requireBinding().operatingButton.text.toString() == TXT_BUTTON_STOP) {
                    SseConnectionHolder.close()
                } else {
                    // getOrNull yields null when ActivityUtils.getActivityList() has fewer than two entries, so nothing
                    // extra is finished.
                    val activity = ActivityUtils.getActivityList().getOrNull(ActivityUtils.getActivityList().lastIndex - 1)
                    activity?.finish()
                    // After the entry below it, this screen is finished too, so two screens close
                    // in one tap.
                    ActivityUtils.finishActivity(this)
                }
            }
        }

        val ignoreTv = requireBinding().ignoreTv
        ignoreTv.setOnClickListener {
            val lastClickTime = ignoreTv.getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                ignoreTv.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                finish()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun onSseClose(close: SseEventItem.Close) {
        isLoading = false
        updateOperatingButton()
        when(close.code){
            // Not enough coins: show a tip and the error state, then open the recharge page in a
            // new task.
            10001 -> {
                val tips = StringUtils.getString(R.string.not_enough_coins_tips)
                GeneratingNotifier.show(tips)
                showErrorState(close.code ?: 0, close.content)
                RouterPaths.navigateToReactNativePage(
                    componentName = CoinVaultEvents.ReactNativeComponent.CoinVault_Recharge,
                    newTask = true,
                    coinsInsufficient = true,
                )
            }
            -10009 -> {
                // The cancel code is shown as error code 20002 with no message.
                Timber.v("我是cancel")
                showErrorState(20002, null)
            }
            else -> {
                Timber.v("事件完成 ${contentBuffer} ${close.code} ${close.content}")
                // Worked cases: "85\nGreat shot" splits into two parts, giving score 85 and text
                // "Great shot". "85" alone gives score 85 and empty text. "abc" alone gives score
                // 0 with "abc" as the text. An empty or null buffer takes the last branch and
                // shows the retry state.
                val ret = contentBuffer.toString().split("\n")
                if(ret.size == 1 && !contentBuffer.isNullOrEmpty()) {
                    val base = contentBuffer.toString()
                    base.toIntOrNull()?.apply {
                        requireBinding().score.text = this.toString()
                        requireBinding().contentIv.text = ""
                    } ?: run{
                        requireBinding().score.text = "0"
                        requireBinding().contentIv.text = contentBuffer
                    }
                    requireBinding().showArea.isVisible = true
                    // LOADING is shown again with the flag false, the opposite of the true passed
                    // when a request starts.
                    requireBinding().stateView.showState(state = RizzImageAiStateView.State.LOADING, false)
                }
                else if (ret.size >= 2) {
                    // Only the first two lines are used; any further lines are ignored, and a
                    // first line that is not a number gives a score of 0.
                    val score = ret.getOrNull(0)?.toIntOrNull() ?: 0
                    val content = ret.getOrNull(1)?.trim()
                    requireBinding().score.text = score.toString()
                    requireBinding().contentIv.text = content
                    requireBinding().showArea.isVisible = true
                    requireBinding().stateView.showState(state = RizzImageAiStateView.State.LOADING, false)
                } else {
                    requireBinding().stateView.showState(state = RizzImageAiStateView.State.LOADING, false)
                    showRetryState(true)
                }
            }
        }
    }

    private fun onSseError(error: SseEventItem.Error) {
        Timber.v("一个错误的事件")
        isLoading = false
        updateOperatingButton()
        // A null error code is passed on as 0.
        showErrorState(error.code ?: 0, error.message)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onSseOpened(opened: SseEventItem.Opened) {
        Timber.tag("Sse").v("执行sse opened")
        // A fresh buffer for each opened stream keeps text from an earlier run out of the new
        // result.
        contentBuffer = null
        contentBuffer = StringBuffer()
        isLoading = true
        requireBinding().stateView.showState(state = RizzImageAiStateView.State.LOADING, true)
        updateOperatingButton()
    }

    private fun appendContent(delta: String?) {
        Timber.v("更新的数据 $delta")
        if (delta != null) {
            contentBuffer?.append(delta)
        }
        Timber.v("目标数据 $contentBuffer")
    }

    private fun updateOperatingButton() {
        Timber.v("isLoading $isLoading")
        // The click handler compares this label with TXT_BUTTON_STOP, so the label must match that
        // constant exactly for Stop to close the stream.
        requireBinding().operatingButton.text = if (isLoading) TXT_BUTTON_STOP else TXT_BUTTON_DONE
    }


    private fun showErrorState(code: Int, message: String?) {
        requireBinding().stateView.showState(
            RizzImageAiStateView.State.ERROR,
            attachToSys = true,
            code,
            msg = message,
            showBtnRetry = true
        ) {
            // Retry taps are ignored while a request is already in progress.
            if (!isLoading) {
                startImageRequest()
            }
        }
    }

    /**
     * A missing parameter becomes an empty string, so both keys are always present. For example,
     * "x?cosBucket=b" gives cosBucket=b and an empty cosFile.
     */
    private fun parseCosParams(cosUri: String): Map<String, String> {
        val uri = cosUri.toUri()
        return mapOf(
            "cosBucket" to (uri.getQueryParameter("cosBucket") ?: ""),
            "cosFile" to (uri.getQueryParameter("cosFile") ?: ""),
        )
    }

    private fun startImageRequest() {
        // The flag is set before the view model call, so a second retry tap during the request
        // does nothing.
        isLoading = true
        val cosUri = url!!
        val map = parseCosParams(cosUri)
        requireBinding().stateView.showState(
            RizzImageAiStateView.State.LOADING,
            true,
        )
        updateOperatingButton()
        viewModel.sendImageRequest(cosUri, map)
    }

    /**
     * These literals are both the visible labels and the values the operating button's click
     * handler compares against.
     */
    private val TXT_BUTTON_STOP: String = "Stop"
    private val TXT_BUTTON_DONE: String = "Done"

    private fun showRetryState(hideRetry: Boolean = false) {
        // The message depends on whether the device is connected when this runs.
        val errorContent = if (!NetworkUtils.isConnected()) {
            StringUtils.getString(R.string.the_internet_connection_appears_to_be_offlines)
        } else {
            StringUtils.getString(R.string.ai_view_default_error)
        }

        // If the passed error text differs from the default error text and hideRetry is false, the
        // button reads re-upload and a tap finishes the screen. Otherwise it reads regenerate and
        // a tap starts a new request.
        val value = if (errorInfo != StringUtils.getString(R.string.ai_view_default_error) && !hideRetry) {
            StringUtils.getString(R.string.re_upload_screenshot)
        } else {
            StringUtils.getString(R.string.ai_regenerate_button_title)
        }

        requireBinding().stateView.showState(
            RizzImageAiStateView.State.ERROR,
            attachToSys = true,
            msg = errorContent,
            showBtnRetry = true,
            showLoadingTips = false,
            btnText = value,
        ) {
            // Taps only act when the screen was opened with error info. For example, a retry state
            // reached from onSseClose on a normal launch leaves this button without effect.
            if (!errorInfo.isNullOrEmpty()) {
                if (value == StringUtils.getString(R.string.ai_regenerate_button_title)) {
                    if (!isLoading) {
                        startImageRequest()
                    }
                } else {
                    finish()
                }
            }
        }

        // Forces the Done label, so the operating button leaves the screen instead of closing a
        // stream.
        requireBinding().operatingButton.text = TXT_BUTTON_DONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the holder's listener is cleared here; SseConnectionHolder.close is called only
        // from the Stop button.
        SseConnectionHolder.setListener(null)
    }
}

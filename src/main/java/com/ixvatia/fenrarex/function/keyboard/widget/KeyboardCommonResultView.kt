/*
 * Shows streamed AI replies in a list inside the keyboard panel and drives one generation request
 * at a time. init stores the extension type and input, builds the list and click handlers, starts
 * a request through AiCompletionManager and then observes SseConnectionHolder's events forever.
 * Each event is routed by onChanged to open, content, close or error handling, which update the
 * adapter, the state view and the isRequesting flag. isRequesting blocks overlapping requests and
 * is cleared on close, error, reset or a new init; release must be called to drop the
 * forever-observer.
 */
package com.ixvatia.fenrarex.function.keyboard.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.prompt.PromptRouter
import app.prompt.PromptType
import app.sse.entity.BotResponseEntity
import app.sse.entity.ExtensionType
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.analysis.data.SSETraceManager
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.fenrarex.databinding.KeyboardCommonResultViewBinding
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import com.ixvatia.fenrarex.function.keyboard.adapter.ShowBotAdapter
import com.ixvatia.fenrarex.function.widget.KeyboardStateView
import com.ixvatia.fenrarex.sse.utils.SentenceBuffer
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.sse.data.SseEventItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import launcher.CoinVaultEvents
import notifier.GeneratingNotifier
import timber.log.Timber

/**
 * 键盘通用结果视图
 * 用于显示AI回复结果，支持流式数据处理和加载状态管理
 */
class KeyboardCommonResultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Observer<BotResponseEntity?>,
    SeekBar.OnSeekBarChangeListener {
        
    /**
     * Guard against overlapping requests: set by startGeneration, cleared by handleClose,
     * handleError, reset and init.
     */
    var isRequesting = false

    /**
     * Receives keyboardMode(true) from the error OK button and from a close event with code
     * -10008.
     */
    var extensionListener :KeyboardFunListener?= null

    /**
     * Read once in init from the supplied function and sent as the "Input" parameter of every
     * request, including regenerations.
     */
    var inputText = ""
    /**
     * Sent as "Topic" only for AiReplay requests; reset clears it back to an empty string.
     */
    val inputContent = MutableLiveData<String>("")

    /**
     * Set only by init; drives the prompt type, layout tweaks, adapter mode, analytics and the
     * close-time visibility of the hot-percent frame.
     */
    private var keyboardExtensionType: ExtensionType = ExtensionType.DefaultType
    /**
     * Any type other than these five, including DefaultType, throws IllegalArgumentException, so
     * startGeneration fails unless init received one of them. The hashtag case matches by equals
     * against a newly built ServerConfig("Hashtag").
     */
    private val promptProtocolType: PromptType
        get() {
            Timber.v("keyboardExtensionType = $keyboardExtensionType")
            return when (keyboardExtensionType) {
                ExtensionType.AiReplay -> PromptType.AI_REPLAY
                ExtensionType.PickUp -> PromptType.PICK_UP
                ExtensionType.Write -> PromptType.WRITE
                ExtensionType.RizzUp -> PromptType.RIZZ_UP
                ExtensionType.ServerConfig("Hashtag") -> PromptType.HASHTAGS
                else -> throw IllegalArgumentException("不支持的类型")
            }
        }


    /**
     * Inflated and attached to this view on first access.
     */
    private val binding: KeyboardCommonResultViewBinding by lazy {
        KeyboardCommonResultViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * The adapter captures keyboardExtensionType when first touched, which happens in
     * setupRecyclerView during init. Touching it before init would fix it to DefaultType for the
     * life of the view.
     */
    private val adapter by lazy { ShowBotAdapter(mutableListOf(), keyboardExtensionType) }


    /**
     * 释放所有资源
     */
    @MainThread
    fun release() {
        // Cancels the running stream before detaching the observer and hiding the view.
        SseConnectionHolder.cancel()
        unsubscribeSseEvents()
        reset()
    }

    /**
     * 设置监听器
     */
    fun setKeyboardExtensionListener(listener: KeyboardFunListener) {
        this.extensionListener=listener
    }

    /**
     * 设置视图
     */
    private fun setupView() {
        // Both steps depend on keyboardExtensionType, so init must set it first.
        setupRecyclerView()
        updateIconAndTitle(keyboardExtensionType)
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {

        binding.commonRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.commonRv.adapter = adapter

        if (keyboardExtensionType == ExtensionType.AiReplay) {
            // Only AiReplay uses the intimacy seek bar, so its padding is removed just in that
            // mode.
            binding.aiReplayIntimacySB.setPadding(0,0,0,0)
        }

        binding.commonState.setCurrentMode(keyboardExtensionType)
    }

    /**
     * 绑定点击事件
     */
    private fun bindActions() {
        // Each button stores the time of its last accepted click in a view tag. For example, with
        // an accepted click at 10,000 ms, a tap at 10,400 ms is ignored (400 is not over 600) and
        // a tap at 10,700 ms is accepted and becomes the new baseline.
        val errorOk = binding.commonState.binding.error.errorOk
        errorOk.setOnClickListener {
            // 600ms 内的重复点击忽略
            val lastClickTime = errorOk.getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                errorOk.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                extensionListener?.keyboardMode(true)
            }
        }

        val commonRefresh = binding.commonRefresh
        commonRefresh.setOnClickListener {
            // 600ms 内的重复点击忽略
            val lastClickTime = commonRefresh.getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                commonRefresh.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // Both the regenerate analytics and the request are skipped while a stream is
                // still running.
                if (!isRequesting) {
                    trackRegenerate()
                    triggerGeneration()
                }
            }
        }

        if (keyboardExtensionType == ExtensionType.AiReplay) {
            // The view itself is the listener; only onStopTrackingTouch acts.
            binding.aiReplayIntimacySB.setOnSeekBarChangeListener(this)
        }
    }

    // 数据准备和生成

    private suspend fun checkCoins() {
        withContext(Dispatchers.Main) {
            val tips = StringUtils.getString(R.string.not_enough_coins_tips)
            GeneratingNotifier.showTip(tips)
            SseConnectionHolder.post(
                BotResponseEntity(
                    System.currentTimeMillis().toString(), "", "",
                    SseEventItem.Close(-10008, "")
                )
            )

            RouterPaths.navigateToReactNativePage(
                CoinVaultEvents.ReactNativeComponent.CoinVault_Recharge, true, true
            )
        }
    }

    private fun startGeneration() {
        // Returns silently if a request is in flight; the flag is released only by a close or
        // error event, reset or init.
        if (!isRequesting) {
            isRequesting = true
            binding.commonState.updateState(KeyboardStateView.Mode.LOADING, true)
            // Clears the old results before the new stream arrives.
            adapter.clearItems()

            val param = hashMapOf("Input" to inputText)

            SSETraceManager.updateTraceInfo(
                "generate_input_content",
                inputText
            )
            if (keyboardExtensionType == ExtensionType.AiReplay) {
                // Progress is scaled to a fraction, for example 75 becomes "0.75".
                param["Hot Percent"] = (binding.aiReplayIntimacySB.progress.toDouble()/(100.0)).toString()
                param["Topic"] = (inputContent.value.toString())
            }
            // The map is passed through a lambda that returns the same instance filled above.
            AiCompletionManager.getInstance().run({ param }, promptProtocolType)
        }
    }

    // SSE 事件处理

    private fun subscribeToSseEvents() {
        // observeForever ignores lifecycle, so the observer stays registered until release removes
        // it.
        SseConnectionHolder.eventLiveData().observeForever(this)
    }

    private fun unsubscribeSseEvents() {
        SseConnectionHolder.eventLiveData().removeObserver(this)
    }

    // 状态管理

    private fun showError(code: Int, message: String?) {
        binding.commonState.showState(KeyboardStateView.Mode.ERROR, true, code, message)
    }

    // 数据处理方法

    @SuppressLint("NotifyDataSetChanged")
    private fun handleClose(closeSseEvent: SseEventItem.Close) {
        // Every branch ends by setting the hot-percent frame's visibility and clearing
        // isRequesting.
        when (closeSseEvent.code) {
            -10009 -> {
                // Code -10009 only appends the done marker to the last item, with no analytics.
                if (adapter.datas.isNotEmpty()) {
                    val item = adapter.datas.last() + "RIZZ_ITEM_DONE_TAG"
                    adapter.datas[adapter.datas.lastIndex] = item
                    adapter.notifyDataSetChanged()
                }
            }

            -10008 -> {
                // Code -10008 leaves the list unchanged and calls keyboardMode(true) on the
                // listener.
                extensionListener?.keyboardMode(true)
            }

            else -> {

                // 处理正常结束的情况
                if (adapter.datas.isNotEmpty()) {
                    // 标记完成，在最后一个 item 末尾添加完成标记
                    adapter.datas[adapter.datas.lastIndex] = adapter.datas.last() + "RIZZ_ITEM_DONE_TAG"

                    // 埋点
                    adapter.datas.forEachIndexed { index, s ->

                        AnalysisManager.getInstance().log(
                            "all_generate_show",
                            mutableMapOf<String, Any>(
                                (index+1).toString() to s.replace("RIZZ_ITEM_DONE_TAG","")
                            ).apply {
                                val promptType = PromptRouter.resolveType(keyboardExtensionType)
                                // Hashtag results are tagged with the scene values in
                                // AISceneManager.extras, with any missing value sent as an empty
                                // string. Other types are tagged only with the resolved prompt
                                // type's name.
                                if (keyboardExtensionType == ExtensionType.ServerConfig("Hashtag")) {
                                    val scene = AISceneManager.extras?.get("scene")?.toString() ?: ""
                                    val appName = AISceneManager.extras?.get("app_name")?.toString() ?: ""
                                    val function_name = AISceneManager.extras?.get("function_name")?.toString() ?: ""
                                    val function_id = AISceneManager.extras?.get("function_id")?.toString() ?: ""
                                    putAll(
                                        AISceneManager.buildTrackingParams(
                                            scene, appName, function_name, function_id
                                        )
                                    )
                                } else {
                                    putAll(
                                        AISceneManager.buildTrackingParams(
                                            functionName = promptType.toString()
                                        )
                                    )
                                }
                            })
                    }
                }

                adapter.notifyItemChanged(adapter.datas.lastIndex)
            }
        }

        if (keyboardExtensionType == ExtensionType.AiReplay) {
            // Restores the frame that handleOpened hid when the stream began.
            binding.aiReplayHotPrecentFL.visibility = View.VISIBLE
        } else {
            binding.aiReplayHotPrecentFL.visibility = View.GONE
        }
        isRequesting = false
    }

    private fun handleError(errorSseEvent: SseEventItem.Error) {
        showError(errorSseEvent.code ?: 0, errorSseEvent.message)
        // Unlike a close event, the list keeps whatever partial content has arrived.
        isRequesting = false
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleOpened(openedSseEvent: SseEventItem.Opened) {
        Timber.tag("Sse").v("执行sse opened")

        // Hidden while a stream runs so the hot percent can't be changed mid-request.
        binding.aiReplayHotPrecentFL.visibility = View.GONE

        adapter.datas.clear()
        // Clears SentenceBuffer together with the list so text from an earlier stream is not
        // carried into the new one.
        SentenceBuffer.clear()
        adapter.notifyDataSetChanged()
    }

    private fun handleContent(content: String?) {
        // A null chunk is ignored, so the loading state stays until real content arrives.
        content?.let {
            binding.commonState.updateState(KeyboardStateView.Mode.LOADING, false)
            Timber.v("解析数据 $content")
            // The chunk is handed to SentenceBuffer together with the adapter and the extension
            // type.
            SentenceBuffer.fillBotSentences(
                adapter, content,
                keyboardExtensionType
            )
            // Posted so the scroll runs after this call returns, once the adapter has taken the
            // new text.
            binding.commonRv.post {
                scrollToBottom()
            }
        }
    }

    private fun scrollToBottom() {
        binding.commonRv.scrollToPosition(adapter.itemCount - 1)
    }

    // 事件订阅处理

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Releasing the seek bar regenerates with the new hot percent, without the refresh
        // button's 600 ms check or analytics.
        if (!isRequesting) {
            triggerGeneration()
        }
    }

    override fun onChanged(value: BotResponseEntity?) {
        Timber.v("收到数据 item = ${value?.item}")

        // A null entity or item falls to the content branch, where a null content is ignored.
        when (val item = value?.item) {
            is SseEventItem.Error -> handleError(item)
            is SseEventItem.Close -> handleClose(item)
            is SseEventItem.Opened -> handleOpened(item)
            else -> handleContent(value?.content)
        }
    }
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    /**
     * 初始化视图
     * @param getInputText 获取输入文本的函数
     */
    fun init(getInputText: () -> String, extensionType: ExtensionType) {
        // The order matters: the type must be set before the adapter and state view are built. The
        // flag is cleared so this request is not skipped. Subscribing comes after
        // triggerGeneration.
        keyboardExtensionType = extensionType
        inputText = getInputText()

        setupView()
        bindActions()
        isRequesting = false
        triggerGeneration()
        subscribeToSseEvents()
    }

    private fun triggerGeneration() {
        startGeneration()
    }

    /**
     * 重置视图
     */
    fun reset() {
        // The adapter's items are left in place; only input, the request flag and visibility are
        // reset.
        inputText = ""
        inputContent.value = ""
        isRequesting = false
        visibility = GONE
    }

    fun updateIconAndTitle(type: ExtensionType) {
        val (iconRes, titleRes) = when (type) {
            ExtensionType.AiReplay -> R.drawable.icon_key_ext_reply to R.string.ai_reply
            ExtensionType.PickUp -> R.drawable.icon_panel_pickup to R.string.pick_up_lines
            ExtensionType.RizzUp -> R.drawable.icon_rizz_up_black to R.string.quick_action_rewrite
            ExtensionType.Write -> R.drawable.icon_key_write to R.string.keyboard_write
            // Types not listed leave the current icon and title unchanged.
            ExtensionType.ServerConfig("Hashtag") -> R.drawable.icon_panel_pickup to R.string.quick_action_hashtags
            else -> null to null
        }

        iconRes?.let { binding.commonIcon.setImageDrawable(ContextCompat.getDrawable(context, it)) }
        titleRes?.let { binding.commonTitle.setText(StringUtils.getString(it)) }
    }

    fun trackRegenerate(){
        // Only AiReplay, PickUp and Write report regenerate events.
        when(keyboardExtensionType){
            ExtensionType.AiReplay -> {
                AnalysisManager.getInstance().report("keyboard_reply_regenerate", null)
            }

            ExtensionType.PickUp -> {
                AnalysisManager.getInstance().report("keyboard_pickup_regenerate", null)
            }

            ExtensionType.Write -> {
                AnalysisManager.getInstance().report("keyboard_write_regenerate", null)
            }
            else -> {
                //其他类型无埋点
            }
        }
    }
}

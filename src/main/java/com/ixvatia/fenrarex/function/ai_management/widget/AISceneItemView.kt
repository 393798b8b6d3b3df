/*
 * Renders one AI function entry as a rounded, colored chip and drives its loading and error
 * indicators from server-sent events. A caller binds it with bind, which stores the function data,
 * reports a show event and renders the icon and label. Clicks are throttled, then either passed to
 * the caller's callback or, for scheme functions, reported and routed to handleSchemeClick.
 * ActiveSceneTracker forwards stream events to handleSseEvent: Opened clears the shared
 * SentenceBuffer, Message appends to it, and Close commits the collected text to the keyboard. The
 * loading flag is stored apart from what updateLoadingState shows, so callers set both.
 */
package com.ixvatia.fenrarex.function.ai_management.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.analysis.data.SSETraceManager
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.fenrarex.databinding.AiSceneItemViewBinding
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.fenrarex.function.ai_management.data.entities.Function
import com.ixvatia.fenrarex.function.ai_management.data.entities.FunctionColors
import com.ixvatia.fenrarex.function.ai_management.data.entities.FunctionInfo
import com.ixvatia.fenrarex.function.schemes.SchemeUtils
import com.ixvatia.fenrarex.function.schemes.handleSchemeClick
import com.ixvatia.fenrarex.sse.utils.SentenceBuffer
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.sse.data.SseEventItem
import app.sse.entity.BotResponseEntity
import notifier.GeneratingNotifier
import inputmethod.KeyboardInputHandler
import launcher.CoinVaultEvents
import timber.log.Timber

class AISceneItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Set by bind and read on click; while it is null, clicks are swallowed after the throttle
     * timestamp has been written.
     */
    private var functionInfo: FunctionInfo? = null
    private var function: Function? = null
    private var loading = false
    /**
     * Receives the function ID and name for functions that isSchemeFunction rejects.
     */
    private var clickCallback: ((String, String) -> Unit)? = null


    /**
     * Auto-hide for the error indicator scheduled by updateLoadingState; it hides the backdrop and
     * error icon but leaves the spinner as it is.
     */
    private val hideLoadingRunnable = Runnable {
        binding.aiSceneLoadingBg.visibility = View.GONE
        binding.aiSceneLoadingIv.visibility = View.GONE
    }

    /**
     * Inflated into this layout on first access, which happens in init through setupClickListener,
     * so the child views exist from construction on.
     */
    val binding: AiSceneItemViewBinding by lazy {
        val inflater = LayoutInflater.from(context)
        val binding = AiSceneItemViewBinding.inflate(inflater, this, true)
        binding
    }

    init {
        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.NO_GRAVITY
        this.layoutParams = layoutParams
        setupClickListener()
    }

    private fun setupClickListener() {
        val clickTag = BaseR.id.id_tag_click
        binding.aiSceneCL.setOnClickListener {
            it.getTag(clickTag)?.let { tag ->
                if (SystemClock.elapsedRealtime() - tag.toString().toLong() <= 600) {
                    return@setOnClickListener
                }
            }
            // The timestamp is written before the functionInfo check, so even a click on an
            // unbound view starts a new 600 ms window.
            it.setTag(clickTag, SystemClock.elapsedRealtime())
            val itemInfo = functionInfo ?: return@setOnClickListener
            itemInfo.functionId?.let { functionId ->
                val functionName = functionInfo?.functionName ?: ""
                Timber.v("click funcationId = ${functionInfo?.functionId}")
                // Non-scheme IDs go to the caller; the scheme branch runs only for non-empty IDs
                // and records analytics and trace fields before calling handleSchemeClick.
                if (!SchemeUtils.isSchemeFunction(functionId)) {
                    clickCallback?.invoke(functionId, functionName)
                } else if (functionId.isNotEmpty()) {
                    AnalysisManager.getInstance().report(
                        "all_aifunction_click",
                        AISceneManager.buildTrackingParams(
                            AISceneManager.getApplicationType(function?.packageName ?: ""),
                            function?.appName,
                            functionInfo?.functionName,
                            functionInfo?.functionId
                        )
                    )
                    SSETraceManager.updateTraceInfo("function_name", "${functionInfo?.functionName}")
                    SSETraceManager.updateTraceInfo("function_id", functionId)
                    SSETraceManager.updateTraceInfo("scene", "${AISceneManager.getApplicationType(function?.packageName ?: "")}")
                    SSETraceManager.updateTraceInfo("app_name", "${function?.appName}")
                    handleSchemeClick(this, functionId, AISceneManager.openKeyboardPackage)
                }
            }
        }
    }


    private fun createRoundedBackground(
        context: Context,
        color: Int = Color.parseColor("#FF6200EE"),
        cornerDp: Float = 8f,
    ): GradientDrawable {
        // Converts dp to pixels with the screen density, e.g. 8 dp at density 2.75 gives 22 px.
        val cornerEpx = cornerDp * context.resources.displayMetrics.density
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ColorStateList.valueOf(color))
            cornerRadius = cornerEpx
        }
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    fun getDrawableByName(context: Context, drawableName: String): Drawable? {
        val resources = context.resources
        val packageName = context.packageName
        // getIdentifier returns 0 when no drawable of that name exists in this package, which maps
        // to null here.
        val resId = resources.getIdentifier(drawableName, "drawable", packageName)
        return if (resId != 0) {
            context.getDrawable(resId)
        } else null
    }

    private fun render(function: FunctionInfo, functionColor: FunctionColors) {
        // Picks how functionIcon is shown: empty means text only, an http URL is loaded by Glide,
        // an icon_ai name or icon_key_ext_reply is resolved to a local drawable, and anything else
        // is placed as text before the name, e.g. icon "★" and name "Reply" give "★ Reply".
        when {
            function.functionIcon.isEmpty() -> {
                binding.aiSceneIcon.visibility = View.GONE
                binding.aiSceneTv.text = function.functionName
            }

            function.functionIcon.startsWith("http") -> {
                binding.aiSceneIcon.visibility = View.VISIBLE
                Glide.with(context)
                    .load(function.functionIcon)
                    .into(binding.aiSceneIcon)
                binding.aiSceneTv.text = function.functionName
            }

            function.functionIcon.startsWith("icon_ai") ||
                    function.functionIcon == "icon_key_ext_reply" -> {
                binding.aiSceneIcon.visibility = View.VISIBLE
                // When the name does not resolve, the icon view stays visible with whatever image
                // it already had.
                getDrawableByName(context, function.functionIcon)?.let {
                    binding.aiSceneIcon.setImageDrawable(it)
                }
                binding.aiSceneIcon.setColorFilter(
                    parseColor(functionColor.textColor)
                )
                binding.aiSceneTv.text = function.functionName
            }

            else -> {
                binding.aiSceneIcon.visibility = View.GONE
                binding.aiSceneTv.text = "${function.functionIcon} ${function.functionName}"
            }
        }
        // Tint, text color and background are applied after the branch for every icon kind, so the
        // colors always follow functionColor.
        binding.aiSceneIcon.setColorFilter(parseColor(functionColor.textColor))
        val drawable = createRoundedBackground(
            context,
            parseColor(functionColor.bgColor),
            8f
        )
        binding.aiSceneTv.setTextColor(parseColor(functionColor.textColor))
        background = drawable
    }

    /**
     * Only stores the flag; the visible state changes through updateLoadingState.
     */
    fun setLoading(_loading: Boolean) {
        this.loading = _loading
    }

    fun isLoading(): Boolean {
        return loading
    }


    // 更新加载状态
    fun updateLoadingState(isLoading: Boolean, isError: Boolean = false) {
        // 更新加载动画
        binding.aiSceneLoadingBg.visibility =
            if (isLoading || isError) View.VISIBLE else View.GONE
        // Loading shows backdrop and spinner; error without loading shows backdrop and error icon;
        // neither hides all three. Loading wins when both flags are true, keeping the error icon
        // hidden.
        binding.aiSceneLoading.visibility =
            if (isLoading) View.VISIBLE else View.GONE
        if (!isLoading) {
            binding.aiSceneLoadingIv.visibility = if (isError) View.VISIBLE else View.GONE
        } else {
            binding.aiSceneLoadingIv.visibility = View.GONE
        }
        // Cancels any pending auto-hide first so an older timer cannot hide a newer error early; a
        // visible error icon then hides itself and the backdrop 2000 ms later.
        binding.aiSceneLoadingIv.removeCallbacks(hideLoadingRunnable)
        if (binding.aiSceneLoadingIv.visibility == View.VISIBLE) {
            binding.aiSceneLoadingIv.postDelayed(hideLoadingRunnable, 2000)
        }
    }


    fun bind(
        info: FunctionInfo,
        items: Function,
        colors: FunctionColors,
        clickItem: (String, String) -> Unit,
    ): AISceneItemView {
        // Stores the data the click listener reads, so clicks after bind use this function's ID
        // and name.
        functionInfo = info
        clickCallback = clickItem
        function = items
        val extData = hashMapOf<String, Any>(
            "function_name" to info.functionName,
            "function_id" to info.functionId,
        )
        val trackingParams = AISceneManager.buildTrackingParams(
            AISceneManager.getApplicationType(items.packageName),
            items.appName,
            functionInfo?.functionName,
            functionInfo?.functionId
        )
        // Tracking parameters are merged over the name and ID entries, so any key they share
        // replaces the value set above.
        extData.putAll(trackingParams)
        AnalysisManager.getInstance().report("all_aifunction_show", extData)
        render(info, colors)
        // Returns the view itself so callers can add it right after binding.
        return this
    }

    // 处理SSE事件
    fun handleSseEvent(
        view: AISceneItemView,
        eventData: BotResponseEntity
    ) {
        // Events without an item are ignored; when called from ActiveSceneTracker the view
        // parameter and this are the same view.
        val item = eventData.item ?: return
        when (item) {
            is SseEventItem.Opened -> {
                view.setLoading(true)
                view.updateLoadingState(true, false)
                // SentenceBuffer is shared, so a new stream drops text left over from an earlier
                // one.
                SentenceBuffer.clear()

            }

            is SseEventItem.Message -> {
                item.content?.let {
                    SentenceBuffer.append(it)
                }
            }

            is SseEventItem.Close -> {
                view.setLoading(false)
                view.updateLoadingState(false, false)
                // After the tip and navigation this case falls through, so the buffer is still
                // committed and the state cleared below.
                if (item.code == 10001) {
                    // 金币不足
                    val tip = StringUtils.getString(R.string.not_enough_coins_tips)
                    GeneratingNotifier.showTip(tip)
                    RouterPaths.navigateToReactNativePage(
                        CoinVaultEvents.ReactNativeComponent.CoinVault_Recharge,
                        newTask = true,
                        coinsInsufficient = true
                    )
                }
                val code = item.code
                // This code, which the log labels as cancel, returns before committing text and
                // leaves the connection and tracker entries in place.
                if (code == -10009) {
                    Timber.tag("FastComment").v("收到了cancel 事件")
                    return
                }
                // 处理完成事件
                val result = SentenceBuffer.buffer.toString()
                Timber.tag("FastComment").v("result = $result")
                KeyboardInputHandler.commitText(result)

                // 清理状态
                SseConnectionHolder.setConnection(null)
                // Drops this view from the tracker so later events are not routed to it.
                ActiveSceneTracker.clearActive(this)
            }

            is SseEventItem.Error -> {
                // 处理错误事件
                val error = "error = ${item.code} ${item.message} ${item.sseId}"
                Timber.tag("FastComment").v(error)
                Timber.v("取消的事件类型 = ${ActiveSceneTracker.cancelledEventType} 当前事件类型  = ${ActiveSceneTracker.currentEventType}")
                // The error state is shown only when the message neither equals the tracker's
                // cancelledEventType nor contains CANCEL, so cancelled streams end without the
                // error icon.
                if (ActiveSceneTracker.cancelledEventType != item.message && item.message?.contains("CANCEL") != true) {
                    view.setLoading(false)
                    view.updateLoadingState(false, true)
                }
            }

            else -> {}

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both activeView and lastView let go of this view.
        ActiveSceneTracker.clearActive(this)
    }

}

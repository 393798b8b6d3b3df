/*
 * Hosts the input-method keyboard together with its extension strip, tools bar, copy prompt,
 * expression (emoji/GIF) panel and result view, and switches between them. After inflation it
 * finds these children, shows a first-use welcome, and registers observers on the service's
 * keyboard-shown and GIF-supported data and on KeyboardInputHandler.statusLiveData. Those
 * observers and the KeyboardFunListener callbacks show or hide panels and enable or disable the
 * base keyboard. Each child added later is given the action listener, theme and bottom offset
 * where it accepts them, and listeners are rebound. Observers registered with observeForever are
 * removed in onDetachedFromWindow.
 */
package com.ixvatia.fenrarex.function.keyboard.widget

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.base.R as BaseR
import com.ixvatia.keyboard.keyboards.BaseKeyboardViewContainerView
import com.ixvatia.keyboard.keyboards.views.AnyKeyboardView
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.AiReplayExtensionViewBinding
import com.ixvatia.fenrarex.databinding.CommonExtensionEditViewBinding
import com.ixvatia.fenrarex.databinding.KeyboardExtensionViewBinding
import com.ixvatia.fenrarex.databinding.PickupExtensionViewBinding
import com.ixvatia.fenrarex.function.FenrarexInputMethodService
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import com.ixvatia.fenrarex.function.extension.widget.KeyboardExtensionView
import com.ixvatia.fenrarex.function.keyboard.widget.tools.KeyboardCopyView
import com.ixvatia.fenrarex.function.keyboard.widget.tools.KeyboardToolsView
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.KeyboardExpressionPanelView
import com.ixvatia.fenrarex.function.widget.KeyboardNoNetworkView
import com.ixvatia.fenrarex.utils.GifFirstCopyFlag
import com.ixvatia.fenrarex.utils.SharedState
import com.ixvatia.utils.MmkvStore
import lk.KeyActionReceiver
import app.sse.entity.ExtensionType
import app.sse.entity.KeyboardMode
import ni.ThemeOverlay
import app.ui.ext.isVisible as isViewVisible
import oi.BottomOffsetView
import pk.ThemeableView
import inputmethod.KeyboardInputHandler
import timber.log.Timber
import wk.KeyboardTheme

/**
 * Container that routes KeyboardFunListener callbacks from its child views back into visibility
 * changes of sibling panels.
 */
class KeyboardViewContainerView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseKeyboardViewContainerView(context, attrs, defStyleAttr), KeyboardFunListener {

    /**
     * View and binding references below are filled by findChildViews or onViewAdded and stay null
     * if the matching id is absent, so every use goes through a safe call.
     */
    private var suggestionsLayout: ConstraintLayout? = null
    private var suggestionsList: RecyclerView? = null

    private var keyExtensionLayout: ConstraintLayout? = null

    private var toolsView: KeyboardToolsView? = null
    private var copyView: KeyboardCopyView? = null
    private var expressionPanel: KeyboardExpressionPanelView? = null

    private var noNetworkView: KeyboardNoNetworkView? = null
    private var commonResultView: KeyboardCommonResultView? = null
    private var extensionView: KeyboardExtensionView? = null

    private var pickupBinding: PickupExtensionViewBinding? = null
    private var aiReplayBinding: AiReplayExtensionViewBinding? = null
    private var extensionBinding: KeyboardExtensionViewBinding? = null
    private var commonEditBinding: CommonExtensionEditViewBinding? = null

    /**
     * Last keyboard-shown value seen by keyboardOpenObserver, so the extension header refreshes
     * only on a transition to shown.
     */
    private var keyboardOpen = false
    /**
     * Stays null until setKeyboardTheme runs; setThemeForChildView themes nothing while it is
     * null.
     */
    private var keyboardTheme: KeyboardTheme? = null

    /**
     * Overlay applied to themeable children only together with keyboardTheme.
     */
    private var themeOverlay = ThemeOverlay()

    init {
        // Runs enableDrawing so the container's own onDraw is called.
        enableDrawing()
    }

    /**
     * Called from onFinishInflate before bindListeners, so all inflated children can be found by
     * id.
     */
    private fun initViews() {
        log("initView")
        findChildViews()
        val keyboardWelcome = findViewById<View>(R.id.keyboardWelcome)
        val mmkv = MmkvStore.getInstance()

        //第一次进入需要有欢迎引导页
        if (!mmkv.getBool("keyboard_key_is_not_first_use")) {
            keyboardWelcome.isVisible = true
            keyboardWelcome.findViewById<View>(R.id.goToIt).setOnClickListener {
                val temp = it.getTag(BaseR.id.id_tag_click)
                // Debounce: the last accepted click time is kept as a view tag; a click at 10400
                // ms after one accepted at 10000 ms (400 ≤ 600) is ignored, while one at 10700 ms
                // is accepted.
                if (temp == null || SystemClock.elapsedRealtime() - temp.toString().toLong() > 600) {
                    it.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())

                    mmkv.putBool("keyboard_key_is_not_first_use", true)
                    keyboardWelcome.isVisible = false
                }
            }
            keyboardWelcome.findViewById<View>(R.id.howToUse).setOnClickListener {
                val temp = it.getTag(BaseR.id.id_tag_click)
                if (temp == null || SystemClock.elapsedRealtime() - temp.toString().toLong() > 600) {
                    it.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                }
            }
        } else {
            keyboardWelcome.isVisible = false
        }
        //初始化 toolsView 在键盘面板之上，因此初始隐藏
        toolsView?.run { translationY = -height.toFloat() }
    }

    /**
     * On shown, refreshes the adapter every time but the header only when the previous value was
     * not shown, then re-enables the base keyboard unless the expression panel is visible. On
     * hidden, clears the flag and hides the copy prompt.
     */
    private val keyboardOpenObserver = Observer<Boolean> {
        log("键盘是否打开 $it")
        if (it) {
            if (keyboardOpen != it) {
                extensionView?.refreshHeader()
                keyboardOpen = it
            }
            extensionView?.refreshExtensionAdapter()
            // With no expression panel the comparison is true, so the keyboard is enabled.
            updateBaseKeyboardState(expressionPanel?.visibility != VISIBLE)
        } else {
            keyboardOpen = false
            copyView?.visibility = GONE
        }
    }

    /**
     * Run through post from onVisibilityChanged, so the panel is hidden after pending layout work.
     */
    private fun hideExpressionPanelOnInit() {
        expressionPanel?.isVisible = false
        log("init : ${expressionPanel?.isVisible}")
    }

    /**
     * The emitted state value is not inspected; every emission acts as a toggle request that first
     * leaves emoji search, then GIF search, and only if neither was showing opens the panel.
     */
    private val keyboardEmojiObserver = object : Observer<Int> {
        override fun onChanged(value: Int) {
            onEmojiStateChanged(value)
        }

        private fun onEmojiStateChanged(state: Int) {
            expressionPanel?.resetToFirstTab()
            // Extension mode is exited here in every case, even when no emoji search was showing.
            if (exitEmojiSearchIfShowing()) return
            log("Gif搜索是否显示 ${extensionBinding?.keyLocalGifSearch?.isVisible}")
            extensionBinding?.keyLocalGifSearch?.let {
                if (it.isVisible) {
                    log("退出Gif搜索模式")
                    extensionView?.exitGifSearchTrigger(false)
                    return
                }
            }
            log("keyboardEmojiPanel = $expressionPanel")
            // A repeated emission while the panel is open only resets it to its first tab.
            if (expressionPanel?.isVisible == true) {
                log("已经显示 return")
                return
            }
            log("进入表情面板")
            // The base keyboard is disabled before the panel is shown, so keys cannot be typed
            // behind it.
            updateBaseKeyboardState(false)
            expressionPanel?.isVisible = true
        }
    }

    /**
     * A single shared watcher instance, so bindListeners can remove it before adding it and never
     * stack duplicates on the edit field.
     */
    private val commonEditWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Mirrors every edit of the common edit field into the result view's input content.
            commonResultView?.inputContent?.value = s.toString()
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Pushes GIF support both to the expression panel and to the shared state read by the share
     * page.
     */
    private val gifSupportedObserver = Observer<Boolean> { supported ->
        log("是否支持Gif $supported")
        expressionPanel?.setGifEnable(supported)

        //设置分享页面Gif权限
        SharedState.INSTANCE.setSharedFlag(supported)
    }

    /**
     * 设置观察者
     */
    private fun bindListeners() {
        commonResultView?.setKeyboardExtensionListener(this)
        extensionView?.setKeyboardExtensionListener(this)
        toolsView?.setKeyboardExtensionListener(this)
        copyView?.setKeyboardExtensionListener(this)
        expressionPanel?.attachListener(this)
        commonEditBinding?.enterCommonEditMode?.commonEditEt?.removeTextChangedListener(commonEditWatcher)
        commonEditBinding?.enterCommonEditMode?.commonEditEt?.addTextChangedListener(commonEditWatcher)

        extensionBinding?.keyTools?.let { keyTools ->
            keyTools.setOnClickListener {
                val temp = it.getTag(BaseR.id.id_tag_click)
                if (temp == null || SystemClock.elapsedRealtime() - temp.toString().toLong() > 600) {
                    it.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    openTools(true, KeyboardMode.NORMAL)
                }
            }
        }

        // Setting a click listener makes the layout clickable, so taps on it are consumed instead
        // of reaching views beneath it.
        suggestionsLayout?.setOnClickListener {
            val temp = it.getTag(BaseR.id.id_tag_click)
            if (temp == null || SystemClock.elapsedRealtime() - temp.toString().toLong() > 600) {
                it.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            }
        }

        // 监听键盘显示状态变化
        try {
            FenrarexInputMethodService.service?.keyboardShown?.removeObserver(keyboardOpenObserver)
        } catch (e: Exception) {
            log("e  =${e.message}")
        } finally {
            FenrarexInputMethodService.service?.keyboardShown?.observeForever(keyboardOpenObserver)
        }

        // 监听是否支持Gif
        FenrarexInputMethodService.service?.gifSupported?.removeObserver(gifSupportedObserver)
        FenrarexInputMethodService.service?.gifSupported?.observeForever(gifSupportedObserver)

        // 监听表情面板显示状态变化
        try {
            KeyboardInputHandler.statusLiveData.removeObserver(keyboardEmojiObserver)
        } catch (e: Exception) {
            log("可能为空订阅 首次订阅 ${e.message}")
        } finally {
            KeyboardInputHandler.statusLiveData.observeForever(keyboardEmojiObserver)
        }
    }

    /**
     * Places the view one height above its rest position before showing it, then animates to 0
     * over 300 ms; a 120 px tall view starts at -120.
     */
    private fun slideInView(view: View) {
        view.translationY = -view.height.toFloat()
        view.isVisible = true

        view.animate()
            .translationY(0f)
            .setDuration(300)
            .start()
    }

    /**
     * The view stays visible during the 300 ms upward animation and is hidden only in the end
     * action.
     */
    private fun slideOutView(view: View) {
        view.animate()
            .translationY(-view.height.toFloat())
            .setDuration(300)
            .withEndAction { hideView(view) }
            .start()
    }

    /**
     * 退出搜索模式
     */
    private fun exitEmojiSearchIfShowing(): Boolean {
        extensionView?.exitExtensionMode()
        log("表情搜索是否显示 ${extensionBinding?.keyLocalEmojiSearch?.isVisible}")
        extensionBinding?.keyLocalEmojiSearch?.let {
            if (it.isVisible) {
                log("退出搜索模式")
                extensionView?.exitEmojiSearchTrigger(false)
                return true
            }
        }
        return false
    }

    private fun hideView(view: View) {
        view.isVisible = false
    }

    /**
     * LiveData ignores an observeForever call for an observer already registered that way, so
     * overlap with bindListeners adds no second callback.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        log("onAttachedToWindow ${isVisible}")
        KeyboardInputHandler.statusLiveData.observeForever(keyboardEmojiObserver)
        FenrarexInputMethodService.service?.keyboardShown?.observeForever(keyboardOpenObserver)
        FenrarexInputMethodService.service?.gifSupported?.observeForever(gifSupportedObserver)
    }

    /**
     * Observers are removed before super so no callback runs against a detached view.
     */
    override fun onDetachedFromWindow() {
        KeyboardInputHandler.statusLiveData.removeObserver(keyboardEmojiObserver)
        FenrarexInputMethodService.service?.keyboardShown?.removeObserver(keyboardOpenObserver)
        FenrarexInputMethodService.service?.gifSupported?.removeObserver(gifSupportedObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Any visibility change of this view or an ancestor hides the expression panel again after a
     * post.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        log("onVisibilityChanged ${isVisible} , target.isVisible = ${(mStandardKeyboardView as? AnyKeyboardView)?.isVisible} ")
        expressionPanel?.post {
            hideExpressionPanelOnInit()
        }
    }

    //region 键盘视图转换

    /**
     * 打开工具栏
     *
     * @param open 是否打开
     * @param key 工具栏模式
     */
    override fun openTools(open: Boolean, key: KeyboardMode) {
        if (key == KeyboardMode.NORMAL) {
            if (open) {
                toolsView?.let { slideInView(it) }
            } else {
                toolsView?.let { slideOutView(it) }
            }
        } else if (key == KeyboardMode.KEY_WRITE) {
            toolsView?.isVisible = false
            extensionView?.showWrite()
        }
    }

    /**
     * 准备执行emojiState
     * 执行两步 1.搜索表情 2.显示表情面板
     *
     * @param enterEmoji 是否执行表情搜索
     * @param searchList 表情搜索列表
     * @param emojiPanel 表情面板显示
     *
     */
    override fun emojiState(enterEmoji: Boolean, searchList: List<String>, emojiPanel: Boolean) {
        if (enterEmoji) {
            //执行表情搜索
            extensionView?.showEmojiSearch(searchList)
        }
        Timber.tag("EXPRESSION_PANEL_TAG").v("emojiState showEmoji: $emojiPanel enterExtension = $enterEmoji")
        //显示表情面板
        if (!emojiPanel) {
            expressionPanel?.destroyPanels()
            updateBaseKeyboardState()
        }
        expressionPanel?.isVisible = emojiPanel
    }

    /**
     * 准备执行gifState
     * 执行两步 1.搜索Gif 2.显示Gif面板
     *
     * @param searchText 搜索内容
     * @param emojiPanel 是否显示
     * @param enterHistory 是否进入Gif位置
     *
     */
    override fun gifState(
        gif: Boolean,
        result: ((String) -> Unit)?,
        searchText: String,
        emojiPanel: Boolean,
        enterHistory: Boolean
    ) {
        log("执行gifState")
        //执行Gif搜索
        if (gif) {
            extensionView?.showGifSearch(result, searchText)
        }
        //显示Gif面板
        if (!emojiPanel) {
            expressionPanel?.destroyPanels()
            updateBaseKeyboardState()
        }
        expressionPanel?.isVisible = emojiPanel
        if (enterHistory) {
            log("准备执行enterGifPosition")
            expressionPanel?.switchToGif()
        }
    }

    /**
     * true enables the keyboard; false disables it, passing a colour resolved from the app's
     * colour resources.
     */
    private fun updateBaseKeyboardState(enable: Boolean = true) {
        if (enable) {
            KeyboardInputHandler.keyboard?.enableKeyboard()
        } else {
            KeyboardInputHandler.keyboard?.disableKeyboard(ContextCompat.getColor(context, R.color.color_C3C6CD))
        }
    }

    /**
     * true shows suggestions and hides the result view; false gives the same visible layout
     * through setResultVisibility(false).
     */
    override fun keyboardMode(isSuggestion: Boolean) {
        if (isSuggestion) {
            showSuggestionsMode()
        } else {
            setResultVisibility(false)
        }
    }

    override fun extensionSwitchMode(keyboardExtensionType: ExtensionType, content: String) {
        // setResultVisibility makes the suggestions visible, so hiding them has to come after this
        // call.
        setResultVisibility(true)
        // 隐藏联想面板
        suggestionsLayout?.isVisible = false
        log("keyboardExtensionType = $keyboardExtensionType")
        // The content is captured in a lambda that always returns the value passed to this call.
        commonResultView?.init({ content }, keyboardExtensionType)
    }

    /**
     * Reads false when the copy view is missing.
     */
    override val firstCopyViewVisible: Boolean
        get() {
            return copyView?.isViewVisible() ?: false
        }

    /**
     * Marks the first copy as done every time the prompt is shown.
     */
    override fun showFirstCopyView() {
        copyView?.isVisible = true
        GifFirstCopyFlag.markFirstTimeCopyDone()
    }

    override fun hideFirstCopyView() {
        copyView?.isVisible = false
    }
    //endregion

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        log("进行添加 $child ${child.isVisible}")
        // The expression panel always starts hidden when added.
        if (child is KeyboardExpressionPanelView) {
            child.isVisible = false
        }
        // For the keyboard container the inner main view is the one that gets the action listener,
        // theme and offset, and the container also supplies commonResultView.
        val inputView = if (isKeyboardContainer(child)) {
            // 这里可能有多次进入，后续需要在修改下
            val keyboardView = findKeyboardMainView(child)
            mStandardKeyboardView = keyboardView
            keyboardView.isVisible = true
            commonResultView = child.findViewById(R.id.botResultShowView)
            log("进行添加 mStandardKeyboardView = $mStandardKeyboardView ${keyboardView.isVisible} child = ${child.isVisible}")
            keyboardView
        } else {
            child
        }

        // Copied to a local so the null check allows a smart cast.
        val actionListener = keyboardActionListener
        if (actionListener != null && inputView is KeyActionReceiver) {
            inputView.setOnKeyboardActionListener(actionListener)
        }

        setThemeForChildView(inputView)
        if (inputView is BottomOffsetView) {
            inputView.setBottomOffset(bottomOffset)
        }
        // Reapplies strip visibility because the set of children has changed.
        setActionsStripVisibility(actionsStripVisible)

        bindListeners()
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        // Strip visibility is recomputed after a removal just as after an addition.
        setActionsStripVisibility(actionsStripVisible)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children exist only after inflation finishes, so views are looked up before listeners
        // are bound.
        initViews()
        bindListeners()
    }

    //region 辅助函数
    /**
     * 启用绘制
     */
    fun enableDrawing() {
        // Clears the will-not-draw flag that ViewGroups set by default.
        setWillNotDraw(false)
    }

    /**
     * 判断是否是键盘容器
     */
    override fun isKeyboardContainer(child: View): Boolean =
        child is FrameLayout && child.id == R.id.keyboard_container_view

    /**
     *  查找子视图
     */
    private fun findChildViews() {
        extensionView = findViewById(R.id.keyExtCL)
        toolsView = findViewById<KeyboardToolsView>(R.id.keyboardTools)
        copyView = findViewById<KeyboardCopyView>(R.id.keyboardCopy)
        expressionPanel = findViewById<KeyboardExpressionPanelView>(R.id.keyboardEmojiPanel)
        log("keyboardEmojiPanel 1111 = $expressionPanel")

        extensionBinding = extensionView?.binding

        extensionBinding?.let { binding ->
            aiReplayBinding = binding.keyAiReplay.binding
            keyExtensionLayout = binding.keyExtCL
            suggestionsLayout = binding.suggestionsCL
            suggestionsList = binding.suggestionsList
            pickupBinding = binding.keyPickup.binding
            commonEditBinding = binding.keyWrite.binding
            noNetworkView = binding.keyNoNetwork
        }
    }

    /**
     * 查找键盘主视图
     */
    override fun findKeyboardMainView(child: View): AnyKeyboardView {
        return child.findViewById<View>(R.id.keyboardMainView) as AnyKeyboardView
    }

    /**
     * 为子视图设置主题
     */
    private fun setThemeForChildView(child: View) {
        val target = if (isKeyboardContainer(child)) {
            findKeyboardMainView(child)
        } else {
            child
        }

        if (target is ThemeableView) {
            keyboardTheme?.let { theme ->
                target.setKeyboardTheme(theme)
                target.setThemeOverlay(themeOverlay)
            }
        }
    }

    /**
     * 设置主题
     */
    override fun setKeyboardTheme(theme: KeyboardTheme) {
        this.keyboardTheme = theme

        for (index in 0 until childCount) {
            val child = getChildAt(index)
            setThemeForChildView(child)
        }
    }

    /**
     * Reapplies to all children, but the overlay takes effect only once a theme exists.
     */
    override fun setThemeOverlay(overlay: ThemeOverlay) {
        themeOverlay = overlay
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            setThemeForChildView(child)
        }
    }


    /**
     * Suggestions are shown whichever way the flag goes; the result view is released only when
     * hidden.
     */
    private fun setResultVisibility(isShow: Boolean = false) {
        commonResultView?.visibility = if (isShow) VISIBLE else GONE
        suggestionsLayout?.isVisible = true
        if (!isShow) commonResultView?.release()
    }

    /**
     * 设置联想模式布局
     */
    private fun showSuggestionsMode() {
        commonResultView?.isVisible = false
        suggestionsLayout?.isVisible = true
        commonResultView?.release()
    }

    /**
     * 输出非空白的日志
     */
    private fun log(message: String?) {
        if (!message.isNullOrBlank()) {
            Timber.v(message)
        }
    }
    //endregion

    private val touchRect: Rect = Rect()

    /**
     * Never intercepts, since it always returns false. A touch inside touchRect is moved to 1 px
     * below its bottom before children see it; with bottom 100, a touch at y 40 is delivered at y
     * 101.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (touchRect.contains(ev.x.toInt(), ev.y.toInt())) {
            // 将事件位置移到该区域下方1像素处
            ev.setLocation(ev.x, touchRect.bottom.toFloat() + 1)
        }
        return false
    }
}

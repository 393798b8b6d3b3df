/*
 * Provides the keyboard's extension strip: a horizontal row of extension tiles (keyExtCL), a
 * horizontal suggestion row fed by the input handler's candidate words, and a set of detail panels
 * that replace the tile row one at a time. currentMode records which panel is up. Each show method
 * sets currentMode, hides keyExtCL and shows its panel. Each exit method resets currentMode to
 * DefaultType, restores keyExtCL and tells keyboardListener, and both kinds end by calling
 * updateNoNetworkView. When the default mode is active and the chatbot activity is not on top, the
 * candidates observer mixes AI function suggestions, taken from SchemeWordsCache, into the text
 * candidates. It rations them through a rotating counter and reports analytics on clicks and on
 * first full visibility. openChatbotLayer starts ChatbotLayerActivity and binds a callback that,
 * when the layer is destroyed, either shows the keyboard again and inserts or sends text, or hides
 * the keyboard.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChatbotLayerInterface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotLayerHolder
import com.ixvatia.fenrarex.business.data.entities.ChatbotMoreType
import com.ixvatia.fenrarex.business.scheme.SchemeWordsCache
import com.ixvatia.fenrarex.business.ui.ChatbotLayerActivity
import com.ixvatia.fenrarex.databinding.KeyboardExtensionViewBinding
import com.ixvatia.fenrarex.function.FenrarexInputMethodService
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.fenrarex.function.schemes.handleSchemeClick
import com.ixvatia.fenrarex.function.base.BaseExtensionView
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import com.ixvatia.fenrarex.function.extension.adapter.KeyboardExtensionAdapter
import com.ixvatia.fenrarex.function.extension.adapter.SuggestionsAdapter
import com.ixvatia.fenrarex.utils.NetworkLiveData
import com.ixvatia.fenrarex.utils.SharedState
import com.ixvatia.fenrarex.utils.SseScopeHolder
import inputmethod.KeyboardInputHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.sse.entity.ExtensionType
import suggestion.PromptFactory
import suggestion.PromptType
import remoteconfig.CompositeConfigSource
import app.suggestion.SuggestionItem
import timber.log.Timber

class KeyboardExtensionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseExtensionView(context, attrs) {
    /**
     * Drives the dispatch in exitExtensionMode and updateNoNetworkView. ServerConfig modes are
     * matched by equality against ServerConfig values built from the same string literal, so
     * "enterAiSceneMode" and "Hashtag" must stay identical in the show methods and in both when
     * blocks.
     */
    private var currentMode: ExtensionType = ExtensionType.DefaultType
    /**
     * Holds the package-plus-search-text key from the last adapter rebuild.
     * refreshExtensionAdapter returns early while the current key equals it.
     */
    private var lastModeKey: String = ""

    /**
     * Remote-config cap on how many AI function items one candidates update may insert. It falls
     * back to 2 when the key is missing or not an Int.
     */
    private val maxAiSuggestionCount =
        (CompositeConfigSource.getInstance().get("max_ai_suggestion_count") as? Int ?: 2)

    /**
     * Cycle length for displayCount in shouldShowAiSuggestion: at most one ask-AI suggestion
     * passes per this many checks.
     */
    private val totalAiSuggestionCount =
        (PromptFactory.create(PromptType.AI_CHATBOT).totalCount())

    // ai 展示放在前最大次数
    private val maxTypingSentenceCount =
        (CompositeConfigSource.getInstance().get("max_typing_sentance_min_count") as? Int
            ?: 20)

    /**
     * A rotating counter shared by the SUGGESTION_ASK_AI and TYPE_ASK_AI branches of
     * shouldShowAiSuggestion, so checks of either type advance the same cycle.
     */
    private var displayCount = 0

    /**
     * Built on first use, either by refreshExtensionAdapter or by the item lookup in
     * showAiSceneByPackage. A tile whose item carries an aiScene opens the AI scene panel. Any
     * other tile falls through to ItemClickListener.
     */
    private val mAdapter by lazy {
        KeyboardExtensionAdapter(FunctionSelectHandler(this)).apply {
            // Default type click handling
            addOnItemChildClickListener(R.id.keyExtMain) { adapter, view, position ->
                // keyExtMain is the whole tile, so a fixed tile (no scene) opens its panel here.
                val aiScene = items[position].aiScene
                    ?: return@addOnItemChildClickListener ItemClickListener(this@KeyboardExtensionView, context).onClick(adapter, view, position)
                // The scene is looked up again by package name from the adapter's items. If
                // several tiles share a package, the first match is the one shown.
                showAiSceneByPackage(aiScene.packageName)
            }

            // Expand arrow click handling
            addOnItemChildClickListener(R.id.keyExtIv) { _, _, _ ->
                submitList(keyboardExtensionRepository.getExtensionList())
            }
        }
    }
    /**
     * Text items write their text into the input. Function items are first reported as clicks and
     * then dispatched by type, so a SEARCH_GIF or UNKNOWN item is tracked but triggers nothing
     * else here.
     */
    private val suggestionsAdapter by lazy {
        SuggestionsAdapter().apply {
            itemClickListener = { item, _ ->
                if (item is SuggestionItem.SuggestionTextItem) {
                    KeyboardInputHandler.setInputText(item.text)
                } else if (item is SuggestionItem.SuggestionFunctionItem) {
                    // Tracking happens before the dispatch, so the click event is reported even
                    // for types whose branch does nothing.
                    trackAiFunctionClick(item)
                    when (item.type) {
                        // The item's text is passed in, so the rizz panel opens prefilled with it
                        // rather than with the text around the cursor.
                        SuggestionItem.SuggestionType.RIZZ_UP -> showRizzUp(item.text)
                        SuggestionItem.SuggestionType.TYPE_ASK_AI,
                        SuggestionItem.SuggestionType.SUGGESTION_ASK_AI -> handleSchemeClick(this@KeyboardExtensionView, item.scheme, AISceneManager.openKeyboardPackage)

                        else -> {}
                    }
                }
            }
            // 建议词曝光
            functionClickListener = { item ->
                trackAiFunctionShow(item)
            }
        }
    }

    /**
     * Inflated with attachToParent = true, so the layout becomes a child of this view. The first
     * access from any method triggers the inflation.
     */
    val binding by lazy {
        KeyboardExtensionViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Observed forever through networkObserver, which is registered in bindListener.
     */
    private val networkLiveData by lazy { NetworkLiveDataFactory() }

    /**
     * Wires each panel's close control to the matching exit method, hooks two buttons to
     * openChatbotLayer, and creates and registers the candidates observer.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun setupViews() {
        binding.keyPickup.setOnCloseListener {
            // 更新状态
            exitPickup()
        }
        // Closing the rizz panel goes through exitRizzUp, which restores the tile row and switches
        // the keyboard back to typing mode.
        binding.keyRizzUp.setOnCloseListener {
            exitRizzUp()
        }
        binding.keyAiScene.setOnCloseListener {
            // 更新状态
            exitAiSearch()
        }
        binding.keyAiReplay.setOnCloseListener {
            exitAiReplay()
        }

        // Hashtags mode is the ServerConfig("Hashtag") mode set by showHashtags.
        binding.keyHashtags.setOnCloseListener {
            Timber.tag("handleHashtagsScheme").v("点击退出 Hashtags 模式")
            exitHashtags()
        }

        binding.keyWrite.setOnCloseListener {
            // 更新状态
            exitWrite()
        }

        //emoji搜索
        binding.keyLocalEmojiSearch.setOnCloseListener {
            // 更新状态
            exitEmojiSearch()
        }

        //gif搜索
        binding.keyLocalGifSearch.setOnCloseListener {
            // 更新状态
            exitGifSearch()
        }

        // Coins view click handling
        binding.coins.setOnClickListener {
            // Opens the layer with all defaults, so the activity receives chatbot_type 0 and no
            // string.
            openChatbotLayer()
        }

        //ask ai 入口
        binding.askAi.setOnClickListener {
            openChatbotLayer()
        }

        // 监听输入框数据变化
        candidatesObserver = Observer { candidates ->
            Timber.v("获取到的联想词(返回)：$candidates ${candidates.size}")
            // Each new candidates list cancels the coroutine launched for the previous list before
            // building a fresh one.
            job?.cancel()
            // dataList is what gets submitted to the suggestion row. functionList collects only
            // the AI function items that were inserted.
            val dataList = mutableListOf<SuggestionItem>()
            val functionList: MutableList<SuggestionItem> = mutableListOf<SuggestionItem>()
            // Starts at 1 and is overwritten only in the default-mode branch below.
            var finalInsertIndex: Int = 1
            Timber.v("缓存词内容：$functionList")

            // A list that is empty or all blank falls to the fixed default word list further down.
            if (candidates.any { it.isNotBlank() }) {
                Timber.v("获取到的联想词(返回2)：$candidates")

                // AI items are merged only in the default mode and only while ChatbotLayerActivity
                // is not the top activity. Otherwise the candidates are shown as plain text and
                // the observer returns before launching its coroutine.
                if (currentMode == ExtensionType.DefaultType && isChatbotLayerShown().not()) {
                    // Only the first scheme word that matches the candidates is used, even if
                    // several match.
                    val schemeWordData =
                        SchemeWordsCache.findWordsByKeywords(candidates)
                            .firstOrNull()
                    Timber.v("匹配到的词语$schemeWordData")
                    val finalList = candidates.toMutableList()
                    val currentTypingText = schemeWordData?.keyword

                    // Each of the word's priority schemes is filtered through
                    // shouldShowAiSuggestion. That call advances displayCount for ask-AI types
                    // even when it rejects. Types with no icon make buildSuggestion return null,
                    // and mapNotNull drops them.
                    val matchedSuggestions = schemeWordData?.prioritySchemeList?.mapNotNull { item ->
                        if (shouldShowAiSuggestion(item.type, false)) {
                            buildSuggestion(
                                schemeWordData.keyword,
                                item.type,
                                item.scheme,
                                item.priority
                            )
                        } else {
                            null
                        }
                    } ?: mutableListOf()

                    // AI items go right after the candidate equal to the keyword, ignoring case.
                    // For example, with candidates hel, hello, help and keyword Hello, indexFrom
                    // is 1 and the items are inserted at 2, between hello and help. With no match,
                    // or no scheme word, they are appended at the end.
                    val indexFrom = finalList.indexOfFirst { it.lowercase() == currentTypingText?.lowercase() }
                    finalInsertIndex = if (indexFrom >= 0) indexFrom + 1 else finalList.size

                    dataList.addAll(finalList.map { SuggestionItem.SuggestionTextItem(it) })

                    // Keeps the first maxAiSuggestionCount items in the order of
                    // prioritySchemeList. With the default of 2 and three matches, the third is
                    // dropped.
                    val taretSize = maxAiSuggestionCount
                    val finalSuggestions = matchedSuggestions.take(taretSize)
                    functionList.addAll(finalSuggestions)
                    // The index is between 1 and finalList.size, and at this point dataList holds
                    // exactly finalList's items, so the insertion stays in bounds.
                    dataList.addAll(finalInsertIndex, finalSuggestions)
                    suggestionsAdapter.submitList(dataList)
                    // 刷新之后直接埋点 function
                    if (matchedSuggestions.isNotEmpty()) {
                        Timber.v("触发联想输入曝光逻辑")
                        suggestionsAdapter.clearSelection()
                        trackVisibleSuggestions(binding.suggestionsList)
                    }

                } else {
                    // In a detail mode, or while the chatbot layer is on top, the candidates are
                    // shown unchanged with no AI items.
                    dataList.addAll(candidates.map { SuggestionItem.SuggestionTextItem(it) })

                    suggestionsAdapter.submitList(dataList)
                    // Returning here skips the coroutine launch, so job still refers to the
                    // coroutine cancelled above.
                    return@Observer
                }
            } else {
                Timber.v("获取到的联想词(返回1)：$candidates")
                // 展示空数据 默认联想词
                val defaultList = listOf(
                    "i",
                    "I",
                    "in",
                    "is",
                    "it",
                    "if",
                    "its",
                    "ice",
                    "I'd",
                    "IBM",
                    "into",
                    "I'll"
                )
                dataList.addAll(defaultList.map { SuggestionItem.SuggestionTextItem(it) })
                suggestionsAdapter.submitList(dataList)
                Timber.v("获取到的联想词：展示空数据时的列表")
            }
            // Launched on the main dispatcher through the shared SseScopeHolder scope. The next
            // candidates update cancels it.
            job = SseScopeHolder.scope
                .launch(Dispatchers.Main) {
                    // AI 展示放在前 maxTypingSentenceCount 位
                    val typingSentenceCount = candidates.size
                    if (typingSentenceCount >= maxTypingSentenceCount) finalInsertIndex = 1

                    Timber.tag("KeyboardExtensionView")
                        .v("接收任务 $job  数据 $functionList 位置 $finalInsertIndex 总数 ${dataList.size}")
                }
        }
        // The non-null assertion holds because the observer was assigned just above.
        // onAttachedToWindow adds it again on later attaches, and onDetachedFromWindow removes it.
        KeyboardInputHandler.candidates.observeForever(candidatesObserver!!)
    }

    /**
     * Hands the listener to each direct child of the inflated root that is a BaseExtensionView.
     * Deeper descendants are not visited. It then starts observing network changes.
     */
    override fun bindListener(listener: KeyboardFunListener) {
        val childCount = binding.root.childCount
        for (index in 0 until childCount) {
            if (binding.root.getChildAt(index) is BaseExtensionView) {
                (binding.root.getChildAt(index) as BaseExtensionView).setKeyboardExtensionListener(listener)
            }
        }
        Timber.v("网络注册")
        networkLiveData.observeForever(networkObserver)
    }

    /**
     * The root style is applied at once. The adapters and the no-network state are set up 200 ms
     * later, posted on the root.
     */
    override fun initViews() {
        setupRootStyle()
        binding.root.postDelayed({
            refreshExtensionAdapter()
            setupSuggestionsList()
            updateNoNetworkView(NetworkUtils.isConnected(), true)
        }, 200)

    }

    /**
     * Background colour and vertical padding come from resources. The horizontal padding is always
     * 0.
     */
    fun setupRootStyle() {
        binding.root.apply {
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.keyboard_extension_bg
                )
            )
            setPadding(
                0,
                context.resources.getDimensionPixelSize(R.dimen.keyboard_extension_container_top),
                0,
                context.resources.getDimensionPixelSize(R.dimen.keyboard_extension_container_bottom),
            )
        }
    }


    /**
     * Also called each time the view becomes visible. Whenever scrolling settles, newly fully
     * visible function items are reported as shown.
     */
    fun setupSuggestionsList() {
        binding.suggestionsList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.suggestionsList.adapter = suggestionsAdapter
        binding.suggestionsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackVisibleSuggestions(recyclerView)
                }
            }
        })

    }

    // 网络监听
    private val networkObserver = Observer<Boolean> { isConnected ->
        Timber.v("网络状态 : 是否连接 $isConnected")
        // Both branches pass the live state as the detail-panel flag. updateNoNetworkView itself
        // rereads NetworkUtils.isConnected for the no-network view.
        if (isConnected) {
            updateNoNetworkView(true, false)
        } else {
            updateNoNetworkView(false, false)
        }
    }


    /**
     * Holds the coroutine from the latest candidates update, so the next update can cancel it.
     */
    private var job: Job? = null
    /**
     * Stays null until setupViews runs. The attach and detach hooks do nothing before that.
     */
    private var candidatesObserver: Observer<List<String>>? = null
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Timber.v("onAttachedToWindow")
        // Registers the candidates observer again after a re-attach, pairing with its removal in
        // onDetachedFromWindow.
        candidatesObserver?.let { KeyboardInputHandler.candidates.observeForever(it) }
    }

    override fun onDetachedFromWindow() {
        // The observer is removed before super, so no candidate update reaches a detached view.
        candidatesObserver?.let { KeyboardInputHandler.candidates.removeObserver(it) }
        super.onDetachedFromWindow()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        Timber.v("onVisibilityAggregated = $isVisible")
    }

    /**
     * Fires for changes to this view or any ancestor. When it becomes visible, the tile adapter is
     * rebuilt only if the package or search text changed since the last rebuild.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val visibilityStr = "onVisibilityChanged $visibility"
        Timber.tag("更新headerview").v(visibilityStr)
        updateNoNetworkView(NetworkUtils.isConnected(), true)
        if (visibility == View.VISIBLE) {
            refreshExtensionAdapter()
            setupSuggestionsList()
        }
    }

    // 主动刷新header数据
    fun refreshHeader() {
        Timber.v("退出扩展模式 刷新header")
        // Plays the current panel's exit and then runs its exit method. Default and emoji modes
        // are left as they are.
        exitExtensionMode()
        Timber.v(
            "更新headerview ${AISceneManager.openKeyboardPackage}" + " data = ${keyboardExtensionRepository.getExtensionList()}"
        )
    }

    /**
     * Like the other non-search exits, it ends by telling the listener to return to typing mode
     * and by recomputing the no-network view.
     */
    fun exitWrite() {
        currentMode = ExtensionType.DefaultType
        // 显示扩展选项布局
        binding.keyExtCL.isVisible = true
        Timber.v("binding.keyExtCL.isVisible = true")
        // 隐藏详情页面
        binding.keyWrite.isVisible = false
        keyboardListener?.keyboardMode()
        updateNoNetworkView(NetworkUtils.isConnected(), true)
    }

    /**
     * The panel's exit callback runs first, and exitEmojiSearch is called only when that callback
     * fires. isShowEmoji is passed through to the listener.
     */
    fun exitEmojiSearchTrigger(isShowEmoji: Boolean) {
        Timber.tag("KeyboardViewContainerView").v("搜索模式退出触发")
        binding.keyLocalEmojiSearch.exit {
            Timber.tag("KeyboardViewContainerView").v("搜索模式退出触发11")
            exitEmojiSearch(isShowEmoji)
        }
    }

    fun exitGifSearchTrigger(isShowGif: Boolean) {
        Timber.tag("KeyboardViewContainerView").v("搜索模式退出触发")
        binding.keyLocalGifSearch.exit {
            Timber.tag("KeyboardViewContainerView").v("搜索模式退出触发11")
            exitGifSearch(isShowGif)
        }
    }


    /**
     * Defaults to true. closeSearchModes passes false when the chatbot layer is about to open.
     */
    fun exitGifSearch(isShowGif: Boolean = true) {

        // 更新状态
        currentMode = ExtensionType.DefaultType

        // 显示扩展选项布局
        binding.keyExtCL.isVisible = true
        Timber.v("binding.keyExtCL.isVisible = true")

        // 隐藏详情页面
        binding.keyLocalGifSearch.isVisible = false

        keyboardListener?.gifState(false, null, "", isShowGif)
        updateNoNetworkView(NetworkUtils.isConnected(), true)

    }

    /**
     * Reports an empty emoji list along with the false state, so the listener gets no results from
     * this exit.
     */
    fun exitEmojiSearch(isShowEmoji: Boolean = true) {

        Timber.tag("KeyboardViewContainerView").v("退出表情搜索模式")
        // 更新状态
        currentMode = ExtensionType.DefaultType

        // 显示扩展选项布局
        binding.keyExtCL.isVisible = true
        Timber.v("binding.keyExtCL.isVisible = true")

        // 隐藏详情页面
        binding.keyLocalEmojiSearch.isVisible = false

        keyboardListener?.emojiState(false, mutableListOf(), isShowEmoji)
        updateNoNetworkView(NetworkUtils.isConnected(), true)

    }

    /**
     * Clears the ServerConfig("Hashtag") mode set by showHashtags.
     */
    fun exitHashtags() {
        // 更新状态
        currentMode = ExtensionType.DefaultType
        // 显示扩展选项布局
        binding.keyExtCL.isVisible = true
        Timber.v("binding.keyExtCL.isVisible = true")
        Timber.tag("handleHashtagsScheme").v("退出Hashtags 模式")
        binding.keyHashtags.isVisible = false
        keyboardListener?.keyboardMode()
        updateNoNetworkView(NetworkUtils.isConnected(), true)

    }

    /**
     * Exit counterpart of showAiSceneByPackage, reached from the panel's close control and from
     * exitExtensionMode.
     */
    fun exitAiSearch() {
        // 更新状态
        currentMode = ExtensionType.DefaultType
        // 显示扩展选项布局
        binding.keyExtCL.isVisible = true
        binding.keyAiScene.isVisible = false
        keyboardListener?.keyboardMode()
        updateNoNetworkView(NetworkUtils.isConnected(), true)
    }

    /**
     * Unlike showRizzUp, it does not notify keyboardListener of the mode switch.
     */
    fun enterAiReplay() {
        // 更新状态
        currentMode = ExtensionType.AiReplay

        // 隐藏扩展选项布局
        binding.keyExtCL.isVisible = false
        // 显示详情页面
        binding.keyAiReplay.isVisible = true
        binding.keyAiReplay.show()
        updateNoNetworkView(NetworkUtils.isConnected(), true)
    }

    /**
     * Called from the replay panel's close control and after the panel's exit in
     * exitExtensionMode.
     */
    fun exitAiReplay() {
        // 更新状态
        currentMode = ExtensionType.DefaultType
        // 显示扩展选项布局
        binding.keyExtCL.isVisible = true
        Timber.v("binding.keyExtCL.isVisible = true")
        binding.keyAiReplay.isVisible = false
        keyboardListener?.keyboardMode()
        updateNoNetworkView(NetworkUtils.isConnected(), true)
    }


    /**
     * Does nothing when no current tile has a scene for this package. The mode string must match
     * the one checked in exitExtensionMode and updateNoNetworkView.
     */
    fun showAiSceneByPackage(packageName: String) {
        val data = mAdapter.items.find { it.aiScene?.packageName == packageName }
        val aiScene = data?.aiScene
        aiScene?.let { config ->

            // 切换到场景模式
            currentMode = ExtensionType.ServerConfig("enterAiSceneMode")

            // 隐藏扩展选项布局
            binding.keyExtCL.isVisible = false
            // 显示详情页面
            binding.keyAiScene.isVisible = true
            binding.keyAiScene.show(config)
            updateNoNetworkView(NetworkUtils.isConnected(), true)
        }
    }

    /**
     * 恢复到扩展选项模式
     */
    fun resetToExtensionMode() {
        // 更新状态为默认扩展类型
        currentMode = ExtensionType.DefaultType

        // 显示扩展选项布局
        binding.keyExtCL.isVisible = true
        Timber.v("binding.keyExtCL.isVisible = true")

        // 隐藏 gif 搜索页
        binding.keyLocalGifSearch.isVisible = false

        // Compared with exitGifSearch, it passes an extra true to gifState. Only the gif panel is
        // hidden here.
        keyboardListener?.gifState(false, null, "", true, true)

        updateNoNetworkView(NetworkUtils.isConnected(), true)

    }


    /**
     * Each panel's exit callback triggers the matching exit method, which restores the tile row.
     * Default, emoji-search and gif-search modes fall to empty branches.
     */
    fun exitExtensionMode() {
        Timber.v("退出扩展模式 currentMode: $currentMode")
        when (currentMode) {
            ExtensionType.AiReplay -> binding.keyAiReplay.exit {
                exitAiReplay()
            }

            // Matches by equality with a freshly built value, so it depends on the string set in
            // showAiSceneByPackage.
            ExtensionType.ServerConfig("enterAiSceneMode") -> binding.keyAiScene.exit {
                exitAiSearch()
            }

            ExtensionType.ServerConfig("Hashtag") -> {
                Timber.tag("handleHashtagsScheme").v("退出扩展模式 Hashtags 模式")
                binding.keyHashtags.exit { exitHashtags() }
            }

            ExtensionType.PickUp -> binding.keyPickup.exit {
                exitPickup()
            }

            ExtensionType.RizzUp -> binding.keyRizzUp.exit {
                exitRizzUp()
            }

            ExtensionType.Write -> binding.keyWrite.exit {
                exitWrite()
            }

            ExtensionType.DefaultType,
            ExtensionType.EmojiLocalSearch,
            ExtensionType.EmojiGifSearch -> {}

            else -> {}
        }
    }

    /**
     * Pairs with exitHashtags. exitExtensionMode finds this mode through the string "Hashtag".
     */
    fun showHashtags() {
        // 更新状态
        currentMode = ExtensionType.ServerConfig("Hashtag")
        // 隐藏扩展选项布局
        binding.keyExtCL.isVisible = false
        // 显示详情页面
        binding.keyHashtags.isVisible = true
        binding.keyHashtags.show()
        updateNoNetworkView(NetworkUtils.isConnected(), true)
    }

    /**
     * Pairs with exitPickup, which the panel's close control and exitExtensionMode both reach.
     */
    fun showPickup() {
        // 更新状态
        currentMode = ExtensionType.PickUp
        // 隐藏扩展选项布局
        binding.keyExtCL.isVisible = false
        // 显示详情页面
        binding.keyPickup.isVisible = true
        binding.keyPickup.show()
        updateNoNetworkView(NetworkUtils.isConnected(), true)
    }

    fun exitPickup() {
        // 更新状态
        currentMode = ExtensionType.DefaultType
        // 显示扩展选项布局
        binding.keyExtCL.isVisible = true
        Timber.v("binding.keyExtCL.isVisible = true")
        binding.keyPickup.isVisible = false
        keyboardListener?.keyboardMode()
        updateNoNetworkView(NetworkUtils.isConnected(), true)
    }

    /**
     * The panel is shown before the search list is handed to it.
     */
    fun showEmojiSearch(searchList: List<String>) {
        // 更新状态
        currentMode = ExtensionType.EmojiLocalSearch
        // 隐藏扩展选项布局
        binding.keyExtCL.isVisible = false
        // 显示详情页面
        binding.keyLocalEmojiSearch.isVisible = true
        binding.keyLocalEmojiSearch.show()
        binding.keyLocalEmojiSearch.search(searchList)
        updateNoNetworkView(NetworkUtils.isConnected(), true)
    }

    /**
     * The callback is handed to the gif panel as its result listener after the panel is shown with
     * the search text.
     */
    fun showGifSearch(function: ((String) -> Unit)?, searchText: String) {
        // 更新状态
        currentMode = ExtensionType.EmojiLocalSearch
        // 隐藏扩展选项布局
        binding.keyExtCL.isVisible = false
        // 显示详情页面
        binding.keyLocalGifSearch.isVisible = true
        binding.keyLocalGifSearch.show(searchText)
        binding.keyLocalGifSearch.setOnResultListener(function)

        updateNoNetworkView(NetworkUtils.isConnected(), true)
    }

    /**
     * An empty argument falls back to the text around the cursor. Opening from a tile therefore
     * uses the current input, while a suggestion click passes its own text. The listener receives
     * the mode and the same text.
     */
    fun showRizzUp(inputText: String = "") {
        // 更新状态
        currentMode = ExtensionType.RizzUp
        // 隐藏扩展选项布局
        binding.keyExtCL.isVisible = false
        // 显示详情页面
        binding.keyRizzUp.isVisible = true
        val editText = inputText.ifEmpty { KeyboardInputHandler.getSurroundingText() }
        binding.keyRizzUp.setEditText(editText)
        binding.keyRizzUp.show()
        keyboardListener?.extensionSwitchMode(currentMode, editText)
        updateNoNetworkView(NetworkUtils.isConnected(), true)
    }


    /**
     * Pairs with exitWrite. exitExtensionMode reaches it through the Write mode.
     */
    fun showWrite() {
        // 更新状态
        currentMode = ExtensionType.Write
        // 隐藏扩展选项布局
        binding.keyExtCL.isVisible = false
        // 显示详情页面
        binding.keyWrite.isVisible = true
        binding.keyWrite.show()
        updateNoNetworkView(NetworkUtils.isConnected(), true)
    }


    /**
     * Exit counterpart of showRizzUp, used by the panel's close control and by exitExtensionMode.
     */
    fun exitRizzUp() {
        // 更新状态
        currentMode = ExtensionType.DefaultType
        // 显示扩展选项布局
        binding.keyExtCL.isVisible = true
        Timber.v("binding.keyExtCL.isVisible = true")
        binding.keyRizzUp.isVisible = false
        keyboardListener?.keyboardMode()
        updateNoNetworkView(NetworkUtils.isConnected(), true)
    }

    /**
     * The key is the open app's package followed by the search text. Repeated visibility changes
     * in the same app with the same search text skip the rebuild, while switching apps changes the
     * key and rebuilds the list.
     */
    fun refreshExtensionAdapter() {
        val curStr =
            "${AISceneManager.openKeyboardPackage}${AISceneManager.searchText}"
        if (lastModeKey == curStr) return

        lastModeKey = curStr

        binding.keyExtRv.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.keyExtRv.adapter = mAdapter
        // Clears any view animation on the tile list.
        binding.keyExtRv.animation = null
        mAdapter.submitList(keyboardExtensionRepository.getExtensionList())
    }


    /**
     * Returns null for types with no icon, which means UNKNOWN. TYPE_ASK_AI shows a localized
     * label instead of the keyword. In the scheme, the "[inputText]" placeholder is replaced with
     * the keyword before mode parameters are added. For example, with keyword pizza and type
     * RIZZ_UP, "act?q=[inputText]" becomes "act?q=pizza&function_name=rizz_up".
     */
    fun buildSuggestion(
        text: String,
        type: SuggestionItem.SuggestionType,
        scheme: String,
        priority: Int
    ) = getModeIconRes(type)?.let { modeIconRes ->
        SuggestionItem.SuggestionFunctionItem(
            text = when (type) {
                SuggestionItem.SuggestionType.TYPE_ASK_AI -> StringUtils.getString(R.string.chatbot_ask_ai)
                else -> text
            },
            iconResId = modeIconRes,
            type = type,
            functionName = getModeFunctionName(type),
            scheme = appendModeParams(type, scheme.replace("[inputText]", text)),
            priority = priority
        )
    }

    /**
     * The when covers every SuggestionType case, so the result is a nullable drawable id with null
     * only for UNKNOWN.
     */
    fun getModeIconRes(type: SuggestionItem.SuggestionType) = when (type) {
        SuggestionItem.SuggestionType.SUGGESTION_ASK_AI -> R.drawable.icon_suggestion_search
        SuggestionItem.SuggestionType.TYPE_ASK_AI -> R.drawable.icon_suggestion_search
        SuggestionItem.SuggestionType.SEARCH_GIF -> R.drawable.icon_suggestion_smile
        SuggestionItem.SuggestionType.RIZZ_UP -> R.drawable.icon_suggestion_write
        SuggestionItem.SuggestionType.UNKNOWN -> null
    }

    /**
     * Creates a new prompt through PromptFactory on each call. Both ask-AI types share the
     * AI_CHATBOT prompt's function name.
     */
    fun getModeFunctionName(type: SuggestionItem.SuggestionType) = when (type) {
        SuggestionItem.SuggestionType.SUGGESTION_ASK_AI -> PromptFactory.create(PromptType.AI_CHATBOT).functionName()
        SuggestionItem.SuggestionType.TYPE_ASK_AI -> PromptFactory.create(PromptType.AI_CHATBOT).functionName()
        SuggestionItem.SuggestionType.SEARCH_GIF -> PromptFactory.create(PromptType.SEARCH_GIF).functionName()
        SuggestionItem.SuggestionType.RIZZ_UP -> PromptFactory.create(PromptType.RIZZ_UP).functionName()
        SuggestionItem.SuggestionType.UNKNOWN -> ""
    }

    /**
     * Always appends with a leading "&" and never inserts "?". SEARCH_GIF and UNKNOWN schemes pass
     * through unchanged.
     */
    fun appendModeParams(type: SuggestionItem.SuggestionType, scheme: String) =
        when (type) {
            SuggestionItem.SuggestionType.TYPE_ASK_AI -> scheme + "&mode=normal&function_name=ask_ai"
            SuggestionItem.SuggestionType.SUGGESTION_ASK_AI -> scheme + "&mode=normal&function_name=ask_xxx"

            SuggestionItem.SuggestionType.SEARCH_GIF -> scheme
            SuggestionItem.SuggestionType.RIZZ_UP -> scheme + "&function_name=rizz_up"
            SuggestionItem.SuggestionType.UNKNOWN -> scheme
        }

    /**
     * Compares the two on-screen visible rectangles. It is true only when the child's rectangle
     * lies entirely within the RecyclerView's.
     */
    fun isViewInRecycler(recyclerView: RecyclerView, child: View): Boolean {
        val rvRect = Rect()
        recyclerView.getGlobalVisibleRect(rvRect)

        val childRect = Rect()
        child.getGlobalVisibleRect(childRect)

        return rvRect.contains(childRect) // 严格包含在RecyclerView内
    }

    /**
     * 埋点逻辑
     */
    /**
     * 处理单次功能点击数据（完整模式）
     * 说明：
     * 1. 直接使用 item.type 作为判断条件
     * 2. 找不到类型时不做任何操作
     */
    fun trackAiFunctionClick(item: SuggestionItem.SuggestionFunctionItem) {
        // 定义类型映射表（type → (功能名称，类型，事件名)）
        val typeMapping = mapOf(
            SuggestionItem.SuggestionType.TYPE_ASK_AI to Triple(
                "ask_ai", "ask AI", "smartinput_askai_click"
            ),
            SuggestionItem.SuggestionType.SUGGESTION_ASK_AI to Triple(
                "ask_xx", "ask XX", "smartinput_askxx_click"
            ),
            SuggestionItem.SuggestionType.SEARCH_GIF to Triple(
                "emoji", "emoji", "smartinput_emoji_click"
            ),
            SuggestionItem.SuggestionType.RIZZ_UP to Triple(
                "rizz_up", "rizz up", "smartinput_rizzup_click"
            )
        )

        // 获取映射值（不存在则直接返回）
        val (functionName, functionType, specialEventName) = typeMapping[item.type]
            ?: return  // 找不到类型直接退出

        // Sends three events in order: the generic AI-function click with package, scene and
        // scheme, the click-all event with the display type, and the type-specific event. UNKNOWN
        // has no mapping entry, so it returns before reporting.
        with(AnalysisManager.getInstance()) {
            // 通用事件：all_aifunction_click
            report(
                "all_aifunction_click", mapOf(
                    "bundle_id" to AISceneManager.openKeyboardPackage,
                    "scene" to AISceneManager.getApplicationType(AISceneManager.openKeyboardPackage).orEmpty(),
                    "function_name" to functionName,
                    "function_id" to item.scheme
                )
            )

            // 通用点击事件：smartinput_click_all
            report(
                "smartinput_click_all", mapOf(
                    "type" to functionType
                )
            )

            // 特殊事件：特定功能点击事件
            report(
                specialEventName, when (item.type) {
                    // The ask-xx and gif events carry the text under "word". The ask-AI and rizz
                    // events carry it under "content".
                    SuggestionItem.SuggestionType.SUGGESTION_ASK_AI,
                    SuggestionItem.SuggestionType.SEARCH_GIF -> {
                        mapOf("word" to item.text)
                    }

                    else -> mapOf("content" to item.text)
                }

            )
        }
    }

    /**
     * 处理曝光数据（批量模式）
     */
    fun trackAiFunctionShow(item: SuggestionItem.SuggestionFunctionItem) {
        // 定义类型映射表（同点击事件保持结构一致）
        val expoTypeMapping = mapOf(
            SuggestionItem.SuggestionType.TYPE_ASK_AI to Triple(
                "ask_ai", "ask AI", "smartinput_askai_show"
            ),
            SuggestionItem.SuggestionType.SUGGESTION_ASK_AI to Triple(
                "ask_xx", "ask XX", "smartinput_askxx_show"
            ),
            SuggestionItem.SuggestionType.SEARCH_GIF to Triple(
                "emoji", "emoji", "smartinput_emoji_show"
            ),
            SuggestionItem.SuggestionType.RIZZ_UP to Triple(
                "rizz_up", "rizz up", "smartinput_rizzup_show"
            )
        )

        // 获取映射值（找不到直接退出）
        val (functionName, functionType, specialEventName) = expoTypeMapping[item.type]
            ?: return

        // 执行埋点
        with(AnalysisManager.getInstance()) {
            // 通用事件：all_aifunction_show事件
            if (item.type in listOf(
                    SuggestionItem.SuggestionType.TYPE_ASK_AI,
                    SuggestionItem.SuggestionType.SUGGESTION_ASK_AI,
                    SuggestionItem.SuggestionType.RIZZ_UP
                )
            ) {
                // Unlike clicks, the generic show event is sent only for the two ask-AI types and
                // rizz up, never for SEARCH_GIF.
                report(
                    "all_aifunction_show", mapOf(
                        "bundle_id" to AISceneManager.openKeyboardPackage,
                        "scene" to AISceneManager.getApplicationType(AISceneManager.openKeyboardPackage).orEmpty(),
                        "function_name" to functionName,
                        "function_id" to item.scheme
                    )
                )
            }

            // 通用曝光事件：smartinput_show_all
            report(
                "smartinput_show_all", mapOf(
                    "type" to functionType
                )
            )

            // 特殊事件：特定功能曝光事件
            report(
                specialEventName, when (item.type) {
                    SuggestionItem.SuggestionType.SUGGESTION_ASK_AI,
                    SuggestionItem.SuggestionType.SEARCH_GIF -> {
                        mapOf("word" to item.text)
                    }

                    else -> mapOf("content" to item.text)
                }
            )
        }
    }

    /**
     * Checks only the current top activity. A chatbot layer behind another activity counts as not
     * shown.
     */
    fun isChatbotLayerShown(): Boolean {
        if (ActivityUtils.getTopActivity() is ChatbotLayerActivity) {
            Timber.v("已经在ChatbotLayerDialog")
            return true
        }
        return false
    }

    /**
     * 遍历 RecyclerView 的可见区域项
     * @param recyclerView 要遍历的 RecyclerView 实例
     */
    fun trackVisibleSuggestions(recyclerView: RecyclerView) {
        // 获取线性布局管理器
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        // 获取第一个和最后一个可见的项位置
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        // The first and last positions include partially visible items. isViewInRecycler then
        // filters them down to fully visible ones.
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        // 遍历所有可见位置（包括部分可见的项）
        for (position in firstVisible..lastVisible) {
            // 获取项数据
            val item = suggestionsAdapter.getItem(position)
            // Text items are never reported. Only function items count as exposures.
            if (item !is SuggestionItem.SuggestionFunctionItem) continue

            // 获取项视图
            val view = layoutManager.findViewByPosition(position) ?: continue

            // The selection mark makes each position report once. Scrolling back and forth does
            // not report it again until clearSelection runs on the next candidates update that has
            // AI items.
            if (isViewInRecycler(recyclerView, view) && !suggestionsAdapter.isSelected(position)) {
                // functionClickListener is the exposure callback, which calls trackAiFunctionShow.
                // It is not a click.
                suggestionsAdapter.functionClickListener?.invoke(item)
                suggestionsAdapter.select(position)
            }
        }
    }

    fun updateNoNetworkView(isNetworkConnected: Boolean, forCheck: Boolean) {
        // Set before the mode switch, so this value stands for any mode without a branch of its
        // own.
        binding.keyNoNetwork.isVisible = !NetworkUtils.isConnected()
        Timber.v(
            "是否显示: " + isNetworkConnected + " , 有无网络: " + NetworkUtils.isConnected() +
                    " , 当前模式: " + currentMode
        )
        // The no-network view always follows NetworkUtils.isConnected(), except in the emoji modes, where it
        // is hidden. In a detail mode the detail view follows isNetworkConnected. In the default
        // mode the options row is hidden while the no-network view is showing.
        when (currentMode) {
            ExtensionType.DefaultType -> {
                binding.keyNoNetwork.isVisible = !NetworkUtils.isConnected()
                if (binding.keyNoNetwork.isVisible) {
                    // This line runs only while offline, so it always hides the tile row, making
                    // room for the no-network view.
                    binding.keyExtCL.isVisible = NetworkUtils.isConnected()
                } else binding.keyExtCL.isVisible = true
            }

            ExtensionType.EmojiLocalSearch -> binding.keyNoNetwork.isVisible = false
            ExtensionType.EmojiGifSearch -> binding.keyNoNetwork.isVisible = false

            ExtensionType.AiReplay -> {
                binding.keyNoNetwork.isVisible = !NetworkUtils.isConnected()
                // Callers passing the live state keep the replay panel visible online and hide it
                // offline, while the no-network view takes its place.
                binding.keyAiReplay.isVisible = isNetworkConnected
            }

            ExtensionType.ServerConfig("enterAiSceneMode") -> {
                binding.keyNoNetwork.isVisible = !NetworkUtils.isConnected()
                binding.keyAiScene.isVisible = isNetworkConnected
            }

            ExtensionType.ServerConfig("Hashtag") -> {
                binding.keyNoNetwork.isVisible = !NetworkUtils.isConnected()
                binding.keyHashtags.isVisible = isNetworkConnected
            }

            ExtensionType.PickUp -> {
                binding.keyNoNetwork.isVisible = !NetworkUtils.isConnected()
                binding.keyPickup.isVisible = isNetworkConnected
            }

            ExtensionType.RizzUp -> {
                binding.keyNoNetwork.isVisible = !NetworkUtils.isConnected()
                binding.keyRizzUp.isVisible = isNetworkConnected
            }

            ExtensionType.Write -> {
                binding.keyNoNetwork.isVisible = !NetworkUtils.isConnected()
                binding.keyWrite.isVisible = isNetworkConnected
            }

            else -> {}
        }
    }

    /**
     * 打开 AI 弹层
     */
    fun openChatbotLayer(
        chatbotType: Int? = null,
        chatbotString: String? = null,
        maybeDirectSend: Boolean = false,
        isCache: Boolean = false,
        isNewConversation: Boolean = false // 是否为新会话
    ) {
        try {
            // Any emoji or gif search panel is closed first and the keyboard switched to typing
            // mode before the layer opens.
            closeSearchModes()
            try {
                val activity = ActivityUtils.getTopActivity()
                // If the layer is already on top, this call closes it instead of opening another.
                // isReady is set to true first, so the bound callback's onDestroy shows the
                // keyboard again rather than hiding it.
                if (activity is ChatbotLayerActivity) {
                    Timber.v("已经在ChatbotLayerDialog")
                    ChatbotLayerHolder.isReady = true
                    activity.finish()
                    return
                }
            } catch (e: Exception) {
                Timber.v("可能存在没有activity的情况 ${e.message}")
            }

            // The anonymous callback remembers the last more-action type and its payload so
            // onDestroy can act on them. The default MORE type leads to no insert.
            ChatbotLayerHolder.bindLayerInterface(object : ChatbotLayerInterface {
                var viewType: ChatbotMoreType = ChatbotMoreType.MORE
                var data: Any? = null
                var handled: Boolean = false
                override fun onMoreAction(type: ChatbotMoreType, b: Any?) {
                    viewType = type
                    data = b
                    when (type) {
                        // Sharing stores the content on the input handler right away. The text
                        // itself is inserted later, in onDestroy.
                        ChatbotMoreType.SHARE -> KeyboardInputHandler.shareContent = b.toString()
                        ChatbotMoreType.SEND -> {
                            Timber.v("send 直接发送 内容 $b")
                        }

                        else -> {

                        }
                    }
                }

                override fun onCreate() {
                }

                // If isReady is true, the keyboard is shown again and the stored action is applied
                // 200 ms later. Otherwise the input method hides itself.
                override fun onDestroy() {
                    Timber.v("销毁方式 ${ChatbotLayerHolder.isReady}")

                    if (ChatbotLayerHolder.isReady) {
                        postDelayed({
                            Timber.v("销毁弹层 type $viewType data: $data")

                            //强制显示自己
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                FenrarexInputMethodService.service
                                    ?.requestShowSelf(InputMethodManager.SHOW_IMPLICIT)
                            } else {
                                KeyboardUtils.showSoftInput()
                            }

                            //逻辑  分享：直接分享内容到文本框面面 发送：直接发送内容
                            if (viewType == ChatbotMoreType.SHARE && data.toString().isNotEmpty()) {
                                // SHARE only fills the input. SEND also fills it and then triggers
                                // the send action.
                                KeyboardInputHandler.setInputText(data.toString())
                            } else if (viewType == ChatbotMoreType.SEND && data.toString().isNotEmpty()) {
                                KeyboardInputHandler.setInputText(data.toString())
                                //发送
                                KeyboardInputHandler.performSendAction()
                            }
                        }, 200)
                        // The interface is unbound immediately, before the delayed block runs. The
                        // block uses only values captured in this object.
                        ChatbotLayerHolder.clearLayerInterface()

                    } else {
                        //执行销毁
                        FenrarexInputMethodService.service?.requestHideSelf(
                            InputMethodManager.HIDE_NOT_ALWAYS
                        )
                    }

                }
            })

            // Reset before launch, so a layer closed without isReady being set makes onDestroy
            // hide the keyboard.
            ChatbotLayerHolder.isReady = false
            val context = this.context
            val intent = Intent(this.context, ChatbotLayerActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a view
                // context that may not be an activity. The other flags keep the layer out of
                // history and recents.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS

                // 传递 Int
                if (chatbotType != null) {
                    // The activity always receives chatbot_type, with 0 when the caller gave none.
                    putExtra("chatbot_type", chatbotType)
                } else {
                    putExtra("chatbot_type", 0)
                }

                // 传递 String
                if (!chatbotString.isNullOrEmpty()) {
                    // Null or empty strings are left out rather than sent as extras.
                    putExtra("chatbot_string", chatbotString)
                }

                putExtra("chatbot_maybe_direct_send", maybeDirectSend)
                putExtra("chatbot_is_cache", isCache)
                putExtra("chatbot_new_conversation", isNewConversation)


            }
            // Any exception while closing panels, binding or starting the activity is caught below
            // and only logged.
            context.startActivity(intent)
        } catch (e: Exception) {
            Timber.v("弹层操作异常: ${e.message}")

        }
    }

    /**
     * Emoji search closes through its panel's exit callback, while gif search is hidden at once.
     * Both pass false for the show flag. The listener is switched to typing mode whether or not
     * any search panel was open.
     */
    fun closeSearchModes() {

        Timber.v("current type: $currentMode ")

        //emoji 搜索关闭
        if (binding.keyLocalEmojiSearch.isVisible) {
            Timber.v("退出搜索模式")
            exitEmojiSearchTrigger(false)
        }

        //gif 搜索关闭
        if (binding.keyLocalGifSearch.isVisible) {
            Timber.v("退出搜索模式")
            exitGifSearch(false)
        }

        keyboardListener?.keyboardMode()
    }

    /**
     * Despite the name, the SUGGESTION_ASK_AI and TYPE_ASK_AI branches also advance displayCount
     * as they answer. For example, with totalAiSuggestionCount 3, successive non-read
     * SUGGESTION_ASK_AI checks give true (count 1), false (count 2), false (count 3, then reset to
     * 0), then true again, so one in three passes. TYPE_ASK_AI follows the same cycle but only for
     * read checks, and non-read checks of it return false without touching the counter.
     */
    fun shouldShowAiSuggestion(
        type: SuggestionItem.SuggestionType,
        isFromRead: Boolean
    ): Boolean {
        Timber.v("展示次数:$displayCount,总次数:$totalAiSuggestionCount")
        when (type) {
            SuggestionItem.SuggestionType.SUGGESTION_ASK_AI -> {
                return if (isFromRead) {
                    false
                } else {
                    if (displayCount == 0) {
                        displayCount++
                        return true
                    }
                    displayCount++
                    // 达到总次数后重置
                    if (displayCount >= totalAiSuggestionCount) {
                        displayCount = 0
                    }
                    false
                }
            }

            // 次数控制
            SuggestionItem.SuggestionType.TYPE_ASK_AI -> {
                return if (isFromRead) {
                    if (displayCount == 0) {
                        displayCount++
                        return true
                    }
                    displayCount++
                    // 达到总次数后重置
                    if (displayCount >= totalAiSuggestionCount) {
                        displayCount = 0
                    }
                    false
                } else {
                    false
                }
            }
            // 开关控制
            SuggestionItem.SuggestionType.SEARCH_GIF -> {
                // The gif suggestion depends only on the shared flag, and only when the check is
                // not a read check.
                return SharedState.INSTANCE.isSharedFlag() && !isFromRead
            }

            // Rizz-up suggestions never pass this filter.
            SuggestionItem.SuggestionType.RIZZ_UP -> {
                return false
            }

            SuggestionItem.SuggestionType.UNKNOWN -> {
                return false
            }
        }
    }
}

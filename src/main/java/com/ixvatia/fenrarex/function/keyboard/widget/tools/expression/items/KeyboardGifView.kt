/*
 * Runs a keyboard GIF panel: a horizontal row of tag queries above a pager of GIF pages, with a
 * search bar, a loading spinner and an error screen with a refresh button. The tag list arrives
 * through AppInitConfigManager's call-words LiveData. On success, gifLists is resized to match
 * tabQueries, and then either tab 1 is loaded or, if SharedState.sharedText holds text, that text
 * is searched in tab 0. Every load goes through GifSearchManager.searchGif on
 * SseScopeHolder.scope, and results come back through GifSearchManager.state, which updates the
 * pager adapter's per-tab state and the clear, send and top-bar controls. The flow collection and
 * both LiveData observers are released when the view leaves its window and are taken up again when
 * it returns.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.items

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.data.entities.GifSearchResponse
import com.ixvatia.fenrarex.business.gif.GifSearchManager
import com.ixvatia.fenrarex.business.utils.AppInitConfigManager
import com.ixvatia.fenrarex.databinding.KeyboardGifViewBinding
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.adapter.KeyboardGifPagerAdapter
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.adapter.KeyboardGifTagAdapter
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.GifTabState
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.KeyboardExpressionType
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.ResultState
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.SuccessData
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.lifecycle.BaseExpressionView
import com.ixvatia.fenrarex.utils.GifFirstCopyFlag
import com.ixvatia.fenrarex.utils.GifStickerHelper
import com.ixvatia.fenrarex.utils.SharedState
import com.ixvatia.fenrarex.utils.SseScopeHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lifecycle.ExpressionLifecycle
import remoteconfig.CompositeConfigSource
import timber.log.Timber

class KeyboardGifView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseExpressionView(context, attrs), ExpressionLifecycle {

    /**
     * Inflates with attachToParent true, so the layout becomes this view's child; setupViews in
     * init is the first access, and every later access reuses that layout.
     */
    private val binding: KeyboardGifViewBinding by lazy {
        KeyboardGifViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Query per tab, held by reference inside tagAdapter, so clearing and refilling it changes
     * what the tag row shows once notifyDataSetChanged runs. Index 0 is the search tab, which
     * holds searchText results.
     */
    private val tabQueries = mutableListOf<String>()
    /**
     * One URL list per tab, held by reference inside pagerAdapter. It is built while tabQueries is
     * still empty, so it starts with no entries and is grown or trimmed to tabQueries.size when
     * the tag list arrives. Until then, indexing it throws, and loadGifs catches that.
     */
    private val gifLists = MutableList(tabQueries.size) { mutableListOf<String>() }
    private var searchText: String = ""
    /**
     * Tab last chosen in the tag row. It is used to restore the selection after a cleared search
     * and as the tag passed to GIF copy tracking.
     */
    private var currentTab = 1
    private val defaultTab = 1
    /**
     * While true, a Success result is not shown and the panel returns to currentTab instead. It is
     * set by the clear button and reset by every new search or plain tab load.
     */
    private var isSearchIntercepted = false
    /**
     * Cap on URLs kept per tab. It is reread from remote config on each onResume.
     */
    private var maxGifCount: Int = 20
    /**
     * Starts at 0, so the first onResume always finds more than a day elapsed and clears the
     * cached lists.
     */
    private var lastResumeTime: Long = 0
    /**
     * Filled by the getCallWords observer and passed along with every searchGif call.
     */
    private val operationWords = mutableListOf<String>()
    /**
     * The results' collection and the config observers: released while the view is off its window
     * and taken up again when it is back.
     */
    private var gifDataJob: Job? = null
    /**
     * Kept in fields so that the same instances can be removed on detach and added again on
     * attach.
     */
    private var callWordsStateObserver: Observer<GifTabState<List<String>>>? = null
    private var callWordsObserver: Observer<List<String>>? = null
    /**
     * A tag tap jumps the pager without animation. loadGifs fetches only when that tab's list is
     * empty or the tab is 0.
     */
    private val tagAdapter = KeyboardGifTagAdapter(tabQueries) { index ->
        binding.gifVp.setCurrentItem(index, false)
        loadGifs(index)
        currentTab = index
    }
    private val pagerAdapter = KeyboardGifPagerAdapter(gifLists, onGifClicked = { url ->
        SseScopeHolder.scope.launch {
            logE("点击的图片的url:$url")
            val file = GifStickerHelper.downloadGif(context,url)
            GifStickerHelper.trackGifCopy(url, searchText, tabQueries[currentTab])
            file?.let { GifStickerHelper.promoteRecentUrl(it.absolutePath) }
            file?.let { GifStickerHelper.copyGifToInputField(context, it.absolutePath) }
            // The first GIF sent shows the hint on how it is sent; showing it marks it done.
            if (file != null && GifFirstCopyFlag.isFirstTimeCopy()) post { keyboardListener?.showFirstCopyView() }
        }
    }, onRefresh = {
        val index = binding.gifVp.currentItem
        logE("执行了刷新操作，当前 tab 索引: $index")
        loadGifs(index, false)
    })

    init {
        logE("执行Gif初始化View操作")
        // Registers this view with the base class under KeyboardExpressionType.GIF.
        putLifecycleEvent(KeyboardExpressionType.GIF, this)
        // The adapters are attached before the observers start, because result handlers call
        // pagerAdapter.updateState and notifyItemChanged.
        setupViews()
        observeGifData()
        observeConfigData()

        binding.gifTv.hint = StringUtils.getString(R.string.search)
        binding.gifTvErrorContent.setText(R.string.eneric_error_message)
        binding.gifBtnErrorRefresh.setText(R.string.gif_refresh)
    }

    private fun logE(message: String) {
        if (message.isNotBlank()) {
            Timber.e(message)
        }
    }

    private fun logD(message: String) {
        if (message.isNotBlank()) {
            Timber.d(message)
        }
    }

    // 600 毫秒内的重复点击只响应一次
    private inline fun View.onThrottledClick(crossinline action: () -> Unit) {
        setOnClickListener {
            val lastClickTime = getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                action()
            }
        }
    }

    private fun bindClickListeners() {
        // isSearchIntercepted is set before selectTab, so a search result still in flight is
        // discarded when it arrives. selectTab reloads only when currentTab is 0.
        binding.gifIvClear.onThrottledClick {
            searchText = ""
            binding.gifTv.text = searchText

            isSearchIntercepted = true
            selectTab(currentTab)

            disableClearButton()
            disableSendButton()
            enableTopBar()
        }

        // Reruns the current searchText in tab 0 and clears the tag highlight. Send is enabled
        // only after a result arrives while searchText is non-empty.
        binding.gifIvSend.onThrottledClick {
            isSearchIntercepted = false
            loadGifs(0, true)
            binding.gifVp.setCurrentItem(0, false)
            tagAdapter.clearSelection()
        }

        binding.gifIvBack.onThrottledClick {
            keyboardListener?.gifState()
        }

        // Hands the current searchText to gifState and receives the entered text back. Empty text
        // is ignored; non-empty text is logged to analytics and searched in tab 0.
        binding.gifClTop.onThrottledClick {
            keyboardListener?.gifState(true, { text ->
                if (text.isNotEmpty()) {
                    logE("搜索内容$text")
                    AnalysisManager.getInstance().log("keyboard_GIF_search", mapOf("content" to text))
                    searchText = text
                    binding.gifTv.text = searchText

                    isSearchIntercepted = false
                    loadGifs(0, true)
                    binding.gifVp.setCurrentItem(0, false)
                    tagAdapter.clearSelection()
                }
            }, searchText)
        }

        // Fetches config only when none is cached. The outcome reaches this view through the
        // getCallWordsState observer, which switches between the loading, content and error
        // screens.
        binding.gifBtnErrorRefresh.onThrottledClick {
            SseScopeHolder.scope.launch {
                if (AppInitConfigManager.getCachedConfig() == null) {
                    AppInitConfigManager.fetchConfig()
                }
            }
        }
    }

    private fun setupViews() {
        // Swiping is off, so pages change only through tag taps and code, which keeps the pager
        // aligned with the tag selection.
        binding.gifVp.isUserInputEnabled = false
        binding.gifVp.adapter = pagerAdapter
        binding.gifRvTags.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.gifRvTags.adapter = tagAdapter
    }

    /**
     * Each of the three screen methods sets all six views, so whichever was called last fully
     * decides what is visible.
     */
    private fun showLoading() {
        binding.gifPbLoading.visibility = View.VISIBLE
        binding.gifLlError.visibility = View.GONE
        binding.gifIvBack.visibility = View.GONE
        binding.gifClTop.visibility = View.GONE
        binding.gifVp.visibility = View.GONE
        binding.gifRvTags.visibility = View.GONE
    }

    private fun showError() {
        binding.gifLlError.visibility = View.VISIBLE
        binding.gifPbLoading.visibility = View.GONE
        binding.gifIvBack.visibility = View.GONE
        binding.gifClTop.visibility = View.GONE
        binding.gifVp.visibility = View.GONE
        binding.gifRvTags.visibility = View.GONE
    }

    private fun showContent() {
        binding.gifIvBack.visibility = View.VISIBLE
        binding.gifClTop.visibility = View.VISIBLE
        binding.gifVp.visibility = View.VISIBLE
        binding.gifRvTags.visibility = View.VISIBLE
        binding.gifPbLoading.visibility = View.GONE
        binding.gifLlError.visibility = View.GONE
    }

    private fun disableClearButton() {
        binding.gifIvClear.isEnabled = false
        binding.gifIvClear.setImageResource(R.drawable.icon_gif_clear_disable)
    }

    private fun enableClearButton() {
        binding.gifIvClear.isEnabled = true
        binding.gifIvClear.setImageResource(R.drawable.icon_gif_clear_enable)
    }

    private fun disableSendButton() {
        binding.gifIvSend.isEnabled = false
        binding.gifIvSend.setImageResource(R.drawable.icon_gif_send_disable)
    }

    private fun enableSendButton() {
        binding.gifIvSend.isEnabled = true
        binding.gifIvSend.setImageResource(R.drawable.icon_gif_send_enable)
    }

    /**
     * Fetches when the tab's list is empty, when this is a search, or when the tab is 0, because
     * tab 0 is never served from its list. Example: tab 3 already holding 20 URLs with fromSearch
     * false does nothing. Results arrive later through GifSearchManager.state, not as a return
     * value.
     */
    private fun loadGifs(tabIndex: Int, fromSearch: Boolean = false) {
        try {
            logE("gifLists的内容：${gifLists}")
            if (gifLists[tabIndex].isEmpty() || fromSearch || tabIndex == 0) {
                if (!fromSearch) {
                    // A plain tab load discards any search text, including SharedState.sharedText,
                    // so it is not searched again on resume, and shows its own result.
                    resetSearch()
                    isSearchIntercepted = false
                }
                // A search uses the typed text; a plain load uses the tab's own query.
                val query = if (fromSearch) searchText else tabQueries[tabIndex]
                SseScopeHolder.scope.launch {
                    // tabIndex travels with the query so that the result names the page it belongs
                    // to.
                    GifSearchManager.searchGif(query, tabIndex, fromSearch,operationWords)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logD("加载Tab数据出错${Unit}")
        }
    }

    private fun selectTab(index: Int) {
        binding.gifVp.setCurrentItem(index, false)
        tagAdapter.selectTag(index)
        // Posted so the scroll runs after the tag row has handled any pending layout.
        binding.gifRvTags.post { binding.gifRvTags.smoothScrollToPosition(index) }

        // Only tab 0 reloads here. Through loadGifs this also clears the search text.
        if (index == 0) {
            loadGifs(0)
            isSearchIntercepted = false
        }
    }

    /**
     * Send and the top bar stay disabled while loading, so no new search starts mid-load; clear
     * stays usable if text is present.
     */
    private fun updateGifLoadingState(tabIndex: Int) {
        pagerAdapter.updateState(tabIndex, ResultState.Loading(tabIndex))
        if (searchText.isNotEmpty()) {
            enableClearButton()
        } else {
            disableClearButton()
        }
        disableSendButton()
        disableTopBar()
    }

    private fun updateGifSearchTabContentState(tabIndex: Int, state: GifSearchResponse, data: SuccessData) {
        // The list is cleared and refilled in place, because pagerAdapter holds this same list
        // object.
        gifLists[tabIndex].let { currentList ->
            currentList.clear()
            val limitedList =
                if ((tabIndex == 0 && searchText.isNotEmpty()) || tabIndex != 0) state.memeUrlList.take(maxGifCount) else state.memeUrlList
            currentList.addAll(limitedList)
            logE("获取到数据后的gifList：${gifLists}")
        }
        pagerAdapter.updateState(tabIndex, ResultState.Success<SuccessData>(data))
        binding.gifVp.adapter?.notifyItemChanged(tabIndex)
        // Send and clear are enabled only when there is text to resend or clear. The error and
        // no-data handlers below use the same rule.
        if (searchText.isNotEmpty()) {
            enableClearButton()
            enableSendButton()
        } else {
            disableClearButton()
            disableSendButton()
        }
        enableTopBar()
    }

    private fun updateGifSearchTabErrorState(tabIndex: Int) {
        pagerAdapter.updateState(tabIndex, ResultState.Error(tabIndex))
        if (searchText.isNotEmpty()) {
            enableClearButton()
            enableSendButton()
        } else {
            disableClearButton()
            disableSendButton()
        }
        enableTopBar()
    }

    private fun updateGifSearchTabNoDataState(tabIndex: Int) {
        pagerAdapter.updateState(tabIndex, ResultState.NoData(tabIndex))
        if (searchText.isNotEmpty()) {
            enableClearButton()
            enableSendButton()
        } else {
            disableClearButton()
            disableSendButton()
        }
        enableTopBar()
    }

    private fun observeGifData() {
        try {
            // Collected on Main because every handler touches views. The job is kept so that
            // detach can cancel it and attach can restart it.
            gifDataJob = SseScopeHolder.scope.launch(Dispatchers.Main) {
                try {
                    GifSearchManager.state.collect { result ->
                        when (result) {
                            is ResultState.Loading -> {
                                updateGifLoadingState(result.tabIndex)
                            }

                            is ResultState.Success -> {
                                logE("接收成功回调：${isSearchIntercepted}")
                                if (!isSearchIntercepted) {
                                    logE("加载成功的数据")
                                    // result.data destructures into the tab index and the response
                                    // for that tab.
                                    val (index, response) = result.data
                                    logE("选择Tab的对应数据内容${response}")
                                    updateGifSearchTabContentState(index, response, result.data)
                                } else {
                                    logE("拦截搜索动作")
                                    selectTab(currentTab)
                                    disableClearButton()
                                    disableSendButton()
                                    enableTopBar()
                                }
                            }

                            is ResultState.Error -> {
                                updateGifSearchTabErrorState(result.tabIndex)
                            }

                            is ResultState.NoData -> {
                                updateGifSearchTabNoDataState(result.tabIndex)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    logD("observeGifData错误:${Unit}")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logD("GlobalScope异常:${Unit}")
        }
    }

    private fun observeConfigData() {
        try {
            SseScopeHolder.scope.launch(Dispatchers.Main) {
                try {
                    // observeForever is bound to no lifecycle owner, so these observers are
                    // removed only in onDetachedFromWindow.
                    AppInitConfigManager.getCallWordsState().observeForever(Observer<GifTabState<List<String>>> { state ->
                        when (state) {
                            is GifTabState.Loading -> {
                                showLoading()
                            }

                            is GifTabState.Success -> {
                                showContent()
                                logE("更新Tab数据${state.data}")
                                tabQueries.clear()
                                tabQueries.addAll(state.data)
                                // Resizes gifLists to match the queries. Five lists with three
                                // queries loses the last two; three lists with six queries gains
                                // three empty ones. Lists at indexes that stay keep their URLs.
                                while (gifLists.size < tabQueries.size) {
                                    gifLists.add(mutableListOf())
                                }
                                while (gifLists.size > tabQueries.size) {
                                    gifLists.removeAt(gifLists.lastIndex)
                                }
                                binding.gifRvTags.adapter?.notifyDataSetChanged()

                                // With no shared text, tab 1 opens if it exists; otherwise the
                                // shared text is searched in tab 0.
                                if (SharedState.sharedText.isNullOrEmpty()) {
                                    if (tabQueries.size > 1) {
                                        binding.gifVp.setCurrentItem(1, false)
                                        loadGifs(1)
                                        tagAdapter.selectTag(1)
                                    }
                                } else {
                                    searchGifFromAI()
                                }
                            }

                            is GifTabState.Error -> {
                                showError()
                            }
                        }
                    }.also { callWordsStateObserver = it })
                } catch (e: Exception) {
                    e.printStackTrace()
                    logD("configLiveData错误:${Unit}")
                }
                try {
                    AppInitConfigManager.getCallWords()
                        .observeForever(Observer<List<String>> { words ->
                            logE("更新运营位数据$words")
                            operationWords.clear()
                            operationWords.addAll(words)
                        }.also { callWordsObserver = it })
                } catch (e: Exception) {
                    e.printStackTrace()
                    logD("operationCallWords错误:${Unit}")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logD("observeGifTabData异常:${Unit}")
        }
    }

    /**
     * Also clears SharedState.sharedText, so searchGifFromAI finds nothing to rerun later.
     */
    private fun resetSearch() {
        SharedState.sharedText = ""
        searchText = ""
        binding.gifTv.text = searchText
        disableClearButton()
        disableSendButton()
        enableTopBar()
    }

    private fun disableTopBar() {
        binding.gifClTop.isEnabled = false
    }

    private fun enableTopBar() {
        binding.gifClTop.isEnabled = true
    }

    override fun onCreate() {
        binding.root
        bindClickListeners()
    }

    override fun onPause() {
        logE("执行onPause")
        // Clearing the search here means the panel reopens with an empty bar.
        resetSearch()
    }

    override fun onResume() {
        logE("执行onResume")

        // 判断是否超过 24 小时
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastResumeTime
        val oneDayMillis = 24 * 60 * 60 * 1000 // 24 小时的毫秒数

        // lastResumeTime changes only inside this branch, so the day is counted from the last
        // clear, not from the last resume.
        if (timeDiff > oneDayMillis) {
            // 超过 24 小时，重置 GIF 缓存并加载默认 Tab 数据
            lastResumeTime = currentTime
            gifLists.forEach { it.clear() }
            pagerAdapter.notifyDataSetChanged()
            if (SharedState.sharedText.isNullOrEmpty()) {
                loadGifs(defaultTab)
            }
        }
        // Runs on every resume. It moves the pager and tag highlight to tab 1 but does not reload
        // it, since selectTab reloads only tab 0.
        selectTab(defaultTab)
        // Falls back to 20 when the key is missing or its value is not an Int.
        maxGifCount = CompositeConfigSource.getInstance().get("custom_gif_search_limit") as? Int?: 20
        logE("从firebase获取到配置:" + maxGifCount)
        // The cap is read before this search. The search result is trimmed with maxGifCount when
        // it arrives.
        searchGifFromAI()
    }

    override fun onDestroy() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only when a job exists and has ended; a null job compares unequal to false and
        // is skipped.
        if (gifDataJob?.isActive == false) observeGifData()
        callWordsStateObserver?.let { AppInitConfigManager.getCallWordsState().observeForever(it) }
        callWordsObserver?.let { AppInitConfigManager.getCallWords().observeForever(it) }
    }

    override fun onDetachedFromWindow() {
        gifDataJob?.cancel()
        // The same observer instances registered in observeConfigData are removed here, so their
        // handlers stop touching views while the view is off its window.
        callWordsStateObserver?.let { AppInitConfigManager.getCallWordsState().removeObserver(it) }
        callWordsObserver?.let { AppInitConfigManager.getCallWords().removeObserver(it) }
        super.onDetachedFromWindow()
    }

    private fun searchGifFromAI() {
        logE("执行searchGifFromAI")
        // Does nothing for null or empty shared text. Otherwise the text fills the search bar and
        // is searched in tab 0, and it stays in SharedState until a plain tab load or resetSearch
        // clears it.
        if (SharedState.sharedText.isNullOrEmpty().not()) {
            logE("执行searchGifFromAI成功")
            searchText = SharedState.sharedText!!
            binding.gifTv.text = searchText

            isSearchIntercepted = false
            loadGifs(0, true)
            binding.gifVp.setCurrentItem(0, false)
            tagAdapter.clearSelection()
        }
    }
}

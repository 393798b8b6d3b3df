package com.ixvatia.fenrarex.business.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotCache
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotLayerHolder
import com.ixvatia.fenrarex.business.data.entities.ChatbotEntity
import com.ixvatia.fenrarex.business.ui.adapter.ChatbotLayerAdapter
import com.ixvatia.fenrarex.business.ui.dialog.ChatbotBubbleAttachPopup
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.fenrarex.business.vm.ChatbotViewModel
import com.ixvatia.fenrarex.databinding.ChatbotLayerDialogBinding
import com.ixvatia.fenrarex.function.widget.RizzEditText
import com.ixvatia.fenrarex.utils.ClipboardHelper
import com.ixvatia.sse.data.SseEventItem
import com.ixvatia.utils.MmkvStore
import dagger.hilt.android.AndroidEntryPoint
import launcher.CoinVaultEvents
import app.ui.DragDismissHelper
import notifier.GeneratingNotifier
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Chat window with the chatbot, shown at the bottom of the screen.
 */
@AndroidEntryPoint
class ChatbotLayerActivity : Hilt_ChatbotLayerActivity<ChatbotLayerDialogBinding>() {

    @Retention(AnnotationRetention.SOURCE)
    annotation class Marker

    private val viewModelLazy: ChatbotViewModel by viewModels()
    private var hasMoreHistory = true
    /**
     * The paging cursor starts empty and is replaced by each page's lastId.
     */
    private var oldestRecordId = ""
    private var userTextHistory = hashMapOf<String?, String>()
    private val adapter by lazy {
        ChatbotLayerAdapter(
            ArrayList<ChatbotEntity>(),
            { entity -> copyContentAndFinish(entity) },
            { entity, position -> reloadCachedAnswer(entity, position) },
            { roundNum -> retry(roundNum) }
        )
    }

    // Whether an older history page is being loaded
    private var isRefreshing = false

    private var isEmptyChat = false
    private var chatbotType: Int = 0
    private var maybeSendDirectly = false
    private var isCache = false
    private var newConversation = false
    private var canOnResume: Boolean = false

    companion object {
        const val EXTRA_CHATBOT_TYPE = "chatbot_type"
        const val EXTRA_MAYBE_DIRECT_SEND = "chatbot_maybe_direct_send"
        const val EXTRA_IS_CACHE = "chatbot_is_cache"
        const val EXTRA_NEW_CONVERSATION = "chatbot_new_conversation"

        const val TYPE_NORMAL = 0
        const val TYPE_FIRST = 1
        const val TYPE_SECOND = 2

        const val EXTRA_CONVERSATION_ID_KEY = "conversation_id_key"

        const val EXTRA_CHATBOT_STRING = "chatbot_string"
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {
        binding.dragView.setOnClickListener {
            viewModelLazy.stop()
            finish()
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefreshLoad()
        }

        with(binding) {
            chatbotClose.setOnClickListener {
                viewModelLazy.stop()
                finish()
            }

            chatbotEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The tag is "loading" while an answer streams, and then the button works as
                    // stop. Typing must not repaint it during that time.
                    if (chatbotSend.tag != "loading") {
                        updateSendButton(!s.isNullOrEmpty())
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
            chatbotSend.setOnClickListener {
                if (isNetworkUnavailable()) {
                    return@setOnClickListener
                }
                if (chatbotSend.tag == "loading") {
                    viewModelLazy.stop()
                } else {
                    sendText(chatbotEt.text.toString(), 1)
                }
            }

            chatbotRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (KeyboardUtils.isSoftInputVisible(this@ChatbotLayerActivity) && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboard()
                    }
                }
            })

            // Consuming ACTION_DOWN while the popup is showing, or while KeyboardUtils.n holds,
            // keeps the EditText from taking the touch. Returning false otherwise leaves normal
            // touch handling in place.
            chatbotEt.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    Timber.v("ChatbotBubbleAttachPopup.isShow() = ${ChatbotBubbleAttachPopup.isPopupShowing()}")
                    if (ChatbotBubbleAttachPopup.isPopupShowing() == true) {
                        return@setOnTouchListener true
                    }
                    if (KeyboardUtils.isSoftInputVisible(this@ChatbotLayerActivity)) {
                        return@setOnTouchListener true
                    }
                    // Numeric input applies only in a new conversation of TYPE_FIRST while fewer
                    // than 3 distinct local questions have arrived. Otherwise input is plain text.
                    // The same rule is repeated in initView, showKeyboard and onResume, so all
                    // four must change together.
                    if (isEmptyChat && userTextHistory.size < 3 && chatbotType == TYPE_FIRST) {
                        binding.chatbotEt.inputType = InputType.TYPE_CLASS_NUMBER
                    } else {
                        binding.chatbotEt.inputType = InputType.TYPE_CLASS_TEXT
                    }
                    showKeyboard(chatbotEt) {
                        scrollToBottom(true)
                    }
                }
                return@setOnTouchListener false
            }
        }
    }

    private fun onRefreshLoad() {
        Timber.v("刷新 当前状态 ${binding.swipeRefreshLayout.isRefreshing} hasMore = ${hasMoreHistory}")
        // Paging is refused while a page is already loading, while an answer streams, or in a new
        // conversation. The spinner is reset so it does not hang.
        if (isRefreshing || binding.chatbotSend.tag == "loading" || isEmptyChat) {
            isRefreshing = false
            binding.swipeRefreshLayout.isRefreshing = false
            return
        }
        if (hasMoreHistory) {
            isRefreshing = true
            viewModelLazy.loadHistory(oldestRecordId, getConversationId())
        } else {
            isRefreshing = false
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun isStatusBarHidden(): Boolean {
        return true
    }

    override fun isStatusViewNeeded(): Boolean {
        return false
    }

    override fun isStatusViewVisible(): Boolean {
        return false
    }

    override fun getStatusBarColorRes(): Int {
        return com.ixvatia.fenrarex.R.color.colorTransparent
    }

    private fun setupWindow() {
        window?.apply {
            navigationBarColor = ContextCompat.getColor(this@ChatbotLayerActivity, com.ixvatia.fenrarex.R.color.white)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight().toFloat() - BarUtils.getStatusBarHeight()).toInt())
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun initView() {
        // A missing extra falls back to TYPE_NORMAL.
        chatbotType = intent.getIntExtra(EXTRA_CHATBOT_TYPE, 0)
        maybeSendDirectly = intent.getBooleanExtra(EXTRA_MAYBE_DIRECT_SEND, false)
        isCache = intent.getBooleanExtra(EXTRA_IS_CACHE, false)
        newConversation = intent.getBooleanExtra(EXTRA_NEW_CONVERSATION, false)
        canOnResume = false
        setupWindow()
        setupDragView()
        init()
        bindListeners()
        observeAll()
        // isEmptyChat is true only for a new conversation, set below.
        isEmptyChat = false
        userTextHistory.clear()
        Timber.v("newConversation = $newConversation")
        if (!newConversation) {
            loadInitialHistory()
        } else {
            isEmptyChat = true
            if (userTextHistory.size < 3 && chatbotType == TYPE_FIRST) {
                binding.chatbotEt.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                binding.chatbotEt.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
    }

    private fun init() {
        updateSendButton(!binding.chatbotEt.text.isNullOrEmpty())
        binding.swipeRefreshLayout.isRefreshing = false
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.chatbotRv.layoutManager = layoutManager
        binding.chatbotRv.adapter = adapter
    }

    private fun loadInitialHistory() {
        adapter.loadHistory(
            ChatbotCache.takePendingEntities()
        )
        // Cached pending rows are shown first. The server is asked for the first page, with an
        // empty cursor, only when a real conversation id is stored.
        if (!isEmptyChat && getConversationId() != "00000000-0000-0000-0000-000000000000") {
            viewModelLazy.loadHistory("", getConversationId())
        }
        updateDefaultTextVisibility()
    }

    private fun observeAll() {
        observeDeleteFlow()
        observeShareFlow()
        observeHistoryFlow()
        observeSseEvents()
        observeAnswerStateFlow()
    }

    fun runInBackground(function: () -> Unit) {
        MainScope().launch(Dispatchers.IO) {
            function()
        }
    }

    private fun sendText(textContent: String, roundNum: Int) {
        // Only round 1 adds the user's row. Other rounds just ask for another answer.
        if (roundNum == 1) {
            adapter.addUserQuery(
                ChatbotEntity().apply {
                    type = 0
                    content = textContent
                    sendState = 1
                    noCaching = isCache
                    localData = true
                    localDataRoundNum = roundNum
                }
            )
            scrollToBottom()
        }
        // Clearing the input triggers the watcher, which greys out the send button unless loading.
        binding.chatbotEt.setText("")
        viewModelLazy.requestAnswer(roundNum)
    }

    private fun sendMessage(textContent: String, roundNum: Int) {
        if (!NetworkUtils.isConnected()) {
            GeneratingNotifier.show(StringUtils.getString(com.ixvatia.fenrarex.R.string.eneric_error_message))
            return
        }
        MainScope().launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                viewModelLazy.requestAnswer(roundNum)
            }
        }
    }

    private fun showKeyboard(view: RizzEditText, doing: () -> Unit) {
        Timber.v("显示键盘")
        if (isEmptyChat && userTextHistory.size < 3 && chatbotType == TYPE_FIRST) {
            binding.chatbotEt.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            binding.chatbotEt.inputType = InputType.TYPE_CLASS_TEXT
        }
        view.requestFocus()
        view.performClick()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val mHandler = Handler(Looper.getMainLooper())
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT. The callback runs on the main looper
        // whatever the result code, so scrolling happens after the IME answers.
        imm.showSoftInput(view, 1, object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                doing.invoke()
            }
        })
    }

    private fun updateDefaultTextVisibility() {
        binding.defaultText.visibility = if (adapter.getDatas().isEmpty()) View.VISIBLE else View.GONE
    }

    private fun updateSendButton(isSend: Boolean) {
        if (isSend) {
            binding.chatbotSend.setImageDrawable(ContextCompat.getDrawable(this, com.ixvatia.fenrarex.R.drawable.icon_chatbot_send))
        } else {
            binding.chatbotSend.setImageDrawable(ContextCompat.getDrawable(this, com.ixvatia.fenrarex.R.drawable.icon_chatbot_send_unselect))
        }
        // Empty input leaves the send button unclickable.
        binding.chatbotSend.isClickable = isSend
    }

    private fun setSendLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.chatbotSend.setImageDrawable(ContextCompat.getDrawable(this, com.ixvatia.fenrarex.R.drawable.icon_chatbot_send_stop))
            // The stop button has to stay clickable even when the input is empty.
            binding.chatbotSend.isClickable = true
            binding.chatbotSend.tag = "loading"
        } else {
            // After loading ends, the icon again follows whether the input holds text.
            updateSendButton(!binding.chatbotEt.text.isNullOrEmpty())
            binding.chatbotSend.tag = "noe"
        }
    }

    private fun copyContentAndFinish(entity: ChatbotEntity?) {
        // A null entity copies an empty string and still closes the window.
        val content = entity?.content ?: ""
        ClipboardHelper.copy(this, content)
        finish()
    }

    private fun retry(roundNum: Int) {
        if (!NetworkUtils.isConnected()) {
            GeneratingNotifier.show(StringUtils.getString(com.ixvatia.fenrarex.R.string.eneric_error_message))
            return
        }
        // A retry is ignored while an answer is still streaming.
        if (binding.chatbotSend.tag == "loading") {
            return
        }
        MainScope().launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                viewModelLazy.requestAnswer(roundNum)
            }
        }
    }

    private fun reportTurnSentences() {
        val datas = adapter.getDatas()
        if (datas.isEmpty()) return
        val lastEntity = datas.last { it.type != 2 }
        val sentenceIds = datas.filter { it.turnId == lastEntity.turnId && it.type != 2 }
            .map {
                if (it.type == 1) it.answerSentenceId else it.querySentenceId
            }
            .filter { it.isNotBlank() }
        viewModelLazy.reportSentences(sentenceIds, lastEntity.turnId, getConversationId())
    }

    private fun deleteLastAnswer() {
        val datas = adapter.getDatas()
        if (datas.isEmpty()) return
        val lastAnswer = datas.last { it.type == 1 }
        val turnId = lastAnswer.turnId
        Timber.v("deleteEntity: $lastAnswer")
        if (turnId.isEmpty()) {
            adapter.removeTrailingSuggestions()
            adapter.removeLast()
            ChatbotCache.removeByTurnId(turnId)
            adapter.removeLast()
            return
        }
        viewModelLazy.deleteTurn(turnId, getConversationId())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ChatbotLayerHolder.setReady(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChatbotLayerHolder.getLayerInterface()?.onCreate()
    }

    override fun onDestroy() {
        // Any running stream is stopped before the window goes away.
        viewModelLazy.stop()
        if (chatbotType == TYPE_FIRST || chatbotType == TYPE_SECOND) {
            // TYPE_FIRST and TYPE_SECOND forget their conversation id when the window closes, so
            // the next opening gets the placeholder id from getConversationId. TYPE_NORMAL keeps
            // its id between openings.
            MmkvStore.getInstance().remove("${EXTRA_CONVERSATION_ID_KEY}_${chatbotType}")
        }
        super.onDestroy()
        ChatbotLayerHolder.getLayerInterface()?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        Timber.v("haveSent = $canOnResume directSend = $maybeSendDirectly")
        // This runs once per activity instance, since canOnResume is reset in initView. For a
        // direct send the keyboard is not opened.
        if (!canOnResume) {
            handleIntentString()
            canOnResume = true
            if (maybeSendDirectly) {
                return
            }
            if (isEmptyChat && userTextHistory.size < 3 && chatbotType == TYPE_FIRST) {
                binding.chatbotEt.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                binding.chatbotEt.inputType = InputType.TYPE_CLASS_TEXT
            }
            binding.chatbotEt.postDelayed({
                showKeyboard(binding.chatbotEt) {
                    scrollToBottom(true)
                }
            }, 300)
        }
    }

    private fun handleIntentString() {
        val string = intent.getStringExtra(EXTRA_CHATBOT_STRING)

        if (string.isNullOrEmpty()) return

        if (maybeSendDirectly) {
            // Offline, the text stays in the input so it can be sent by hand later.
            if (!NetworkUtils.isConnected()) {
                GeneratingNotifier.show(StringUtils.getString(com.ixvatia.fenrarex.R.string.eneric_error_message))
                binding.chatbotEt.setText(string)
                return
            }
            if (binding.chatbotSend.tag == "loading") return
            if (chatbotType == TYPE_FIRST) {
                if (binding.chatbotSend.tag == "loading") {
                    viewModelLazy.stop()
                } else {
                    sendText(string, 1)
                }
            } else {
                MainScope().launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        sendText(string, 1)
                    }
                }
            }
        } else {
            // Without direct send, the text is only prefilled.
            binding.chatbotEt.setText(string)
        }
    }

    private fun observeSseEvents() {
        viewModelLazy.event.observe(this) { item ->
            Timber.v("收到的消息  $item")
            item ?: return@observe
            Timber.v("收到的消息 $item")
            when (item) {
                is SseEventItem.Close -> {
                    Timber.tag("ChatbotCacheManager").v("Close ")
                    val code = item.code
                    // On close code 10001 the stream is cut off and the recharge page opened. The
                    // method returns before cacheLastAnswer, so the partial answer is not cached.
                    if (code != null && code == 10001) {
                        adapter.stopStreamingAnswer()
                        GeneratingNotifier.show(StringUtils.getString(com.ixvatia.fenrarex.R.string.not_enough_coins_tips))
                        RouterPaths.navigateToReactNativePage(CoinVaultEvents.ReactNativeComponent.CoinVault_Recharge, true, true)
                        return@observe
                    }
                    // A normal close caches the finished answer.
                    cacheLastAnswer()
                    scrollToBottom()
                }

                is SseEventItem.Error -> {
                    Timber.v("接收数据 错误")
                    // An error ends the streaming answer without adding text.
                    adapter.updateStreamingAnswer("", item.sseId, isEnd = true)
                    scrollToBottom()
                }

                is SseEventItem.Message -> {
                    val message = item.toString()
                    Timber.v("消息 $message , sseId: ${item.sseId}")
                    val value = item.content
                    if (value.isNullOrEmpty()) return@observe
                    // Locally generated question, fields separated by ",,"
                    if (value.startsWith("outing-local-data")) {
                        val parts = value.split(",,")
                        if (parts.isNotEmpty()) {
                            val parameter = parts.getOrNull(1)
                            val parameter2 = parts.getOrNull(2).toString()
                            adapter.addAiQuestion(parameter2, parameter?.toIntOrNull() ?: 1)
                            // Keyed by the content of the question just added, so repeating the
                            // same question text does not grow the count. Only the size of this
                            // map is read, and it decides the numeric-keyboard rule below.
                            userTextHistory.put(adapter.getDatas().last().content, "")
                            scrollToBottom()
                        }
                        return@observe
                    }
                    adapter.updateStreamingAnswer(value, item.sseId)
                    scrollToBottom()
                }

                is SseEventItem.SuggestedQuestions -> {
                    // TYPE_FIRST and TYPE_SECOND never show suggestions.
                    if (chatbotType == TYPE_FIRST || chatbotType == TYPE_SECOND) {
                        return@observe
                    }
                    Timber.tag("AnalysisReporterManager").v("AnalysisReporterManager")
                    val analysisManager = AnalysisManager.getInstance()
                    // This needs an answer row (type 1) to exist, or last() throws.
                    val lastAnswer = adapter.getDatas().last { entity -> entity.type == 1 }
                    analysisManager.logEventWithParams(
                        "chatbot_reask_show",
                        hashMapOf(
                            "turnId" to lastAnswer.turnId,
                            "showcontent" to item.content
                        )
                    )
                    // The streaming answer is marked ended before the suggestion row is added
                    // after it.
                    adapter.updateStreamingAnswer("", item.sseId, isEnd = true)
                    val turnId = adapter.getDatas().last { entity -> entity.type == 1 }.turnId
                    Timber.v("ChatbotLayerAdapter-suggestedQuestions turnId = $turnId")
                    adapter.updateSuggestedQuestions(
                        ChatbotEntity().apply {
                            this.turnId = turnId
                            this.type = 2
                            this@ChatbotLayerActivity.isCache = true
                            this.suggestedQuestions = SseEventItem.SuggestedQuestions(item.content, item.sqs)
                        }
                    )
                    scrollToBottom()
                }

                is SseEventItem.Opened -> {
                    Timber.tag("ChatbotCacheManager").v("Open ")
                    handleOpened(item)
                }
            }
        }
    }

    private fun observeAnswerStateFlow() {
        lifecycleScope.launch {
            viewModelLazy.answerStateFlow.collect { loading ->
                setSendLoading(loading)
            }
        }
    }

    private fun observeShareFlow() {
        lifecycleScope.launch {
            viewModelLazy.shareFlow.collect { message ->
                GeneratingNotifier.show(message)
            }
        }
    }

    private fun observeDeleteFlow() {
        lifecycleScope.launch {
            // Order matters. Suggestion rows sit after the answer and are removed first. Then the
            // last two rows of the turn are removed, with the cache entry for turnId dropped
            // between them.
            viewModelLazy.deleteFlow.collect { turnId ->
                adapter.removeTrailingSuggestions()
                adapter.removeLast()
                ChatbotCache.removeByTurnId(turnId)
                adapter.removeLast()
                updateDefaultTextVisibility()
            }
        }
    }

    private fun observeHistoryFlow() {
        lifecycleScope.launch {
            viewModelLazy.conversationHistoryFlow.collect { history ->
                isRefreshing = false
                binding.swipeRefreshLayout.isRefreshing = false
                hasMoreHistory = history.hasMore
                oldestRecordId = history.lastId
                // Older pages go above the rows already shown.
                adapter.prependHistory(history.entities)
                updateDefaultTextVisibility()
            }
        }
    }

    /**
     * The id is stored per chatbotType, for example under "conversation_id_key_1" for TYPE_FIRST.
     * When nothing is stored, the fixed placeholder below is returned instead of an empty string.
     */
    private fun getConversationId(): String {
        val id = MmkvStore.getInstance()
            .getString("${EXTRA_CONVERSATION_ID_KEY}_${chatbotType}", "")
        return if (id.isNullOrEmpty()) {
            "00000000-0000-0000-0000-000000000000"
        } else {
            id
        }
    }

    private fun cacheLastAnswer() {
        val datas = adapter.getDatas()
        if (datas.isEmpty()) return
        val lastEntity = datas.getOrNull(datas.lastIndex)
        // When the last row is a user query (type 0), no answer followed it, so nothing is cached.
        // Otherwise the newest type 1 row is cached. This requires at least one type 1 row,
        // because last() throws NoSuchElementException when none exists.
        if (lastEntity != null && lastEntity.type == 0) return
        val lastAnswer = datas.last { it.type == 1 }
        Timber.tag("ChatbotCacheManager").v("存储答案时 $lastAnswer")
        ChatbotCache.addEntity(lastAnswer)
        scrollToBottom()
    }

    fun showInsufficientCoins() {
        MainScope().launch(Dispatchers.Main) {
            GeneratingNotifier.show(StringUtils.getString(com.ixvatia.fenrarex.R.string.not_enough_coins_tips))
            RouterPaths.navigateToReactNativePage(CoinVaultEvents.ReactNativeComponent.CoinVault_Recharge, newTask = true)
            finish()
        }
    }

    private fun handleOpened(it: SseEventItem.Opened) {
        Timber.v("更新发送的消息 ${it.turnId} ${it.sseId} ${it.querySentenceId} ${it.answerSentenceId} ")
        val conversationId = MmkvStore.getInstance()
            .getString("${EXTRA_CONVERSATION_ID_KEY}_${chatbotType}", "")
        // The server's conversation id is stored only when none is stored yet for this
        // chatbotType, so later Opened events never replace it.
        if (conversationId.isNullOrEmpty()) {
            MmkvStore.getInstance()
                .putString("${EXTRA_CONVERSATION_ID_KEY}_${chatbotType}", it.conversationId.toString())
        }
        adapter.updateTurnIds(
            turnId = it.turnId.toString(),
            querySentenceId = it.querySentenceId.toString(),
            sseId = it.sseId.toString(),
            answerSentenceId = it.answerSentenceId.toString(),
            canToggleLike = isEmptyChat,
            canToggleRetry = isEmptyChat && chatbotType == TYPE_FIRST
        )
        scrollToBottom()
        val adapterDatas = adapter.getDatas()
        if (adapterDatas.isEmpty()) return

        // In a conversation that already existed, the row before the last one gets cached once its
        // ids are filled in. In a new conversation this step is skipped.
        if (!isEmptyChat) {
            val localPreviousEntity = adapterDatas.getOrNull(adapterDatas.lastIndex - 1)
            if (localPreviousEntity != null) {
                ChatbotCache.addEntity(localPreviousEntity)
            }
        }
    }

    private fun setupDragView() {
        val dragHelper = DragDismissHelper(this)
        dragHelper.attachDragToDismiss(binding.dragView, this)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let { view ->
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun isAllDigits(input: String): Boolean {
        for (char in input) {
            if (!char.isDigit()) {
                return false
            }
        }
        return true
    }

    private fun reloadCachedAnswer(entity: ChatbotEntity?, position: Int) {
        // An entity without an sseId reloads nothing.
        val sseId = entity?.sseId ?: return
        ChatbotCache.loadBySseId(sseId)
        adapter.replaceAnswer(ChatbotCache.getBySseId(sseId), position)
    }

    private fun isNetworkUnavailable(): Boolean {
        if (!NetworkUtils.isConnected()) {
            GeneratingNotifier.show(StringUtils.getString(com.ixvatia.fenrarex.R.string.eneric_error_message))
            return true
        }
        return false
    }

    private fun scrollToBottom(delayed: Boolean = false) {
        updateDefaultTextVisibility()
        Timber.v("chatbotLayerAdapter.datas.isEmpty() = ${adapter.getDatas().isEmpty()}")
        // With no rows there is nothing to scroll, but the placeholder text has already been
        // updated above.
        if (adapter.getDatas().isEmpty()) return
        // scrollToPosition only brings the last item into view. The scrollBy 50 ms later reaches
        // the bottom of a tall last item. This path is used right after the keyboard opens.
        if (delayed) {
            binding.chatbotRv.post {
                binding.chatbotRv.scrollToPosition(adapter.getDatas().lastIndex)
                binding.chatbotRv.postDelayed({
                    binding.chatbotRv.scrollBy(0, Integer.MAX_VALUE)
                    Timber.v("scrollBy")
                }, 50)
            }
        } else {
            binding.chatbotRv.scrollToEnd()
        }
    }

}

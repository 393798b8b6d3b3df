/*
 * Runs a chat window pinned to the bottom of the screen, with messages kept in ChatbotLayerAdapter
 * and requests and replies handled by ChatbotViewModel. Intent extras set the chat type, whether a
 * passed string is sent at once, the caching flag and whether a new conversation starts; initView
 * then sets up the window, list, listeners and observers before any history is requested. Typed
 * text is added to the adapter as a query entity and sent through requestSuggestions, and
 * server-sent events then fill in turn ids, stream the answer text and cache finished answers. For
 * TYPE_FIRST in a new, empty chat, input stays numeric while userTextHistory holds fewer than
 * three entries, and those rounds go through requestLocalConversation and come back as
 * "outing-local-data" messages. The send button's tag "loading" is the shared busy flag that
 * blocks sending, retrying and history paging, and the conversation id lives in MmkvStore under a
 * key per chat type.
 */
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
import com.ixvatia.fenrarex.business.ui.widget.AutoScrollRecyclerView
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prompt.PromptType
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.data.entities.ChatbotMoreType

/**
 * Chat window with the chatbot, shown at the bottom of the screen.
 */
@AndroidEntryPoint
class ChatbotLayerActivity : Hilt_ChatbotLayerActivity<ChatbotLayerDialogBinding>() {

    @Retention(AnnotationRetention.SOURCE)
    annotation class Marker

    internal val viewModelLazy: ChatbotViewModel by viewModels()
    /**
     * Read by onRefreshLoad: when false, a pull-down only stops the spinner and requests nothing.
     */
    internal var hasMoreHistory = true
    /**
     * Cursor handed to loadConversationHistory when an older page is requested; the first load in
     * loadInitialHistory passes an empty string instead.
     */
    internal var oldestRecordId = ""
    /**
     * One key is added per local outing answer, and the key is the content of the adapter's last
     * entity at that moment. Its size, checked against 3 together with isEmptyChat and TYPE_FIRST,
     * decides numeric input and the local send path. Because it is a map, equal contents count
     * once.
     */
    internal var userTextHistory = hashMapOf<String?, String>()
    /**
     * Built lazily with an empty list and three callbacks that each hold this activity;
     * setupRecyclerView is where it is first attached.
     */
    internal val adapter by lazy {
        ChatbotLayerAdapter(
            ArrayList<ChatbotEntity>(),
            LoadMoreListener(this),
            MoreActionListener(this),
            SendContentListener(this)
        )
    }

    // Whether an older history page is being loaded
    internal var isRefreshing = false

    /**
     * True only when the intent asks for a new conversation. initView resets it to false first,
     * and handleOpened passes it on as noCaching.
     */
    internal var isEmptyChat = false
    /**
     * Comes from EXTRA_CHATBOT_TYPE. The value 2 selects the RPG prompt, 1 enables the numeric
     * outing steps, and both 1 and 2 skip suggested questions and have their stored conversation
     * id removed on destroy.
     */
    internal var chatbotType: Int = 0
    /**
     * When true, onResume sends the intent string instead of prefilling it, and does not open the
     * keyboard.
     */
    private var maybeSendDirectly = false
    /**
     * Copied into noCaching on local outing queries; a SuggestedQuestions event sets it to true.
     */
    internal var isCache = false
    private var newConversation = false
    /**
     * Makes the first-resume work in onResume run once per activity instance.
     */
    private var canOnResume: Boolean = false

    companion object {
        const val EXTRA_CHATBOT_TYPE = "chatbot_type"
        const val EXTRA_MAYBE_DIRECT_SEND = "chatbot_maybe_direct_send"
        const val EXTRA_IS_CACHE = "chatbot_is_cache"
        const val EXTRA_NEW_CONVERSATION = "chatbot_new_conversation"

        const val TYPE_NORMAL = 0
        const val TYPE_FIRST = 1
        const val TYPE_SECOND = 2

        /**
         * Prefix of the MmkvStore key; the full key adds "_" and the chat type, so type 1 uses
         * "conversation_id_key_1".
         */
        const val EXTRA_CONVERSATION_ID_KEY = "conversation_id_key"

        const val EXTRA_CHATBOT_STRING = "chatbot_string"
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {
        // Tapping the drag handle cancels any running request before the window closes, so no
        // reply arrives for a finished screen.
        requireBinding().dragView.setOnClickListener {
            viewModelLazy.cancelRequests()
            finish()
        }

        requireBinding().swipeRefreshLayout.setOnRefreshListener {
            onRefreshLoad()
        }

        with(requireBinding()) {
            chatbotClose.setOnClickListener {
                viewModelLazy.cancelRequests()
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
                    // While an answer streams, the button shows the stop icon, and typing must not
                    // swap it back to the send icon.
                    if (chatbotSend.tag != "loading") {
                        updateSendButton(!s.isNullOrEmpty())
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
            // Sends (stepping through the outing questions where they apply), or stops a streaming answer.
            chatbotSend.setOnClickListener(SendClickListener(chatbotSend, this@ChatbotLayerActivity))

            chatbotRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Dragging the list while the keyboard is up hides it, so more of the
                    // conversation is visible.
                    if (KeyboardUtils.isSoftInputVisible(this@ChatbotLayerActivity) && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboard()
                    }
                }
            })

            // Returning true consumes the press, so the field ignores it while the bubble popup is
            // open or the keyboard is already showing. Otherwise the input type is chosen again
            // and the keyboard opened, and false lets the view handle the touch as usual.
            chatbotEt.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    Timber.v("ChatbotBubbleAttachPopup.isShow() = ${ChatbotBubbleAttachPopup.isPopupShowing}")
                    if (ChatbotBubbleAttachPopup.isPopupShowing == true) {
                        return@setOnTouchListener true
                    }
                    if (KeyboardUtils.isSoftInputVisible(this@ChatbotLayerActivity)) {
                        return@setOnTouchListener true
                    }
                    if (isEmptyChat && userTextHistory.size < 3 && chatbotType == TYPE_FIRST) {
                        requireBinding().chatbotEt.inputType = InputType.TYPE_CLASS_NUMBER
                    } else {
                        requireBinding().chatbotEt.inputType = InputType.TYPE_CLASS_TEXT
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
        Timber.v("刷新 当前状态 ${requireBinding().swipeRefreshLayout.isRefreshing} hasMore = ${hasMoreHistory}")
        // No page is fetched while one is already loading, while an answer is sending, or in an
        // empty chat; the spinner is simply stopped.
        if (isRefreshing || requireBinding().chatbotSend.tag == "loading" || isEmptyChat) {
            isRefreshing = false
            requireBinding().swipeRefreshLayout.isRefreshing = false
            return
        }
        if (hasMoreHistory) {
            // isRefreshing stays true until setLoadingMore(false) clears it when the page result
            // arrives.
            isRefreshing = true
            viewModelLazy.loadConversationHistory(oldestRecordId, getConversationId())
        } else {
            isRefreshing = false
            requireBinding().swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * The status bar is hidden and transparent, and no extra status view is added, because the
     * window draws its own top edge.
     */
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
            // The height is the screen height minus the status bar; for example 2400 − 80 gives a
            // 2320 px window, kept at the bottom by the gravity below.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight().toFloat() - BarUtils.getStatusBarHeight()).toInt())
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun initView() {
        // Extras are read first because setupWindow, the listeners and the input-type choice all
        // depend on chatbotType and the other flags.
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
        // Resets the state before the branch, so a reused intent path starts from a non-empty chat
        // with no outing answers.
        isEmptyChat = false
        userTextHistory.clear()
        Timber.v("newConversation = $newConversation")
        if (!newConversation) {
            loadInitialHistory()
        } else {
            // A new conversation skips history; with TYPE_FIRST and no outing answers yet, the
            // field starts numeric.
            isEmptyChat = true
            if (userTextHistory.size < 3 && chatbotType == TYPE_FIRST) {
                requireBinding().chatbotEt.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                requireBinding().chatbotEt.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
    }

    private fun init() {
        updateSendButton(!requireBinding().chatbotEt.text.isNullOrEmpty())
        requireBinding().swipeRefreshLayout.isRefreshing = false
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        requireBinding().chatbotRv.layoutManager = layoutManager
        requireBinding().chatbotRv.adapter = adapter
    }

    private fun loadInitialHistory() {
        // Entities waiting in ChatbotCache are shown first. The server is then asked for the
        // newest page (empty record id), but only when a conversation id is stored, because
        // getConversationId falls back to a fixed id when none is.
        adapter.loadHistory(
            ChatbotCache.takePendingEntities()
        )
        // isEmptyChat is false on this path, because initView clears it before calling here.
        if (!isEmptyChat && getConversationId() != "00000000-0000-0000-0000-000000000000") {
            viewModelLazy.loadConversationHistory("", getConversationId())
        }
        updateDefaultTextVisibility()
    }

    /**
     * Each observer collects one view-model stream for the activity's lifetime: deletions, share
     * links, history pages, SSE events and answer state.
     */
    private fun observeAll() {
        observeDeleteFlow()
        observeShareFlow()
        observeHistoryFlow()
        observeSseEvents()
        observeAnswerStateFlow()
    }

    fun runInBackground(function: () -> Unit) {
        // Runs the function on the IO dispatcher in a new MainScope, not in lifecycleScope.
        MainScope().launch(Dispatchers.IO) {
            function()
        }
    }

    /**
     * Two paths. Outside the outing steps, the text is sent through SendTextLauncher. Inside them,
     * only round 1 adds a local query bubble; every round then clears the field and asks
     * requestLocalConversation for that round. For example, typing "2" at round 1 adds the bubble
     * and calls requestLocalConversation(1).
     */
    internal fun sendText(textContent: String, roundNum: Int) {
        // Outside the numeric outing steps the text goes to the chat as it is.
        if (!(isEmptyChat && userTextHistory.size < 3 && chatbotType == TYPE_FIRST)) {
            MainScope().launch(Dispatchers.IO) { SendTextLauncher(textContent, this@ChatbotLayerActivity) }
            return
        }
        if (roundNum == 1) {
            adapter.addEntity(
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
        requireBinding().chatbotEt.setText("")
        viewModelLazy.requestLocalConversation(roundNum)
    }

    /**
     * Only roundNum is used: after the network check, the local conversation for that round is
     * requested on the main thread.
     */
    internal fun sendMessage(textContent: String, roundNum: Int) {
        if (!NetworkUtils.isConnected()) {
            GeneratingNotifier.show(StringUtils.getString(com.ixvatia.fenrarex.R.string.eneric_error_message))
            return
        }
        MainScope().launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                viewModelLazy.requestLocalConversation(roundNum)
            }
        }
    }

    private fun showKeyboard(view: RizzEditText, doing: () -> Unit) {
        Timber.v("显示键盘")
        // The input type is set before focus, so the keyboard opens with the right layout (digits
        // during the outing steps).
        if (isEmptyChat && userTextHistory.size < 3 && chatbotType == TYPE_FIRST) {
            requireBinding().chatbotEt.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            requireBinding().chatbotEt.inputType = InputType.TYPE_CLASS_TEXT
        }
        view.requestFocus()
        view.performClick()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val mHandler = Handler(Looper.getMainLooper())
        // The flag 1 is InputMethodManager.SHOW_IMPLICIT. The ResultReceiver runs on the main
        // looper once the input method reports back, so doing (usually a scroll to the bottom)
        // runs after the keyboard request is handled.
        imm.showSoftInput(view, 1, object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                doing.invoke()
            }
        })
    }

    internal fun updateDefaultTextVisibility() {
        // The placeholder text shows only while the adapter has no entities.
        requireBinding().defaultText.visibility = if (adapter.getDatas().isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The button is clickable only when the field holds text; with no text, it shows the
     * unselected icon and ignores taps.
     */
    internal fun updateSendButton(isSend: Boolean) {
        if (isSend) {
            requireBinding().chatbotSend.setImageDrawable(ContextCompat.getDrawable(this, com.ixvatia.fenrarex.R.drawable.icon_chatbot_send))
        } else {
            requireBinding().chatbotSend.setImageDrawable(ContextCompat.getDrawable(this, com.ixvatia.fenrarex.R.drawable.icon_chatbot_send_unselect))
        }
        requireBinding().chatbotSend.isClickable = isSend
    }

    internal fun setSendLoading(isLoading: Boolean) {
        if (isLoading) {
            // While loading, the stop icon stays clickable so a tap can stop the stream. The
            // "loading" tag is what the watchers, refresh, retry and senders check.
            requireBinding().chatbotSend.setImageDrawable(ContextCompat.getDrawable(this, com.ixvatia.fenrarex.R.drawable.icon_chatbot_send_stop))
            requireBinding().chatbotSend.isClickable = true
            requireBinding().chatbotSend.tag = "loading"
        } else {
            // Leaving loading rebuilds the icon from the current text and sets the tag to a value
            // other than "loading".
            updateSendButton(!requireBinding().chatbotEt.text.isNullOrEmpty())
            requireBinding().chatbotSend.tag = "noe"
        }
    }

    internal fun copyContentAndFinish(entity: ChatbotEntity?) {
        // A null entity or null content copies an empty string, and the window closes either way.
        val content = entity?.content ?: ""
        ClipboardHelper.copy(this, content)
        finish()
    }

    /**
     * Does nothing offline (after showing the error tip) or while an answer streams; otherwise it
     * requests the given local round again on the main thread.
     */
    internal fun retry(roundNum: Int) {
        if (!NetworkUtils.isConnected()) {
            GeneratingNotifier.show(StringUtils.getString(com.ixvatia.fenrarex.R.string.eneric_error_message))
            return
        }
        if (requireBinding().chatbotSend.tag == "loading") {
            return
        }
        MainScope().launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                viewModelLazy.requestLocalConversation(roundNum)
            }
        }
    }

    /**
     * Takes the last entity that is not a suggestion block (type 2), then collects the sentence
     * ids of all its turn's entities: answerSentenceId for answers (type 1) and querySentenceId
     * for the others, with blanks dropped. For example, query q1 and answer a1 in turn T give [q1,
     * a1] for createShareLink.
     */
    internal fun reportTurnSentences() {
        val datas = adapter.getDatas()
        if (datas.isEmpty()) return
        val lastEntity = datas.last { it.type != 2 }
        val sentenceIds = datas.filter { it.turnId == lastEntity.turnId && it.type != 2 }
            .map {
                if (it.type == 1) it.answerSentenceId else it.querySentenceId
            }
            .filter { it.isNotBlank() }
        viewModelLazy.createShareLink(sentenceIds, lastEntity.turnId, getConversationId())
    }

    /**
     * An answer with an empty turnId never received an Opened event, so it is removed only
     * locally. Otherwise deletion goes through the view model, and its result arrives at
     * ChatEventCollector.
     */
    internal fun deleteLastAnswer() {
        val datas = adapter.getDatas()
        if (datas.isEmpty()) return
        val lastAnswer = datas.last { it.type == 1 }
        val turnId = lastAnswer.turnId
        Timber.v("deleteEntity: $lastAnswer")
        if (turnId.isEmpty()) {
            adapter.removeLastSuggestions()
            adapter.removeLastItem()
            ChatbotCache.removeByTurnId(turnId)
            adapter.removeLastItem()
            return
        }
        viewModelLazy.deleteConversation(turnId, getConversationId())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Marks the holder ready after the default back handling has run.
        ChatbotLayerHolder.isReady = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tells the holder's listener, if one is set, that the window was created.
        ChatbotLayerHolder.layerInterface?.onCreate()
    }

    override fun onDestroy() {
        viewModelLazy.cancelRequests()
        // For types 1 and 2, the stored conversation id is removed, so the next opening starts
        // without history. Type 0 keeps its id across openings.
        if (chatbotType == TYPE_FIRST || chatbotType == TYPE_SECOND) {
            MmkvStore.getInstance().remove("${EXTRA_CONVERSATION_ID_KEY}_${chatbotType}")
        }
        super.onDestroy()
        ChatbotLayerHolder.layerInterface?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        Timber.v("haveSent = $canOnResume directSend = $maybeSendDirectly")
        // Runs only on the first resume. The intent string is handled there, and the keyboard
        // opens after a 300 ms delay unless the string was sent directly.
        if (!canOnResume) {
            handleIntentString()
            canOnResume = true
            if (maybeSendDirectly) {
                return
            }
            if (isEmptyChat && userTextHistory.size < 3 && chatbotType == TYPE_FIRST) {
                requireBinding().chatbotEt.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                requireBinding().chatbotEt.inputType = InputType.TYPE_CLASS_TEXT
            }
            // The delay gives the window time to lay out before focus and the keyboard are
            // requested.
            requireBinding().chatbotEt.postDelayed({
                showKeyboard(requireBinding().chatbotEt) {
                    scrollToBottom(true)
                }
            }, 300)
        }
    }

    /**
     * With no string, nothing happens. Without direct send, the string only prefills the field.
     * With direct send, it goes to sendText as round 1, unless an answer is already streaming.
     * Offline, it is put in the field so the user can send it later.
     */
    private fun handleIntentString() {
        val string = intent.getStringExtra(EXTRA_CHATBOT_STRING)

        if (string.isNullOrEmpty()) return

        if (maybeSendDirectly) {
            if (!NetworkUtils.isConnected()) {
                GeneratingNotifier.show(StringUtils.getString(com.ixvatia.fenrarex.R.string.eneric_error_message))
                requireBinding().chatbotEt.setText(string)
                return
            }
            if (requireBinding().chatbotSend.tag == "loading") return
            if (chatbotType == TYPE_FIRST) {
                if (requireBinding().chatbotSend.tag == "loading") {
                    viewModelLazy.cancelRequests()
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
            requireBinding().chatbotEt.setText(string)
        }
    }

    private fun observeSseEvents() {
        viewModelLazy.getEvent().observe(this) { item ->
            Timber.v("收到的消息  $item")
            item ?: return@observe
            Timber.v("收到的消息 $item")
            when (item) {
                is SseEventItem.Close -> {
                    Timber.tag("ChatbotCacheManager").v("Close ")
                    val code = item.code
                    // Close code 10001 is handled with the not-enough-coins tip and the recharge
                    // page; the streaming answer is ended, and nothing is cached.
                    if (code != null && code == 10001) {
                        adapter.updateStreamingAnswer("", item.sseId, end = true)
                        GeneratingNotifier.show(StringUtils.getString(com.ixvatia.fenrarex.R.string.not_enough_coins_tips))
                        RouterPaths.navigateToReactNativePage(CoinVaultEvents.ReactNativeComponent.CoinVault_Recharge, true, true)
                        return@observe
                    }
                    // On any other Close, the finished answer is cached before scrolling.
                    cacheLastAnswer()
                    scrollToBottom()
                }

                is SseEventItem.Error -> {
                    Timber.v("接收数据 错误")
                    // On an error, the stream is ended with no extra text, so the answer stops in
                    // its partial state.
                    adapter.updateStreamingAnswer("", item.sseId, end = true)
                    scrollToBottom()
                }

                is SseEventItem.Message -> {
                    val message = item.toString()
                    Timber.v("消息 $message , sseId: ${item.sseId}")
                    val value = item.content
                    if (value.isNullOrEmpty()) return@observe
                    // Locally generated question, fields separated by ",,"
                    if (value.startsWith("outing-local-data")) {
                        // Fields split on ",,": "outing-local-data,,2,,Pick one" gives round 2 and
                        // text "Pick one". A missing or non-numeric round becomes 1, and a missing
                        // text becomes the string "null" through toString.
                        val parts = value.split(",,")
                        if (parts.isNotEmpty()) {
                            val parameter = parts.getOrNull(1)
                            val parameter2 = parts.getOrNull(2).toString()
                            adapter.addLocalAnswer(parameter2, parameter?.toIntOrNull() ?: 1)
                            // Adding this key is what moves the outing forward; at three entries,
                            // input goes back to text and sending goes to the server.
                            userTextHistory.put(adapter.getDatas().last().content, "")
                            scrollToBottom()
                        }
                        return@observe
                    }
                    adapter.updateStreamingAnswer(value, item.sseId)
                    scrollToBottom()
                }

                is SseEventItem.SuggestedQuestions -> {
                    // Types 1 and 2 never show suggested questions, so the event is dropped.
                    if (chatbotType == TYPE_FIRST || chatbotType == TYPE_SECOND) {
                        return@observe
                    }
                    Timber.tag("AnalysisReporterManager").v("AnalysisReporterManager")
                    val analysisManager = AnalysisManager.getInstance()
                    // The show event is logged against the turn of the last answer; the stream is
                    // then closed and a type-2 entity with that turn id holds the suggestions.
                    val lastAnswer = adapter.getDatas().last { entity -> entity.type == 1 }
                    analysisManager.log(
                        "chatbot_reask_show",
                        hashMapOf<String, Any>(
                            "turnId" to lastAnswer.turnId,
                            "showcontent" to item.content.orEmpty()
                        )
                    )
                    adapter.updateStreamingAnswer("", item.sseId, end = true)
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

                else -> {
                }
            }
        }
    }

    private fun observeAnswerStateFlow() {
        lifecycleScope.launch {
            // Each collector holds the activity and runs in lifecycleScope, so collection stops
            // when the activity is destroyed.
            viewModelLazy.getAnswerState().collect(ViewStateCollector(this@ChatbotLayerActivity))
        }
    }

    private fun observeShareFlow() {
        lifecycleScope.launch {
            viewModelLazy.getShareFlow().collect(ShareEventCollector(this@ChatbotLayerActivity))
        }
    }

    private fun observeDeleteFlow() {
        lifecycleScope.launch {
            viewModelLazy.getDeleteFlow().collect(ChatEventCollector(this@ChatbotLayerActivity))
        }
    }

    private fun observeHistoryFlow() {
        lifecycleScope.launch {
            viewModelLazy.getConversationHistoryState().collect(HistoryRequestCollector(this@ChatbotLayerActivity))
        }
    }

    /**
     * Reads the id stored for this chat type; a null or empty value returns the fixed fallback id,
     * which loadInitialHistory checks before loading.
     */
    internal fun getConversationId(): String {
        val id = MmkvStore.getInstance()
            .getString("${EXTRA_CONVERSATION_ID_KEY}_${chatbotType}", "")
        return if (id.isNullOrEmpty()) {
            "00000000-0000-0000-0000-000000000000"
        } else {
            id
        }
    }

    /**
     * When the last entity is a query (type 0), no answer follows it yet, so nothing is cached;
     * otherwise the last answer is added to ChatbotCache.
     */
    private fun cacheLastAnswer() {
        val datas = adapter.getDatas()
        if (datas.isEmpty()) return
        val lastEntity = datas.getOrNull(datas.lastIndex)
        if (lastEntity != null && lastEntity.type == 0) return
        val lastAnswer = datas.last { it.type == 1 }
        Timber.tag("ChatbotCacheManager").v("存储答案时 $lastAnswer")
        ChatbotCache.addEntity(lastAnswer)
        scrollToBottom()
    }

    fun showInsufficientCoins() {
        // Runs on the main dispatcher, so it can be called from any thread: it shows the tip,
        // opens recharge in a new task and closes the window.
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
        // Only the first Opened event stores the conversation id; later events keep the stored
        // one.
        if (conversationId.isNullOrEmpty()) {
            MmkvStore.getInstance()
                .putString("${EXTRA_CONVERSATION_ID_KEY}_${chatbotType}", it.conversationId.toString())
        }
        // Sets the server ids on the pending turn. noCaching follows isEmptyChat, and directSend
        // is true only for an empty TYPE_FIRST chat.
        adapter.updateTurnIds(
            turnId = it.turnId.toString(),
            queryId = it.querySentenceId.toString(),
            sseId = it.sseId.toString(),
            answerSentenceId = it.answerSentenceId.toString(),
            noCaching = isEmptyChat,
            directSend = isEmptyChat && chatbotType == TYPE_FIRST
        )
        scrollToBottom()
        val adapterDatas = adapter.getDatas()
        if (adapterDatas.isEmpty()) return

        if (!isEmptyChat) {
            // Outside an empty chat, the second-to-last entity is cached; in a one-item list, the
            // index is -1 and getOrNull returns null, so nothing is cached.
            val localPreviousEntity = adapterDatas.getOrNull(adapterDatas.lastIndex - 1)
            if (localPreviousEntity != null) {
                ChatbotCache.addEntity(localPreviousEntity)
            }
        }
    }

    private fun setupDragView() {
        val dragHelper = DragDismissHelper(this)
        // Dragging the handle far enough dismisses the window through DragDismissHelper.
        dragHelper.attachDragToDismiss(requireBinding().dragView, this)
    }

    internal fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Does nothing when no view has focus.
        currentFocus?.let { view ->
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Checks each character with isDigit; an empty string returns true.
     */
    fun isAllDigits(input: String): Boolean {
        for (char in input) {
            if (!char.isDigit()) {
                return false
            }
        }
        return true
    }

    internal fun reloadCachedAnswer(entity: ChatbotEntity?, position: Int) {
        // A null entity or sseId does nothing. Otherwise the like is toggled in ChatbotCache, and
        // the adapter row at position shows the cached state.
        val sseId = entity?.sseId ?: return
        ChatbotCache.toggleLike(sseId)
        adapter.setLike(ChatbotCache.isLiked(sseId), position)
    }

    /**
     * Returns true offline after showing the error tip, so callers can return early.
     */
    internal fun isNetworkUnavailable(): Boolean {
        if (!NetworkUtils.isConnected()) {
            GeneratingNotifier.show(StringUtils.getString(com.ixvatia.fenrarex.R.string.eneric_error_message))
            return true
        }
        return false
    }

    internal fun scrollToBottom(delayed: Boolean = false) {
        // The placeholder is updated even when the list is empty, which is why this comes before
        // the empty check.
        updateDefaultTextVisibility()
        Timber.v("chatbotLayerAdapter.datas.isEmpty() = ${adapter.getDatas().isEmpty()}")
        if (adapter.getDatas().isEmpty()) return
        // The delayed path waits for layout: it jumps to the last item, then 50 ms later scrolls
        // by Integer.MAX_VALUE so a last item taller than the screen shows its end.
        if (delayed) {
            requireBinding().chatbotRv.post {
                requireBinding().chatbotRv.scrollToPosition(adapter.getDatas().lastIndex)
                requireBinding().chatbotRv.postDelayed({
                    requireBinding().chatbotRv.scrollBy(0, Integer.MAX_VALUE)
                    Timber.v("scrollBy")
                }, 50)
            }
        } else {
            with(AutoScrollRecyclerView) { requireBinding().chatbotRv.scrollToLastItem() }
        }
    }

    // ChatbotLayerActivity的扩展和各种lambda
    class MoreActionListener(val activity: ChatbotLayerActivity) : Function2<ChatbotMoreType, Int, Unit> {
        /**
         * position indexes the adapter list, and an out-of-range value gives a null entity.
         * REFRESH passes position as the round number. RESEND uses localDataRoundNum and returns
         * when it is null. SEND hands the content to the holder's listener and closes the window.
         */
        override fun invoke(type: ChatbotMoreType, position: Int) {
            val chatbotEntity = activity.adapter.getDatas().getOrNull(position)
            when (type) {
                ChatbotMoreType.COPY -> {
                    activity.copyContentAndFinish(chatbotEntity)
                }
                ChatbotMoreType.REFRESH -> {
                    if (activity.isNetworkUnavailable()) return
                    activity.sendMessage(chatbotEntity?.turnId.orEmpty(), position)
                }
                ChatbotMoreType.LIKE -> {
                    if (activity.isNetworkUnavailable()) return
                    activity.reloadCachedAnswer(chatbotEntity, position)
                }
                ChatbotMoreType.SEND -> {
                    Timber.v("直发 内容 ${chatbotEntity?.content}")
                    ChatbotLayerHolder.layerInterface?.onMoreAction(ChatbotMoreType.SEND, chatbotEntity?.content)
                    ChatbotLayerHolder.isReady = true
                    activity.requireBinding().chatbotEt.clearFocus()
                    activity.finish()
                }
                ChatbotMoreType.RESEND -> {
                    if (activity.isNetworkUnavailable()) return
                    activity.retry(chatbotEntity?.localDataRoundNum ?: return)
                }
                ChatbotMoreType.DELETE -> {
                    if (activity.isNetworkUnavailable()) return
                    activity.deleteLastAnswer()
                }
                else -> {
                    return
                }
            }
        }
    }

    class LoadMoreListener(val activity: ChatbotLayerActivity) : Function1<Int, Unit> {
        /**
         * The argument is not used; after the network check, a share link is created for the last
         * turn.
         */
        override fun invoke(p1: Int) {
            if (activity.isNetworkUnavailable()) return
            activity.reportTurnSentences()
        }
    }

    class SendContentListener(val activity: ChatbotLayerActivity) : Function1<String, Unit> {
        override fun invoke(content: String) {
            // A tapped suggestion is ignored while an answer streams or while offline.
            val isLoading = activity.requireBinding().chatbotSend.tag == "loading"
            if (isLoading) return

            if (!NetworkUtils.isConnected()) {
                GeneratingNotifier.show(StringUtils.getString(R.string.eneric_error_message))
                return
            }

            // The button goes to the stop state before the request starts, so a second tap cannot
            // send twice.
            activity.setSendLoading(true)

            MainScope().launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    activity.requireBinding().chatbotSend.tag
                    activity.requireBinding().chatbotEt.setText(content)
                    activity.adapter.addEntity(
                        ChatbotEntity().apply {
                            type = 0
                            this.content = content
                            sendState = 1
                        })
                    activity.requireBinding().chatbotEt.setText("")
                    // 请求时带入最后一条回答的 turnId
                    activity.viewModelLazy.requestSuggestions({ content }, if (activity.chatbotType == 2)
                        PromptType.RPG else PromptType.AI_CHATBOT,
                        activity.adapter.getDatas().last { it.type == 1 }.turnId, activity.getConversationId())

                    activity.hideKeyboard()
                    activity.updateInputState()
                }

            }
        }

    }

    // Ends a history page load: the flag and the pull-to-refresh spinner.
    internal fun setLoadingMore(loading: Boolean) {
        isRefreshing = loading
        requireBinding().swipeRefreshLayout.isRefreshing = loading
    }

    // The list changed under a loaded page or a deleted turn: the empty-chat text follows it. (The
    // adapter's updateSendState drops the last answer as unsent, which a loaded page must keep.)
    internal fun updateSendingState() {
        updateDefaultTextVisibility()
    }

    // The answer started or stopped streaming and the list changed with it: keep its end in view.
    internal fun setSseRunning() {
        scrollToBottom()
    }

    /**
     * The same rule as elsewhere: numeric input only while the empty TYPE_FIRST chat has fewer
     * than three outing answers.
     */
    fun updateInputState() {
        if (isEmptyChat && userTextHistory.size < 3 && chatbotType == TYPE_FIRST) {
            requireBinding().chatbotEt.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            requireBinding().chatbotEt.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    /**
     * Empty text only disables the button. Otherwise it adds the query bubble, resets input, and
     * sends with the conversation id but no turn id.
     */
    private suspend fun ChatbotLayerActivity.ChatSendLauncher(
        text: String,
        activity: ChatbotLayerActivity,
    ) {
        withContext(Dispatchers.Main) {
            if (text.isEmpty()) {
                activity.updateSendButton(false)
            } else {
                activity.adapter.addEntity(
                    ChatbotEntity().apply {
                        type = 0
                        content = text
                        sendState = 1
                    }
                )
                activity.updateInputState()
                activity.requireBinding().chatbotEt.setText("")
                activity.viewModelLazy.requestSuggestions(
                    { text },
                    if (activity.chatbotType == 2) PromptType.RPG else PromptType.AI_CHATBOT,
                    conversationId = activity.getConversationId()
                )
                activity.hideKeyboard()
            }
        }
    }

    private suspend fun ChatbotLayerActivity.SendTextLauncher(text: String, activity: ChatbotLayerActivity) {
        withContext(Dispatchers.Main) {
            // 连续聊天
            if (activity.adapter.getDatas().isNotEmpty()) {
                activity.adapter.addEntity(ChatbotEntity().apply {
                    type = 0
                    content = text
                    sendState = 1
                })
                activity.updateInputState()
                activity.requireBinding().chatbotEt.setText("")
                // 请求时带入最后一条回答的 turnId
                activity.adapter.getDatas().lastOrNull { it.type == 1 }.let {
                    activity.viewModelLazy.requestSuggestions({ text }, if (activity.chatbotType == 2) PromptType.RPG else PromptType.AI_CHATBOT,
                        it?.turnId.orEmpty(), activity.getConversationId())
                }
                activity.hideKeyboard()
            } else {
                // 首次
                activity.adapter.addEntity(
                    ChatbotEntity().apply {
                        type = 0
                        content = text
                        sendState = 1
                    })
                activity.viewModelLazy.requestSuggestions({ text }, if (activity.chatbotType == 2) PromptType.RPG else PromptType.AI_CHATBOT, conversationId = activity.getConversationId())
            }
        }
    }

    /**
     * Runs synchronously and touches views, so it must be called on the main thread. It adds the
     * query bubble and sends with the conversation id and no turn id, then hides the keyboard.
     */
    internal fun ChatbotLayerActivity.SendContentBody(content: String, activity: ChatbotLayerActivity) {
        activity.adapter.addEntity(
            ChatbotEntity().apply {
                type = 0
                this.content = content
                sendState = 1
            })
        activity.updateInputState()
        if (activity.chatbotType == 2) {
            activity.viewModelLazy.requestSuggestions({ content },
                PromptType.RPG, conversationId = activity.getConversationId())
        } else {
            activity.viewModelLazy.requestSuggestions({ content }, if (activity.chatbotType == 2) PromptType.RPG else PromptType.AI_CHATBOT,
                conversationId = activity.getConversationId())
        }
        activity.hideKeyboard()
    }
}

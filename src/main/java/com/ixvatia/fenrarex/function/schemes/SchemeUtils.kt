package com.ixvatia.fenrarex.function.schemes

import android.net.Uri
import android.os.SystemClock
import android.view.View
import app.prompt.PromptType
import com.ixvatia.fenrarex.function.ai_management.widget.ActiveSceneTracker
import com.ixvatia.fenrarex.function.ai_management.widget.AiSceneImageSingleBottomView
import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.fenrarex.function.extension.widget.ActionRegistry
import com.ixvatia.fenrarex.function.extension.widget.KeyboardExtensionView
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.imageselector.ImageSelector
import inputmethod.KeyboardInputHandler
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * The keyboard's scheme actions: registers the handler objects in [ActionRegistry] and does their work.
 * A scheme is `keyboard://<host>/<action>?<params>`; its handler gets the query params plus `packageName`.
 */
object SchemeUtils {

    /** Which prompt the images picked through an image scheme are asked with. */
    enum class ImageMode { SCREENSHOT, CAPTION }

    const val SCHEME = "keyboard"
    const val AI_CHAT = "keyboard://quickAction.com/keyboardAiChat"
    const val REWRITE = "keyboard://typing.quickAction.com/keyboardReWrite"
    const val AI_REPLY = "keyboard://quickAction.com/keyboardAiReply"
    const val PICK_UP = "keyboard://quickAction.com/keyboardPickUp"
    const val SEARCH_GIF = "keyboard://quickAction.com/keyboardSearchGif"
    const val HASHTAGS = "keyboard://quickAction.com/keyboardHashtags"
    const val IMAGE = "keyboard://quickAction.com/keyboardImage"
    const val SCREENSHOT = "keyboard://quickAction.com/keyboardScreenshot"
    const val CAPTION = "keyboard://quickAction.com/keyboardCaption"
    const val FAST_COMMENT = "keyboard://quickAction.com/keyboardFastComment"

    fun init() {
        registerHandlers()
    }

    fun registerHandlers() {
        ActionRegistry.registerHandler(AI_CHAT, ViewParamsActionH)
        ActionRegistry.registerHandler(REWRITE, ViewParamsActionI)
        ActionRegistry.registerHandler(AI_REPLY, ViewParamsActionJ)
        ActionRegistry.registerHandler(PICK_UP, ViewParamsActionK)
        ActionRegistry.registerHandler(SEARCH_GIF, ViewParamsActionL)
        ActionRegistry.registerHandler(HASHTAGS, ViewActionM)
        ActionRegistry.registerHandler(IMAGE, ViewParamsActionN)
        ActionRegistry.registerHandler(SCREENSHOT, ViewParamsActionO)
        ActionRegistry.registerHandler(CAPTION, ViewParamsActionP)
        ActionRegistry.registerHandler(FAST_COMMENT, ViewParamsActionQ)
    }

    /** The scheme without its query and fragment: the key its handler is registered under. */
    fun normalizeScheme(scheme: String): String = scheme.substringBefore('#').substringBefore('?').trimEnd('/')

    /** Whether a function id is a scheme the keyboard runs itself (rather than its caller's callback). */
    fun isSchemeFunction(id: String): Boolean = Uri.parse(id).scheme == SCHEME

    /** Keeps an image answer for the host field: it goes in when the keyboard binds the field again. */
    fun persistResult(result: String) {
        if (result.isNotEmpty()) {
            KeyboardInputHandler.tempContent = result
        }
    }

    private fun View.extensionView(): KeyboardExtensionView? {
        var view: View? = this
        while (view != null && view !is KeyboardExtensionView) {
            view = view.parent as? View
        }
        return view as? KeyboardExtensionView
    }

    /** Opens the chatbot layer; `mode` picks its type, `query` prefills (or with `directSend=true` sends) a question. */
    fun handleViewParamsSwitch(view: View, params: Map<String, String>) {
        val chatbotType = when (params["mode"]) {
            "first" -> 1
            "second" -> 2
            else -> 0
        }
        view.extensionView()?.openChatbotLayer(
            chatbotType = chatbotType,
            chatbotString = params["query"],
            maybeDirectSend = params["directSend"] == "true",
            isNewConversation = chatbotType == 1, // the outing steps run only in a new conversation
        )
    }

    /** Opens Rizz Up on `inputText` (the text around the cursor when empty); the panel starts generating. */
    fun handleParamsRequest(view: View, params: Map<String, String>) {
        view.extensionView()?.showRizzUp(params["inputText"].orEmpty())
    }

    fun handleViewOnly(view: View) {
        view.extensionView()?.enterAiReplay()
    }

    fun handleViewShortcut(view: View) {
        view.extensionView()?.showPickup()
    }

    /** GIF search for `query`. */
    fun handleViewParams(view: View, params: Map<String, String>) {
        view.extensionView()?.showGifSearch(null, params["query"].orEmpty())
    }

    fun handleViewAction(view: View) {
        view.extensionView()?.showHashtags()
    }

    /**
     * Image → AI comment: opens the picker with [AiSceneImageSingleBottomView] on top; `mode=caption` asks for a
     * caption, else a comment on a screenshot. The answer is kept for the field the keyboard was opened in.
     */
    fun handleParamsAction(view: View, params: Map<String, String>) {
        val mode = if (params["mode"] == "caption") ImageMode.CAPTION else ImageMode.SCREENSHOT
        // The field gets the answer only if the keyboard comes back to the scene it was clicked in.
        KeyboardInputHandler.saveScene()
        val topView = AiSceneImageSingleBottomView(view.context)
        val result = Ref.ObjectRef<String>().apply { element = "" }
        ImageSelector.AlbumStarter(view.context)
            .withMaxCount(1)
            .withTopView(topView)
            .withCallback(AlbumSelectListener(topView, mode, result))
            .start()
    }

    /**
     * FastComment: asks for a quick comment of the `type` given and streams it into the host field (the chip
     * clicked is the active scene, see [ActiveSceneTracker]). A comment still running is cancelled first; its
     * cancel error is then told apart from a real one by its tag.
     */
    fun handleTypeParams(view: View, params: Map<String, String>) {
        if (SseConnectionHolder.status.value == SseConnectionHolder.SseRequestState.START) {
            ActiveSceneTracker.cancelledEventType = ActiveSceneTracker.currentEventType
            SseConnectionHolder.cancelRequest()
        }
        val cancelTag = "FastComment${SystemClock.elapsedRealtime()}"
        ActiveSceneTracker.currentEventType = cancelTag
        Timber.tag("FastComment").v("type = ${params["type"]} tag = $cancelTag")
        AiCompletionManager.getInstance().askByFastComment(
            TypeParamsProvider(params["type"].orEmpty()),
            PromptType.FAST_COMMENT,
            cancelTag
        )
    }
}

typealias SchemeActions = SchemeUtils

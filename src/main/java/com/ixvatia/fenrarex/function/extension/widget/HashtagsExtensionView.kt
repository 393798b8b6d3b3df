/*
 * A keyboard extension panel that takes text typed into its field or read from the clipboard and
 * passes it to the keyboard listener as a "Hashtag" server-config request. setupViews wires the
 * click, focus and text listeners. It also builds an observer of the shared SSE request status,
 * which turns the send button into a stop button and dims the panel while a request runs. That
 * observer is registered in setupViews, registered again in onAttachedToWindow and removed in
 * onDetachedFromWindow. Panel and hint swaps go through a flip animation that also sets the views'
 * visibility.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.conversations.FreeConversationsManager
import com.ixvatia.fenrarex.databinding.HashtagsExtensionViewBinding
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.fenrarex.function.base.BaseExtensionView
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.fenrarex.utils.setTextAndCursor
import inputmethod.KeyboardInputHandler
import app.sse.entity.ExtensionType
import kotlin.jvm.JvmOverloads
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class HashtagsExtensionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseExtensionView(context, attrs) {

    /**
     * The third inflate argument attaches the layout to this view, so the first access to binding
     * adds the children.
     */
    val binding: HashtagsExtensionViewBinding by lazy {
        HashtagsExtensionViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val clipboard: ClipboardManager by lazy {
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Stays null until setupViews runs, so an attach before that registers nothing.
     */
    private var statusObserver: Observer<SseConnectionHolder.SseRequestState?>? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Puts back the observer that a previous detach removed.
        statusObserver?.let { SseConnectionHolder.status.observeForever(it) }
    }

    override fun onDetachedFromWindow() {
        statusObserver?.let { SseConnectionHolder.status.removeObserver(it) }
        super.onDetachedFromWindow()
    }

    /**
     * Reads only element 0 of the default texts and leaves the field unchanged when it is empty;
     * the UI work runs on the main dispatcher because callers launch on IO.
     */
    private suspend fun loadSuggestions() {
        withContext(Dispatchers.Main) {
            val s = keyboardExtensionRepository.getDefaultTexts()
            if (!TextUtils.isEmpty(s[0])) {
                binding.aiReplayEt.setTextAndCursor(s[0])
            }
        }
    }

    /**
     * With no clipboard text the hint replaces the input panel, and a main-looper post restores
     * the panel after 1000 ms, so the hint shows for about a second.
     */
    private fun updateClipboardState(hasClipboard: Boolean) {
        binding.aiReplayNv.animateVisibility(hasClipboard)
        binding.noClipbardData.animateVisibility(!hasClipboard)
        if (!hasClipboard) {
            Handler(Looper.getMainLooper()).postDelayed({
                showReplayPanel()
            }, 1_000)
        }
    }

    fun showReplayPanel() {
        binding.aiReplayNv.animateVisibility(true)
        binding.noClipbardData.animateVisibility(false)
    }

    /**
     * Passing null detaches keyboard input from this field, so later typing no longer lands in it.
     */
    private fun clearInput() {
        binding.aiReplayEt.setText("")
        KeyboardInputHandler.switchEditText(null)
    }

    /**
     * Empty text shows the unusable arrow and disables the button; any non-empty text shows the
     * usable arrow and enables it.
     */
    private fun updateCopyButton(text: String) {
        if (TextUtils.isEmpty(text)) {
            binding.aiReplayCopyGo.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_unusable_arrow
                )
            )
            binding.aiReplayCopyGo.isEnabled = false
        } else {
            binding.aiReplayCopyGo.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_usable_arrow
                )
            )
            binding.aiReplayCopyGo.isEnabled = true
        }
    }

    override fun bindListener(listener: KeyboardFunListener) {
    }

    override fun setOnCloseListener(listener: () -> Unit) = setBackClickListener(listener)

    override fun show() = focusReplayInput()

    override fun exit(onExit: () -> Unit) = openReplayPanel(onExit)

    override fun initViews() {
        binding.aiReplayEt.hint = StringUtils.getString(R.string.hashtags_placeholder)
        binding.noClipbardData.text =
            StringUtils.getString(R.string.reply_header_view_copy_button_error_hint)
        binding.aireplayTv.text =
            StringUtils.getString(R.string.copy_message_for_hashtags)
    }

    override fun setupViews() {
        // START dims the panel to 0.5, blocks the copy button and shows an enabled stop icon so
        // the request can be cancelled. Any other state, null included, restores the panel and
        // recomputes the button from the current field text.
        statusObserver = Observer<SseConnectionHolder.SseRequestState?> { state ->
            if (state == SseConnectionHolder.SseRequestState.START) {
                binding.aiReplayNv.alpha = 0.5f
                binding.aiReplayCopy.isClickable = false
                binding.aiReplayCopyGo.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.icon_sse_request_stop
                    )
                )
                binding.aiReplayCopyGo.isEnabled = true
            } else {
                binding.aiReplayNv.alpha = 1f
                binding.aiReplayCopy.isClickable = true
                updateCopyButton(binding.aiReplayEt.text.toString())
            }
        }.also { SseConnectionHolder.status.observeForever(it) }
        binding.aiReplayCopyGo.setOnSingleClickListener {
            // While a request runs, the same button cancels it instead of sending again.
            if (SseConnectionHolder.status.value == SseConnectionHolder.SseRequestState.START) {
                Timber.d("取消请求")
                SseConnectionHolder.cancelRequest()
                return@setOnSingleClickListener
            }
            var text = binding.aiReplayEt.text.toString()
            AnalysisManager.getInstance()
                .report("keyboard_reply_generate", null)
            // Fall back to the first suggestion when nothing was typed
            if (TextUtils.isEmpty(text)) {
                text = keyboardExtensionRepository.getDefaultTexts()[0]
            }
            // Sends either the typed text or the first default text.
            keyboardListener?.extensionSwitchMode(ExtensionType.ServerConfig("Hashtag"), text)
        }

        // Gaining focus puts the keyboard in typing mode and routes its input into this field.
        binding.aiReplayEt.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                keyboardListener?.keyboardMode(true)
                KeyboardInputHandler.switchEditText(binding.aiReplayEt, true)
            }
        }

        binding.aiReplayEt.setOnClickListener {
            Timber.d("KeyboardInputHandler replay Edit")
            binding.aiReplayEt.requestFocus()
            // Shows the panel at once, without the flip animation.
            binding.aiReplayNv.visibility = View.VISIBLE
            keyboardListener?.keyboardMode(true)
        }
        binding.aiReplayEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Keeps the button state in step with every edit.
                updateCopyButton(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Ignored while a request runs, matching the observer making this view unclickable.
        binding.aiReplayCopy.setOnSingleClickListener {
            if (SseConnectionHolder.status.value == SseConnectionHolder.SseRequestState.START) {
                return@setOnSingleClickListener
            }
            AnalysisManager.getInstance().log(
                "keyboard_hashtag_copy_click",
                hashMapOf("bundle_id" to AISceneManager.openKeyboardPackage)
            )
            // Each click launches on IO in a new MainScope; when free use is unavailable, only the
            // default suggestion is loaded and nothing is sent.
            MainScope().launch(Dispatchers.IO) {
                if (!FreeConversationsManager.canUseFree()) {
                    loadSuggestions()
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    val firstItemText =
                        if (clipboard.hasPrimaryClip()) {
                            clipboard.primaryClip?.takeIf { it.itemCount > 0 }
                                ?.getItemAt(0)?.text?.toString()
                        } else {
                            null
                        }
                    Timber.d("是否有数据 $firstItemText")
                    // Non-empty clipboard text fills the field and is sent right away; otherwise
                    // the no-clipboard hint flips in.
                    if (!firstItemText.isNullOrEmpty()) {
                        binding.aiReplayEt.setTextAndCursor(firstItemText)
                        keyboardListener?.extensionSwitchMode(
                            ExtensionType.ServerConfig("Hashtag"),
                            firstItemText
                        )
                    } else {
                        updateClipboardState(false)
                    }
                }
            }
        }
    }

    /**
     * Requests focus and then routes keyboard input into the field.
     */
    fun focusReplayInput() {
        binding.aiReplayEt.requestFocus()
        KeyboardInputHandler.switchEditText(binding.aiReplayEt)
    }

    /**
     * Shows the panel, resets the scene extras to an empty map and clears the input before calling
     * back, so the next use starts empty.
     */
    fun openReplayPanel(callback: () -> Unit) {
        binding.aiReplayNv.visibility = View.VISIBLE
        AISceneManager.extras = emptyMap()
        clearInput()
        callback()
    }

    fun setBackClickListener(callback: () -> Unit) {
        // Restores the input panel before running the caller's close action.
        binding.aiReplayBack.setOnSingleClickListener {
            showReplayPanel()
            callback()
        }
    }

    /**
     * The tag stores the elapsedRealtime of the last accepted click, per view. For example, with
     * the last click at 10000 ms a tap at 10400 is dropped (400 is not over 600), and a tap at
     * 10700 runs and updates the tag.
     */
    private inline fun View.setOnSingleClickListener(crossinline action: (View) -> Unit) {
        setOnClickListener { view ->
            val lastClick = getTag(BaseR.id.id_tag_click)
            // Ignore clicks that follow the last handled one within 600 ms
            if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
                setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                action(view)
            }
        }
    }

    /**
     * Returns early when the view already matches the request; INVISIBLE and GONE both count as
     * hidden here. Otherwise the view rotates on X from 0 to 90 degrees, its visibility is
     * switched at the edge, and it rotates back from 90 to 0, 300 ms each way.
     */
    private fun View.animateVisibility(visible: Boolean) {
        if ((visibility == View.VISIBLE) == visible) return
        val openAnimator = ObjectAnimator.ofFloat(this, "rotationX", 90f, 0f)
        val closeAnimator = ObjectAnimator.ofFloat(this, "rotationX", 0f, 90f)
        openAnimator.duration = 300
        closeAnimator.duration = 300
        closeAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Hiding uses INVISIBLE rather than GONE, so the view keeps its layout space.
                visibility = if (visible) View.VISIBLE else View.INVISIBLE
                openAnimator.start()
            }
        })

        // Sets the starting visibility before the close half: a view being hidden stays VISIBLE so
        // its rotation is seen, and a view being shown starts INVISIBLE.
        visibility = if (visible) View.INVISIBLE else View.VISIBLE
        closeAnimator.start()
    }
}

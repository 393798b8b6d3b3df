/*
 * Drives a keyboard panel for AI replies: text typed into the field, or text taken from the
 * clipboard, is passed to keyboardListener as an ExtensionType.AiReplay request. The send button
 * doubles as a stop button while SseConnectionHolder's state LiveData reports START. setupViews
 * installs a forever observer on that state and keeps it in stateObserver, so attach and detach
 * can add and remove the same instance. setReplayVisible swaps the reply bar and the "no clipboard
 * data" hint with rotationX flips. Each button throttles taps with a timestamp kept in a view tag.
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
import com.ixvatia.fenrarex.business.analysis.data.SSETraceManager
import com.ixvatia.fenrarex.business.ui.MainActivity
import com.ixvatia.fenrarex.databinding.AiReplayExtensionViewBinding
import com.ixvatia.fenrarex.function.base.BaseExtensionView
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.fenrarex.utils.setTextAndCursor
import inputmethod.KeyboardInputHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sse.entity.ExtensionType
import timber.log.Timber

class AiReplayExtensionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseExtensionView(context, attrs) {
    /**
     * Inflates with attachToParent true, so the layout's children join this view the first time
     * binding is touched, for example from initViews or setupViews.
     */
    val binding: AiReplayExtensionViewBinding by lazy { AiReplayExtensionViewBinding.inflate(LayoutInflater.from(this.context), this, true) }
    private val clipboard by lazy { context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }
    /**
     * Null until setupViews runs, so onAttachedToWindow and onDetachedFromWindow do nothing before
     * then.
     */
    private var stateObserver: Observer<SseConnectionHolder.SseRequestState?>? = null

    /**
     * Returns early when the current VISIBLE state already matches. Otherwise the view rotates
     * edge-on over 300 ms, switches visibility, then rotates back over 300 ms, so a change takes
     * 600 ms. Hidden views become INVISIBLE, not GONE, and keep their layout space.
     */
    fun animateVisibility(view: View, isVisible: Boolean) {
        if ((view.visibility == View.VISIBLE) == isVisible) {
            return
        }

        val flipIn = ObjectAnimator.ofFloat(view, "rotationX", 90f, 0f).setDuration(300)
        val flipOut = ObjectAnimator.ofFloat(view, "rotationX", 0f, 90f).setDuration(300)

        flipOut.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
                flipIn.start()
            }
        })
        // Sets the starting state for the flip-out. A GONE view that is being shown becomes
        // INVISIBLE here, so it takes space during the animation.
        view.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
        flipOut.start()
    }

    fun focusInputAndShowKeyboard() {
        with(binding) {
            aiReplayEt.requestFocus()
            // Hands aiReplayEt to KeyboardInputHandler; clearInput later passes null to undo this.
            KeyboardInputHandler.switchEditText(aiReplayEt)
        }
    }

    /**
     * Makes the reply bar visible without animation, empties the field, unregisters it from
     * KeyboardInputHandler, then calls the callback synchronously. Both the back button and exit
     * go through here.
     */
    fun resetAndShow(onTransitionComplete: () -> Unit) {
        binding.aiReplayNv.visibility = View.VISIBLE
        clearInput()
        onTransitionComplete()
    }

    private fun clearInput() {
        binding.aiReplayEt.setText("")
        KeyboardInputHandler.switchEditText(null)
    }

    /**
     * Switches to Main because it reads the clipboard and changes views. The text is null when
     * there is no primary clip, the clip has zero items, or the first item has no text. Null or
     * empty shows the hint; otherwise the field is filled and the text is sent with the trace
     * value "keyboard".
     */
    suspend fun checkClipboard() {
        withContext(Dispatchers.Main) {
            val text = clipboard.takeIf { it.hasPrimaryClip() }
                ?.primaryClip
                ?.takeIf { it.itemCount > 0 }
                ?.getItemAt(0)
                ?.text
                ?.toString()

            Timber.v("是否有数据 $text")
            if (text.isNullOrEmpty()) {
                setReplayVisible(false)
            } else {
                setReplayVisible(true)
                SSETraceManager.updateTraceInfo("generate_input_way", "keyboard")
                binding.aiReplayEt.setTextAndCursor(text)
                keyboardListener?.extensionSwitchMode(ExtensionType.AiReplay, text)
            }
        }
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        binding.aiReplayBack.setOnClickListener { resetAndShow(listener) }
    }

    /**
     * With false, the hint flips in and the bar flips out, which finishes at about 600 ms. The
     * runnable posted for 1000 ms then flips them back, so the hint stays fully shown for about
     * 400 ms. Every call with false posts its own runnable.
     */
    fun setReplayVisible(value: Boolean) {
        binding.apply {
            animateVisibility(aiReplayNv, value)
            animateVisibility(noClipbardData, !value)

            if (!value) {
                // Show the "no clipboard data" hint briefly, then flip the reply bar back in
                Handler(Looper.getMainLooper()).postDelayed({
                    animateVisibility(aiReplayNv, true)
                    animateVisibility(noClipbardData, false)
                }, 1000L)
            }
        }
    }

    /**
     * An empty field gives a disabled button with the unusable arrow; any text gives the usable
     * arrow and enables it.
     */
    fun updateCopyButton(text: String) {
        if (TextUtils.isEmpty(text)) {
            binding.aiReplayCopyGo.run {
                setImageDrawable(ContextCompat.getDrawable(this@AiReplayExtensionView.context, R.drawable.icon_unusable_arrow))
                isEnabled = false
            }
        } else {
            binding.aiReplayCopyGo.run {
                setImageDrawable(ContextCompat.getDrawable(this@AiReplayExtensionView.context, R.drawable.icon_usable_arrow))
                isEnabled = true
            }
        }
    }

    override fun setupViews() {
        // While the state is START, the bar is dimmed to half alpha and upload and copy stop
        // taking clicks. The send button shows the stop icon and stays enabled even with an empty
        // field, so it can cancel. Any other state, null included, undoes this and applies the
        // text-based rule again.
        val observer = Observer<SseConnectionHolder.SseRequestState?> { state ->
            if (state == SseConnectionHolder.SseRequestState.START) {
                binding.aiReplayNv.alpha = 0.5f
                binding.aiReplayUpload.isClickable = false
                binding.aiReplayCopy.isClickable = false
                binding.aiReplayCopyGo.run {
                    setImageDrawable(ContextCompat.getDrawable(this@AiReplayExtensionView.context, R.drawable.icon_sse_request_stop))
                    isEnabled = true
                }
            } else {
                binding.aiReplayNv.alpha = 1f
                binding.aiReplayUpload.isClickable = true
                binding.aiReplayCopy.isClickable = true
                updateCopyButton(binding.aiReplayEt.text.toString())
            }
        }
        stateObserver = observer
        // LiveData ignores a second observeForever with the same observer, so the call in
        // onAttachedToWindow does not add a duplicate.
        SseConnectionHolder.getStateLiveData().observeForever(observer)
        // Clicks within 600 ms of the previous accepted click are ignored
        val aiReplayUpload = binding.aiReplayUpload
        aiReplayUpload.setOnClickListener {
            val lastClickTime = aiReplayUpload.getTag(BaseR.id.id_tag_click)
            // The tag holds a Long from elapsedRealtime. If a click is accepted at 10000 ms, a
            // click at 10500 (gap 500) is dropped and one at 10700 (gap 700) is accepted. A gap of
            // exactly 600 is dropped because the test is strict.
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                aiReplayUpload.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                MainActivity.start(context, 0)
            }
        }
        val aiReplayCopyGo = binding.aiReplayCopyGo
        aiReplayCopyGo.setOnClickListener {
            val lastClickTime = aiReplayCopyGo.getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                aiReplayCopyGo.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // While a request is running, this button cancels it instead of starting another.
                if (SseConnectionHolder.getStateLiveData().value == SseConnectionHolder.SseRequestState.START) {
                    Timber.v("取消请求")
                    SseConnectionHolder.cancelRequest()
                } else {
                    var content = binding.aiReplayEt.text.toString()
                    AnalysisManager.getInstance().report("keyboard_reply_generate", null)
                    if (TextUtils.isEmpty(content)) {
                        // An empty field falls back to the first default text, so getDefaultTexts
                        // must return at least one entry.
                        content = keyboardExtensionRepository.getDefaultTexts()[0]
                    }
                    SSETraceManager.updateTraceInfo("generate_input_way", "keyboard")
                    keyboardListener?.extensionSwitchMode(ExtensionType.AiReplay, content)
                }
            }
        }
        // Only gaining focus acts: it switches the keyboard mode and registers the field with
        // KeyboardInputHandler, passing true.
        binding.aiReplayEt.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                keyboardListener?.keyboardMode(true)
                KeyboardInputHandler.switchEditText(binding.aiReplayEt, true)
            }
        }
        // Tapping the field asks for focus and shows the bar directly, with no flip animation.
        binding.aiReplayEt.setOnClickListener {
            Timber.v("KeyboardInputHandler replay Edit")
            binding.aiReplayEt.requestFocus()
            binding.aiReplayNv.visibility = View.VISIBLE
            keyboardListener?.keyboardMode(true)
        }
        binding.aiReplayEt.addTextChangedListener(object : TextWatcher {
            // Runs on every change, including setTextAndCursor and the setText("") in clearInput,
            // so the button also follows text set by code.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                updateCopyButton(text.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        val aiReplayCopy = binding.aiReplayCopy
        aiReplayCopy.setOnClickListener {
            val lastClickTime = aiReplayCopy.getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                aiReplayCopy.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // Copy taps are ignored while a request is running; otherwise the clipboard is
                // read in a coroutine on the main dispatcher.
                if (SseConnectionHolder.getStateLiveData().value != SseConnectionHolder.SseRequestState.START) {
                    MainScope().launch(Dispatchers.Main) {
                        suggestFromClipboard()
                    }
                }
            }
        }
    }

    /**
     * Works like checkClipboard but traces "suggestion", and it does not switch dispatcher, so
     * callers must already be on Main.
     */
    private suspend fun suggestFromClipboard() {
        val text = clipboard.takeIf { it.hasPrimaryClip() }
            ?.primaryClip
            ?.takeIf { it.itemCount > 0 }
            ?.getItemAt(0)
            ?.text
            ?.toString()

        Timber.v("是否有数据 $text")
        if (text.isNullOrEmpty()) {
            setReplayVisible(false)
        } else {
            setReplayVisible(true)

            SSETraceManager.updateTraceInfo("generate_input_way", "suggestion")

            binding.aiReplayEt.setTextAndCursor(text)
            keyboardListener?.extensionSwitchMode(ExtensionType.AiReplay, text)
        }
    }

    override fun bindListener(listener: KeyboardFunListener) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Adds the observer again when the view is re-attached after onDetachedFromWindow removed
        // it.
        stateObserver?.let { SseConnectionHolder.getStateLiveData().observeForever(it) }
    }

    override fun onDetachedFromWindow() {
        // Removed before super, so state changes stop reaching the views while the view is
        // detached.
        stateObserver?.let { SseConnectionHolder.getStateLiveData().removeObserver(it) }
        super.onDetachedFromWindow()
    }

    /**
     * Closing uses the same path as the back button.
     */
    override fun setOnCloseListener(listener: () -> Unit) = setOnBackClickListener(listener)

    /**
     * Focus and keyboard routing happen at once; the clipboard check runs afterwards in a
     * coroutine.
     */
    override fun show() {
        focusInputAndShowKeyboard()
        MainScope().launch { checkClipboard() }
    }

    override fun exit(onExit: () -> Unit) = resetAndShow(onExit)

    /**
     * Fills hint and labels from string resources.
     */
    override fun initViews() {
        binding.aiReplayEt.hint = StringUtils.getString(R.string.write_placeholder)
        binding.noClipbardData.text = StringUtils.getString(R.string.reply_header_view_copy_button_error_hint)
        binding.aireplayTv.text = StringUtils.getString(R.string.reply_header_view_copy_button_title)
        binding.upload.text = StringUtils.getString(R.string.main_tabbar_first)
    }
}

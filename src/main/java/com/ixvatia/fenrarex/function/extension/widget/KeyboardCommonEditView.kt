/*
 * A keyboard extension panel with a text field, a send button that also acts as a stop button, and
 * a back button. The send button's icon and enabled state follow both the field's text and the
 * shared SSE request state. While a request is in START, the button shows a stop icon and a click
 * cancels the request. Otherwise a click reports an analytics event for the current extension type
 * and hands the type and text to the keyboard listener. setExtensionType picks the hint and the
 * events. Back runs its callback, then clears the field.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.analysis.data.SSETraceManager
import com.ixvatia.fenrarex.databinding.KeyboardCommonEditViewBinding
import com.ixvatia.fenrarex.function.base.BaseExtensionView
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder.SseRequestState.START
import app.sse.entity.ExtensionType
import inputmethod.KeyboardInputHandler
import timber.log.Timber

class KeyboardCommonEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseExtensionView(context, attrs) {
    /**
     * Chooses the hint and which analytics events send and back report; it stays DefaultType until
     * setExtensionType is called.
     */
    private var extensionType: ExtensionType = ExtensionType.DefaultType
    /**
     * Set through setSendCallback and invoked only after a send, never after a cancel click.
     */
    private var sendCallback: (() -> Unit)? = null
    /**
     * Inflates the layout and attaches it to this view on first access, so the first use of
     * binding is what adds the children.
     */
    private val binding by lazy { KeyboardCommonEditViewBinding.inflate(LayoutInflater.from(context), this, true) }

    /**
     * START turns the button into an enabled stop control whatever the text; any other value, null
     * included, rebuilds the arrow from the current text.
     */
    private val statusObserver = Observer<SseConnectionHolder.SseRequestState?> { status ->
        when (status) {
            START -> {
                binding.commonFun.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.icon_sse_request_stop,
                    ),
                )
                binding.commonFun.isEnabled = true
            }

            else -> {
                val editText = binding.commonEdit.text.toString()
                updateArrow(editText)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view is not a LifecycleOwner, so observeForever is used, and only the removal in
        // onDetachedFromWindow stops the updates.
        SseConnectionHolder.statusLiveData().observeForever(statusObserver)
    }

    override fun onDetachedFromWindow() {
        // Without this removal the LiveData keeps a reference to this view after it leaves the
        // window.
        SseConnectionHolder.statusLiveData().removeObserver(statusObserver)
        super.onDetachedFromWindow()
    }


    override fun setupViews() {
        // Tapping the field asks the listener to switch into keyboard mode.
        binding.commonEdit.click {
            logger("commonEdit 点击事件 ${keyboardListener == null}")
            keyboardListener?.keyboardMode(true)
        }
        binding.commonEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString()
                // During START the observer owns the button, so typing must not replace the stop
                // icon with an arrow.
                if (SseConnectionHolder.statusLiveData().value != START) {
                    updateArrow(text)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.commonFun.click {
            // In START the click only cancels and skips the whole send path below.
            if (SseConnectionHolder.statusLiveData().value == START) {
                logger("取消请求")
                SseConnectionHolder.cancelRequest()
            } else {
                SSETraceManager.updateTraceInfo("generate_input_way", "keyboard")
                var text = binding.commonEdit.text.toString()
                when (extensionType) {
                    ExtensionType.PickUp -> {

                        AnalysisManager.getInstance().report("keyboard_pickup_generate", null)
                    }

                    ExtensionType.RizzUp -> {

                    }

                    ExtensionType.Write -> {

                        AnalysisManager.getInstance().report("keyboard_write_generate", null)
                    }

                    ExtensionType.AiReplay -> {

                    }

                    ExtensionType.DefaultType -> {}

                    else -> {}
                }
                // An empty field falls back to the first entry of getDefaultTexts().
                if (TextUtils.isEmpty(text)) {
                    text = keyboardExtensionRepository.getDefaultTexts()[0]
                }
                logger("键盘类型 keyboardExtensionType $extensionType")
                // The listener gets the type and the final text before sendCallback runs.
                keyboardListener?.extensionSwitchMode(extensionType, text)
                sendCallback?.invoke()
            }
        }
        SseConnectionHolder.statusLiveData().observeForever(statusObserver)
    }

    override fun initViews() {
        // The field starts empty, so the button starts disabled with the unusable arrow.
        updateArrow("")
    }

    override fun bindListener(listener: KeyboardFunListener) {
        this.keyboardListener = listener
    }

    val commonEditEt: EditText
        get() = binding.commonEdit

    /**
     * The cursor goes to the end of the new text; its length is always a valid selection index.
     */
    fun setText(searchContent: String) {
        binding.commonEdit.requestFocus()
        binding.commonEdit.setText(searchContent)
        binding.commonEdit.setSelection(searchContent.length)
    }

    /**
     * Only PickUp and Write set a hint; the other types keep whatever hint was already there.
     */
    fun setExtensionType(keyboardExtensionType: ExtensionType) {
        this.extensionType = keyboardExtensionType
        when (keyboardExtensionType) {
            ExtensionType.PickUp -> {

                binding.commonEdit.setHint(StringUtils.getString(R.string.pickup_placeholder))
            }

            ExtensionType.RizzUp -> {

            }

            ExtensionType.Write -> {

                binding.commonEdit.setHint(StringUtils.getString(R.string.write_placeholder))
            }

            ExtensionType.AiReplay -> {

            }

            ExtensionType.DefaultType -> {}

            else -> {}
        }
    }

    /**
     * TextUtils.isEmpty does not trim, so null or "" disables the button, while even " " enables
     * it.
     */
    private fun updateArrow(text: String?) {
        if (TextUtils.isEmpty(text)) {
            binding.commonFun.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_unusable_arrow))
            binding.commonFun.isEnabled = false
        } else {
            binding.commonFun.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_usable_arrow))
            binding.commonFun.isEnabled = true
        }
    }

    fun setBackCallback(callback: () -> Unit) {
        // Each call replaces the previous back listener, so only the latest callback runs.
        binding.commonBack.click {
            when (extensionType) {
                ExtensionType.PickUp -> {

                    AnalysisManager.getInstance().report("keyboard_pickup_back", null)
                }

                ExtensionType.RizzUp -> {

                }

                ExtensionType.Write -> {

                    AnalysisManager.getInstance().report("keyboard_write_back", null)
                }

                ExtensionType.AiReplay -> {

                }

                ExtensionType.DefaultType -> {}

                else -> {}
            }
            // The callback runs first and the field is cleared afterwards.
            invokeAndReset(callback)
        }
    }

    /** [callback] runs after the text has been sent for generation. */
    fun setSendCallback(callback: () -> Unit) {
        sendCallback = callback
    }

    fun clearInput() {
        binding.commonEdit.setText("")
        // clearInput passes null to switchEditText, while focusInput passes this field.
        KeyboardInputHandler.switchEditText(null)
    }

    fun focusInput() {
        binding.commonEdit.requestFocus()
        KeyboardInputHandler.switchEditText(binding.commonEdit)
    }

    fun invokeAndReset(callback: () -> Unit) {
        callback()
        clearInput()
    }

    // Ignores clicks that come within 600 ms of the last accepted one.
    private fun View.click(block: (View) -> Unit) {
        setOnClickListener {
            val lastClickTime = getTag(BaseR.id.id_tag_click)
            // The tag holds the last accepted time as a Long and is read back through toString().
            // With the last accepted click at 10,000 ms, a click at 10,500 is dropped (500 ≤ 600)
            // and one at 10,601 is accepted. Dropped clicks leave the tag alone, so the window
            // counts from the last accepted click.
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                block(it)
            }
        }
    }

    private fun logger(msg: String?) {
        // Null or blank messages are skipped; the rest are logged at verbose level.
        if (!msg.isNullOrBlank()) {
            Timber.v(msg.toString())
        }
    }
}

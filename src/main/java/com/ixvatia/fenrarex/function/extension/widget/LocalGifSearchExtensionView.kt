/*
 * Runs the GIF search bar: a text watcher keeps the trimmed query in searchText and turns the
 * clear and send buttons on or off, and the back and send buttons hand a query to
 * onSearchListener. Both buttons then reset the field and call the close callback. The host wires
 * this through the panel API: setOnCloseListener binds the back and send clicks,
 * setOnResultListener sets the listener, and show fills the field. Every reset calls setText(""),
 * which runs the watcher again, so searchText and the button states follow the field's text.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.LocalGifSearchExtensionViewBinding
import com.ixvatia.fenrarex.function.base.BaseExtensionView
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import inputmethod.KeyboardInputHandler
import timber.log.Timber

/**
 * Local GIF 搜索栏视图
 * 
 * 提供 GIF 搜索栏的 UI 和交互逻辑
 */
class LocalGifSearchExtensionView @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null
) : BaseExtensionView(context, attrs) {

    val binding by lazy { 
        LocalGifSearchExtensionViewBinding.inflate(LayoutInflater.from(this.context), this, true) 
    }

    /**
     * Written only by the watcher (trimmed) and by the back button, so send dispatches the trimmed
     * text: "  cats " is sent as "cats".
     */
    private var searchText: String = ""
    var onSearchListener: ((String) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun setupViews() {
        binding.localGifEt.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Because the text is trimmed first, input of only spaces counts as empty and
                // leaves both buttons disabled.
                val text = s?.toString()?.trim() ?: ""
                searchText = text

                if(text.isNotEmpty()) {
                    binding.localGifIvClear.isEnabled = true
                    binding.localGifIvClear.setImageResource(R.drawable.icon_gif_clear_enable)
                    binding.localGifIvSend.isEnabled = true
                    binding.localGifIvSend.setImageResource(R.drawable.icon_gif_send_enable)
                } else {
                    binding.localGifIvClear.isEnabled = false
                    binding.localGifIvClear.setImageResource(R.drawable.icon_gif_clear_disable)
                    binding.localGifIvSend.isEnabled = false
                    binding.localGifIvSend.setImageResource(R.drawable.icon_gif_send_disable)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun bindListener(listener: KeyboardFunListener) {
        binding.localGifIvClear.setOnClickListener {
            // Clearing the field runs onTextChanged, which empties searchText and disables both
            // buttons. No search is dispatched.
            binding.localGifEt.setText("")
        }
    }

    override fun initViews() {
        binding.localGifEt.hint = StringUtils.getString(R.string.search)
    }

    // The extension bar's panel API, mapped onto this panel's own members.
    override fun setOnCloseListener(listener: () -> Unit) = bindBackAndSendClicks(listener)

    /**
     * The argument must be a non-null String, or the cast throws before the field is filled.
     */
    override fun show(arg: Any?) = fillSearchText(arg as String)

    override fun setOnResultListener(listener: ((String) -> Unit)?) {
        onSearchListener = listener
    }

    override fun exit(onExit: () -> Unit) = handleBackClick(onExit)

    /**
     * 填充搜索文本（外部设置）
     */
    fun fillSearchText(searchText: String) {
        binding.localGifEt.requestFocus()
        // The field is handed to KeyboardInputHandler before its text is set. resetSearch undoes
        // this by passing null.
        KeyboardInputHandler.switchEditText(binding.localGifEt)
        binding.localGifEt.setText(searchText)
        // setText has already run the watcher, so the buttons match the new text. This line only
        // moves the caret to the end.
        binding.localGifEt.setSelection(searchText.length)
    }

    /**
     * 处理返回点击
     */
    fun handleBackClick(onBack: () -> Unit) {
        Timber.tag("KeyboardViewContainerView").v("gif searchBack click")
        // Unlike the back button, this path dispatches nothing, so the listener is not told that
        // the search ended.
        resetSearch()
        onBack.invoke()
    }

    /**
     * 绑定返回和发送按钮点击事件
     */
    fun bindBackAndSendClicks(onBack: () -> Unit) {
        val localGifIvBack = binding.localGifIvBack
        localGifIvBack.setOnClickListener {
            // Ignore repeated clicks within 600 ms
            val lastClick = localGifIvBack.getTag(BaseR.id.id_tag_click)
            // The tag holds the time of the last accepted click. A click at 1000 ms followed by
            // one at 1400 ms gives 400, which is not above 600, so the second is dropped. A click
            // at 1700 ms is accepted. Dropped clicks do not move the stored time.
            if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
                localGifIvBack.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // Back reports an empty query to the listener before the bar is reset.
                searchText = ""
                dispatchSearch(searchText)
                resetSearch()
                onBack.invoke()
            }
        }

        val localGifIvSend = binding.localGifIvSend
        localGifIvSend.setOnClickListener {
            // Ignore repeated clicks within 600 ms
            val lastClick = localGifIvSend.getTag(BaseR.id.id_tag_click)
            if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
                localGifIvSend.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // The dispatch must come before resetSearch, because resetSearch's setText("")
                // empties searchText through the watcher.
                dispatchSearch(searchText)
                resetSearch()
                onBack.invoke()
            }
        }
    }

    /**
     * 分发搜索事件
     */
    fun dispatchSearch(text: String) {
        onSearchListener?.invoke(text)
    }

    /**
     * 重置搜索状态
     */
    fun resetSearch() {
        binding.localGifEt.setText("")
        // Passing null releases this field from KeyboardInputHandler, pairing with the call in
        // fillSearchText.
        KeyboardInputHandler.switchEditText(null)
    }

    fun clearSearchListener() {
        // After this, dispatchSearch calls nothing until setOnResultListener sets a listener
        // again.
        onSearchListener = null
    }
}

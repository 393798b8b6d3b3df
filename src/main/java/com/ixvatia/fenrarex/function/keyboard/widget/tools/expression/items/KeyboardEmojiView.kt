/*
 * Emoji page of the keyboard expression panel, registered under EMOJI when constructed. onCreate
 * inflates the layout, sets the picker's title and search texts, and then wires three picker
 * listeners. A picked emoji is recorded in pickedEmojis and committed through
 * KeyboardInputHandler. Back clears that record and notifies keyboardListener. Search loads the
 * emoji list and passes it to keyboardListener.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.emojipicker.EmojiItem
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.KeyboardEmojiViewBinding
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.KeyboardExpressionType
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.lifecycle.BaseExpressionView
import inputmethod.KeyboardInputHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import lifecycle.ExpressionLifecycle

/**
 * description: 键盘界面emoji表情视图
 */
open class KeyboardEmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseExpressionView(context, attrs), ExpressionLifecycle {
    /**
     * Emojis committed since the last back action, in pick order; duplicates are kept.
     */
    var pickedEmojis = ArrayList<String>()

    private val bindingLazy = lazy { KeyboardEmojiViewBinding.inflate(LayoutInflater.from(context), this, true) }
    private val binding by bindingLazy

    init {
        // 在view初始化时注册自己
        putLifecycleEvent(KeyboardExpressionType.EMOJI, this)
    }

    override fun onCreate() {
        binding.emoji.setTexts(
            StringUtils.getString(R.string.emoji_title),
            StringUtils.getString(R.string.search)
        )
        setupListeners()
    }

    private fun setupListeners() {
        // Emoji挑选器
        binding.emoji.setOnEmojiPickedListener { onEmojiPicked(it) }
        // 返回
        binding.emoji.setOnBackListener {
            pickedEmojis.clear()
            keyboardListener?.emojiState()
        }
        // 加载Emoji列表并通知键盘
        binding.emoji.setOnSearchListener {
            // Each search starts a fresh MainScope coroutine, so emojiState(true, ...) runs on the
            // main thread with whatever loadEmojis returns.
            MainScope().launch {
                keyboardListener?.emojiState(true, binding.emoji.loadEmojis())
            }
        }
    }

    /**
     * 处理emoji的选择
     */
    private fun onEmojiPicked(emojiItem: EmojiItem?) {
        // A null item or a null emoji is ignored, so nothing is recorded or committed.
        emojiItem?.emoji?.let {
            pickedEmojis.add(it)
            KeyboardInputHandler.commitEmoji(it)
        }
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }
}

/*
 * Character-expression page of the keyboard expression panel: it registers itself under CHARACTERS
 * when constructed, and onCreate inflates its layout into the view; all its other callbacks are
 * empty.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.ixvatia.fenrarex.databinding.KeyboardCharactersViewBinding
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.KeyboardExpressionType
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.lifecycle.BaseExpressionView
import lifecycle.ExpressionLifecycle

/**
 * description: 键盘界面字符表情视图
 */
class KeyboardCharactersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseExpressionView(context, attrs), ExpressionLifecycle {
    /**
     * The layout is inflated once, on first access, and attached directly to this view.
     */
    private val bindingLazy = lazy { KeyboardCharactersViewBinding.inflate(LayoutInflater.from(context), this, true) }
    private val binding by bindingLazy

    init {
        // 在view初始化时注册自己
        putLifecycleEvent(KeyboardExpressionType.CHARACTERS, this)
    }

    override fun onCreate() {
        // Reading root forces the lazy inflation, because nothing else here touches binding.
        binding.root
        initViews()
    }

    private fun initViews() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }
}

/*
 * Image page of the keyboard expression panel, built like the characters page. Construction
 * registers it under IMG, onCreate reads binding.root to inflate the layout into the view, and the
 * remaining callbacks and initViews are empty.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.ixvatia.fenrarex.databinding.KeyboardImgViewBinding
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.KeyboardExpressionType
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.lifecycle.BaseExpressionView
import lifecycle.ExpressionLifecycle

/**
 * description: 键盘界面图片视图
 */
class KeyboardImgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseExpressionView(context, attrs), ExpressionLifecycle {
    /**
     * Inflated on first access with attachToRoot true, so the layout becomes this view's child
     * only once.
     */
    private val bindingLazy = lazy { KeyboardImgViewBinding.inflate(LayoutInflater.from(context), this, true) }
    private val binding by bindingLazy

    /**
     * Registers under its own IMG type.
     */
    init {
        // 在view初始化时注册自己
        putLifecycleEvent(KeyboardExpressionType.IMG, this)
    }

    override fun onCreate() {
        // Without this read the lazy binding is never inflated, since initViews does not use it.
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

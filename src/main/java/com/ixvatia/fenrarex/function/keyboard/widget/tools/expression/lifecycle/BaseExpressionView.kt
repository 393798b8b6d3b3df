/*
 * Base view for keyboard expression panels: it keeps an optional keyboard listener per instance
 * and records lifecycle objects by expression type in a map held by the companion object, so every
 * instance writes into one shared registry.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.lifecycle

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.KeyboardExpressionType
import lifecycle.ExpressionLifecycle

abstract class BaseExpressionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    var keyboardListener: KeyboardFunListener? = null

    open fun setKeyboardExtensionListener(keyboardListener: KeyboardFunListener) {
        this.keyboardListener = keyboardListener
    }

    fun putLifecycleEvent(expressionType: KeyboardExpressionType, lifecycleEvent: ExpressionLifecycle) {
        // A later call for the same type replaces the earlier lifecycle entry, whichever instance
        // makes it.
        lifecycleEvents[expressionType] = lifecycleEvent
    }

    // 保存当前 Lifecycle 相关数据
    companion object {
        val lifecycleEvents = mutableMapOf<KeyboardExpressionType, ExpressionLifecycle>()
    }
}

/*
 * Keyboard extension panel that holds one enterRizzUp input tagged as RizzUp and passes the base
 * view's lifecycle calls to it. Showing focuses the input, and exiting clears it before the exit
 * callback runs. Close, send and back are each routed to the input's own callbacks.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.ixvatia.fenrarex.databinding.RizzupExtensionViewBinding
import com.ixvatia.fenrarex.function.base.BaseExtensionView
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import app.sse.entity.ExtensionType

class RizzupExtensionView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    BaseExtensionView(context, attr) {

    /**
     * Inflated and attached to this view on first access, so the layout exists only once some
     * member reads binding.
     */
    private val binding by lazy {
        RizzupExtensionViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun initViews() {
        binding.enterRizzUp.setExtensionType(ExtensionType.RizzUp)
    }

    override fun setupViews() {
    }

    override fun bindListener(listener: KeyboardFunListener) {
        binding.enterRizzUp.bindListener(listener)
    }

    private fun enableRizzUp() {
        binding.enterRizzUp.focusInput()
    }

    /**
     * Closing uses the input's back callback, the same path as setOnCancelListener.
     */
    override fun setOnCloseListener(listener: () -> Unit) = setOnCancelListener(listener)

    override fun show() = enableRizzUp()

    override fun exit(onExit: () -> Unit) {
        resetRizzUp()
        onExit()
    }

    fun resetRizzUp() {
        binding.enterRizzUp.clearInput()
    }

    fun setOnSubmitListener(callback: () -> Unit) {
        binding.enterRizzUp.setSendCallback {
            callback()
        }
    }

    fun setOnCancelListener(callback: () -> Unit) {
        binding.enterRizzUp.setBackCallback {
            callback()
        }
    }

    override fun setEditText(content: String) {
        binding.enterRizzUp.setText(content)
    }
}

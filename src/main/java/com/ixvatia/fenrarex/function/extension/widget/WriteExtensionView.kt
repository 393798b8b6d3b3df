/*
 * Keyboard extension panel for the Write type that wraps one enterCommonEditMode input. Showing
 * focuses the input, exiting clears it before running the callback, and close maps to the back
 * callback. The inner EditText is exposed to callers that need it directly.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import com.ixvatia.fenrarex.databinding.CommonExtensionEditViewBinding
import com.ixvatia.fenrarex.function.base.BaseExtensionView
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import app.sse.entity.ExtensionType

class WriteExtensionView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    BaseExtensionView(context, attr) {

    /**
     * Public and lazily inflated into this view, so the first read of binding attaches the layout.
     */
    val binding by lazy {
        CommonExtensionEditViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun initViews() {
        binding.enterCommonEditMode.setExtensionType(ExtensionType.Write)

    }

    override fun setupViews() {

    }

    override fun bindListener(listener: KeyboardFunListener) {
        binding.enterCommonEditMode.bindListener(listener)
    }

    private fun enterEditMode() {
        binding.enterCommonEditMode.focusInput()
    }

    /**
     * Both send and back focus the input again first, then run the caller's callback.
     */
    fun setOnCompleteListener(callback: () -> Unit) {
        binding.enterCommonEditMode.setSendCallback {
            enterEditMode()
            callback()
        }
    }

    fun setOnDismissListener(callback: () -> Unit) {

        binding.enterCommonEditMode.setBackCallback {
            enterEditMode()
            callback()
        }
    }

    override fun setOnCloseListener(listener: () -> Unit) = setOnDismissListener(listener)

    override fun show() = enterEditMode()

    /**
     * The input is cleared before onExit runs.
     */
    override fun exit(onExit: () -> Unit) {
        clearEdit()
        onExit()
    }

    fun clearEdit() {
        binding.enterCommonEditMode.clearInput()
    }

    fun getCommonEditEt(): EditText {
        return binding.enterCommonEditMode.commonEditEt
    }

}

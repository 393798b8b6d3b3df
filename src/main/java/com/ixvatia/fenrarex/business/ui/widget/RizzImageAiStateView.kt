package com.ixvatia.fenrarex.business.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.RizzImageAiStateViewBinding

/**
 * The loading / error panel of the image AI screens. ERROR shows the message (the default AI
 * error when none is given) and, when asked, a retry button that runs [showState]'s onRetry.
 */
class RizzImageAiStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class State { LOADING, ERROR }

    private val binding = RizzImageAiStateViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setCustomBackground(drawable: Drawable?) {
        binding.statePanel.background = drawable
    }

    fun showState(
        state: State,
        attachToSys: Boolean,
        code: Int = 200,
        msg: String? = null,
        showBtnRetry: Boolean = false,
        showLoadingTips: Boolean = true,
        btnText: String? = null,
        onRetry: (() -> Unit)? = null
    ) {
        // attachToSys: the panel keeps clear of the system bars.
        fitsSystemWindows = attachToSys
        visibility = View.VISIBLE
        if (state == State.LOADING) {
            binding.loading.root.visibility = View.VISIBLE
            binding.loading.stateDesCL.visibility = if (showLoadingTips) View.VISIBLE else View.GONE
            binding.error.visibility = View.GONE
            binding.askAiTv.visibility = View.GONE
        } else {
            binding.loading.root.visibility = View.GONE
            binding.error.visibility = View.VISIBLE
            binding.errorDes.text = msg ?: context.getString(R.string.ai_view_default_error)
            binding.askAiTv.visibility = if (showBtnRetry) View.VISIBLE else View.GONE
            binding.askAiTv.text = btnText ?: context.getString(R.string.ai_regenerate_button_title)
            binding.askAiTv.setOnClickListener { onRetry?.invoke() }
        }
    }
}

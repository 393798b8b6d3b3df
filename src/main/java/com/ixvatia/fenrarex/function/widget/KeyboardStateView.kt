package com.ixvatia.fenrarex.function.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.sse.entity.ExtensionType
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.KeyboardStateViewBinding

/**
 * The loading / error cover over the keyboard's generation result list. The whole view is shown
 * only while a state is shown; hiding it leaves the list beneath visible.
 */
class KeyboardStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class Mode { LOADING, ERROR }

    val binding = KeyboardStateViewBinding.inflate(LayoutInflater.from(context), this, true)

    /** The panel the states belong to. */
    var currentMode: ExtensionType = ExtensionType.DefaultType
        private set

    init {
        visibility = View.GONE
    }

    fun setCurrentMode(mode: ExtensionType) {
        currentMode = mode
        binding.loading.stateTitle.text = context.getString(R.string.content_generating)
    }

    /** Shows [mode]'s state, or with show false hides the view. */
    fun updateState(mode: Mode, show: Boolean) = showState(mode, show)

    fun showState(mode: Mode, show: Boolean, code: Int = 0, message: String? = null) {
        if (!show) {
            binding.loading.stateProgress.stopAnimation()
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val loading = mode == Mode.LOADING
        binding.loading.root.visibility = if (loading) View.VISIBLE else View.GONE
        binding.error.root.visibility = if (loading) View.GONE else View.VISIBLE
        if (loading) {
            binding.loading.stateProgress.startAnimation()
        } else {
            binding.loading.stateProgress.stopAnimation()
            binding.error.errorDes.text =
                if (message.isNullOrEmpty()) context.getString(R.string.ai_view_default_error) else message
        }
    }
}

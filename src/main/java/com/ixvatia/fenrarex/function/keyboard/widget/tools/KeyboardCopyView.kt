/*
 * Shows a copy hint panel whose title and content text are set once inflation finishes. A
 * throttled tap on its root layout asks the attached listener to hide the first copy view.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.KeyboardCopyViewBinding
import com.ixvatia.fenrarex.function.event.KeyboardFunListener

class KeyboardCopyView : ConstraintLayout {
    private var listener: KeyboardFunListener? = null

    /**
     * Inflates the layout and attaches it to this view on first access, which happens in
     * onFinishInflate through bindCopyClick.
     */
    private val binding: KeyboardCopyViewBinding by lazy {
        KeyboardCopyViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    private fun bindCopyClick() {
        val root = binding.gitCopyCL

        root.setOnClickListener {
            // ignore clicks within 600 ms of the last handled one
            val lastClickTime = root.getTag(BaseR.id.id_tag_click)
            // The tag holds the elapsedRealtime Long stored below and is read back through its
            // text form.
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                root.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // Taps made before setKeyboardExtensionListener is called still count for
                // throttling but reach no one.
                listener?.let {
                    it.hideFirstCopyView()
                }

            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindCopyClick()

        binding.gifCopyTvTitle.setText(R.string.gif_copy_title)
        binding.gifCopyTvContent.setText(R.string.gif_copy_content)
    }


    fun setKeyboardExtensionListener(keyboardListener: KeyboardFunListener) {
        listener = keyboardListener
    }
}

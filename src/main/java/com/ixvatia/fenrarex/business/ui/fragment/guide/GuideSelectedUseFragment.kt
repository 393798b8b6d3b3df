/*
 * Shows a text field that takes focus and opens the on-screen keyboard when initData runs, then
 * wires two click handlers. Tapping the root view only hides the keyboard. The video button hides
 * the keyboard, starts the route "/fenrarex/main" and finishes the host activity. Both handlers
 * skip repeat taps by keeping the last accepted click time in a view tag. Every method reaches
 * views through requireBinding, so each one needs the binding to exist when it runs.
 */
package com.ixvatia.fenrarex.business.ui.fragment.guide

import android.os.SystemClock
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.blankj.utilcode.util.KeyboardUtils
import com.ixvatia.base.R
import com.ixvatia.fenrarex.databinding.GuideSelectedUseFragmentBinding
import dagger.hilt.android.AndroidEntryPoint
import router.Router2
import timber.log.Timber

@AndroidEntryPoint
class GuideSelectedUseFragment : Hilt_GuideSelectedUseFragment<GuideSelectedUseFragmentBinding>() {

    companion object {
        fun newInstance(): GuideSelectedUseFragment {
            return GuideSelectedUseFragment()
        }
    }

    /**
     * Hides the keyboard tied to guideTestEt when the fragment is destroyed, because initData
     * opened it for that field.
     */
    override fun onDestroy() {
        super.onDestroy()
        Timber.v("destroy")
        KeyboardUtils.hideSoftInput(requireBinding().guideTestEt)
    }

    private fun bindClickListeners() {
        val root = requireBinding().root
        root.setOnClickListener {
            // Ignore clicks within 600 ms of the previous one
            val lastClickTime = root.getTag(R.id.id_tag_click)
            // The tag holds the elapsedRealtime Long from the last accepted click and is read back
            // through toString().toLong(). For example, with a tag of 10000, a tap at 10500 gives
            // 500 and is ignored, while a tap at 10601 gives 601 and runs. A gap of exactly 600 is
            // ignored too.
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                root.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
                KeyboardUtils.hideSoftInput(requireBinding().guideTestEt)
            }
        }
        val guideVideoBtn = requireBinding().guideVideoBtn
        guideVideoBtn.setOnClickListener {
            // Ignore clicks within 600 ms of the previous one
            val lastClickTime = guideVideoBtn.getTag(R.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                guideVideoBtn.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
                KeyboardUtils.hideSoftInput(requireBinding().guideTestEt)
                Router2.from("/fenrarex/main").start()
                requireActivity().finish()
            }
        }
    }

    /**
     * Public form of the same hide call, so code outside this fragment can close the keyboard for
     * guideTestEt.
     */
    fun hideKeyboard(){
        KeyboardUtils.hideSoftInput(requireBinding().guideTestEt)
    }

    override fun initData() {
        // Any exception from focusing the field or showing the IME is caught and dropped. That way
        // bindClickListeners below still runs.
        try {
            requireBinding().guideTestEt.requestFocus()
            // The controller is built for the activity window with guideTestEt as its view, so the
            // IME it shows is aimed at the field focused just above.
            val controller = WindowInsetsControllerCompat(
                requireActivity().window, requireBinding().guideTestEt
            );
            controller.show(WindowInsetsCompat.Type.ime());
        }catch (e:Exception){

        }

        bindClickListeners()
    }
}

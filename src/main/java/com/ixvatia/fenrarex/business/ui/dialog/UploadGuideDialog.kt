/*
 * Builds a new bottom sheet on each call to show and keeps no reference to it afterwards. The type
 * picks a string array, and each entry becomes one centered text page, with the indicator tracking
 * the pager. Both buttons dismiss the sheet before running onOk, so the callback always runs with
 * the sheet already closed.
 */
package com.ixvatia.fenrarex.business.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.FragmentBottomDialogBinding
import com.ixvatia.utils.MmkvStore

/**
 * The screenshot upload guide sheet (type 0 profile, 1 chat, 2 info): a pager of tips. "OK" closes
 * it and runs the caller's callback; "don't show again" also sets `ignore_guide`, which makes the
 * Analytics tab open the picker directly from then on.
 */
object UploadGuideDialog {

    fun show(context: Context, type: Int, onOk: () -> Unit) {
        val binding = FragmentBottomDialogBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(context)
        dialog.setContentView(binding.root)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Any type other than 0 or 1, negative values included, falls through to the info tips.
        val pages = context.resources.getStringArray(
            when (type) {
                0 -> R.array.upload_guide_profile
                1 -> R.array.upload_guide_chat
                else -> R.array.upload_guide_info
            }
        )
        binding.guideViewPager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val text = TextView(parent.context)
                text.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                text.gravity = Gravity.CENTER
                return object : RecyclerView.ViewHolder(text) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = pages[position]
            }

            // An empty array gives a pager with no pages, and the buttons still work.
            override fun getItemCount(): Int = pages.size
        }
        binding.guideIndicator.attachToViewPager2(binding.guideViewPager)

        binding.okTv.setText(R.string.upload_guide_ok)
        binding.okTv.setOnClickListener {
            dialog.dismiss()
            onOk()
        }
        binding.ignoreTv.setText(R.string.upload_guide_ignore)
        binding.ignoreTv.setOnClickListener {
            // The flag is written before the callback runs, so code in onOk already sees the guide
            // as ignored.
            MmkvStore.getInstance().putBool("ignore_guide", true)
            dialog.dismiss()
            onOk()
        }
        // No cancel listener is set, so closing the sheet with back or an outside tap never calls
        // onOk.
        dialog.show()
    }
}

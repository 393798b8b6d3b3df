/*
 * Shows a list of strings as rows that each display either a tip or an upload button, using one
 * row layout for both kinds. onCreateViewHolder inflates that layout for each row, and
 * onBindViewHolder chooses which of its two sections is visible.
 */
package com.ixvatia.fenrarex.function.extension.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.PickupTipAdapterItemBinding

/**
 * The "upload-fenrarex" entry is a marker rather than tip text. It shows the upload button,
 * labelled with main_tabbar_first, in place of a tip.
 */
class PickupExtensionAdapter(
    var enabled: Boolean = true
) : BaseQuickAdapter<String, PickupExtensionAdapter.VH>() {

    /**
     * Both branches set the visibility of both sections. Recycled holders keep the state left by
     * the previous item, so setting only one section could leave a tip row showing an old upload
     * button.
     */
    override fun onBindViewHolder(holder: PickupExtensionAdapter.VH, position: Int, item: String?) {
        if (item == "upload-fenrarex") {
            holder.binding.contentCL.visibility = View.GONE
            holder.binding.aiUpload.visibility = View.VISIBLE
            holder.binding.upload.text = StringUtils.getString(R.string.main_tabbar_first)
        } else {
            holder.binding.contentCL.visibility = View.VISIBLE
            holder.binding.aiUpload.visibility = View.GONE
            holder.binding.pickupExtTv.text = item
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): PickupExtensionAdapter.VH {
        return VH(parent)
    }


    /**
     * The binding is inflated in a default argument, so each VH owns its own binding. attachToRoot
     * is false because RecyclerView adds the root itself.
     */
    class VH(
        parent: ViewGroup,
        val binding: PickupTipAdapterItemBinding = PickupTipAdapterItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.getRoot())


}

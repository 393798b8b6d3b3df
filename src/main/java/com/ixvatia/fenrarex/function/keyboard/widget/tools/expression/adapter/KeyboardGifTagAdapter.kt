/*
 * Shows a row of GIF tags, highlights one selected index and reports the index of a tapped tag. A
 * tap logs an analytics event with the tag text, moves the selection, redraws the old and new
 * items and calls onTagClicked. selectTag and clearSelection change the selection from outside
 * without calling the callback.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.databinding.KeyboardItemGifTagBinding

class KeyboardGifTagAdapter(
    private val tags: List<String>,
    private val onTagClicked: (Int) -> Unit
) : RecyclerView.Adapter<KeyboardGifTagAdapter.ViewHolder>() {


    /**
     * Starts at 0, so the first tag is highlighted before any tap; RecyclerView.NO_POSITION (-1)
     * means no tag is selected.
     */
    private var selectedIndex: Int = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = KeyboardItemGifTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tagText.text = tags[position]

        // 设置选中状态背景
        holder.binding.root.apply {
            if (position == selectedIndex) {
                setBackgroundResource(R.drawable.bg_selected_gif_tag)

            } else {
                setBackgroundResource(android.R.color.transparent)

                // 设置背景色透明
            }
        }
        // The analytics event uses the position captured at bind time, while the selection uses
        // the holder's current absoluteAdapterPosition. A tap whose holder has no position is
        // logged but changes nothing.
        holder.binding.root.setOnClickListener {
            AnalysisManager.getInstance().log(
                "keyboard_emoji_GIF_subtab_click",
                mapOf("type" to tags[position])
            )
            val currentPosition = holder.absoluteAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                val oldSelected = selectedIndex
                selectedIndex = currentPosition
                // After clearSelection the old index is NO_POSITION, so only the new item is
                // redrawn. Example: tapping index 4 while 2 is selected redraws 2 and 4 and then
                // calls onTagClicked(4). Tapping the tag that is already selected redraws it and
                // still calls the callback.
                if (oldSelected != RecyclerView.NO_POSITION) notifyItemChanged(oldSelected) // 通知上一个选中的项更新UI
                notifyItemChanged(selectedIndex) // 通知当前选中的项更新UI
                onTagClicked(selectedIndex)
            }
        }
    }

    override fun getItemCount(): Int = tags.size

    /**
     * Redraws every item through notifyDataSetChanged and does not call onTagClicked; the position
     * is not checked against the size of tags.
     */
    fun selectTag(position: Int) {
        selectedIndex = position
        notifyDataSetChanged()

    }


    /**
     * Clears the highlight by redrawing only the item that was selected; nothing is redrawn if no
     * tag was selected, and onTagClicked is not called.
     */
    fun clearSelection() {
        val previousIndex = selectedIndex
        selectedIndex = RecyclerView.NO_POSITION
        if (previousIndex != RecyclerView.NO_POSITION) {
            notifyItemChanged(previousIndex)
        }
    }


    class ViewHolder(val binding: KeyboardItemGifTagBinding) : RecyclerView.ViewHolder(binding.root)
}

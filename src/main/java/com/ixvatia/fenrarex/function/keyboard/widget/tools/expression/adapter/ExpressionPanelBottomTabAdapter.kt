/*
 * Draws the bottom tab strip of the expression panel on top of BaseQuickAdapter, which supplies
 * the items and the context. Each item carries a tab type, a select flag and an enabled flag. A
 * bind picks the selected or unselected icon for the tab, shows the selector only on the selected
 * tab and dims disabled tabs. Taps are handed to the click lambda together with the position the
 * holder was bound at.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.ExpressionPanelBottomTabItemBinding
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.ExpressionBottomEntities
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.KeyboardExpressionType

class ExpressionPanelBottomTabAdapter(
    val click: (ExpressionBottomEntities, Int) -> Unit
) :BaseQuickAdapter<ExpressionBottomEntities,ExpressionPanelBottomTabAdapter.VH>(){
    
    /**
     * The binding is inflated from the parent's context by default, without attaching it to the
     * parent, because RecyclerView adds the root itself.
     */
    class VH(
        parent: ViewGroup,
        val binding: ExpressionPanelBottomTabItemBinding = ExpressionPanelBottomTabItemBinding.inflate(
            LayoutInflater.from(
                parent.context
            ),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: ExpressionBottomEntities?
    ) {
        /**
         * BaseQuickAdapter hands over a nullable item; when it is null, the holder is left as it
         * was.
         */
        if (item == null) return
        /**
         * Each tab type maps to its own selected/unselected pair of drawables, chosen by
         * item.select.
         */
        val drawable = when (item.tab) {
            KeyboardExpressionType.EMOJI -> {
                if (item.select) ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_emoji_selected
                )
                else ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_emoji_unselected
                )
            }

            KeyboardExpressionType.GIF -> {
                if (item.select) ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_gif_selected
                )
                else ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_gif_unselected
                )
            }

            KeyboardExpressionType.IMG -> {
                if (item.select) ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_img_selected
                )
                else ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_img_unselected
                )
            }

            KeyboardExpressionType.CHARACTERS -> {
                if (item.select) ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_characters_selected
                )
                else ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_characters_unselected
                )
            }
        }
        /**
         * If the drawable resource resolves to null, the bind stops before any view is changed.
         */
        drawable ?: return
        holder.binding.expressionItemIv.setImageDrawable(drawable)
        holder.binding.expressionItemSelector.visibility = if (item.select) View.VISIBLE else View.GONE
        /**
         * The lambda captures the position from this bind, so the callback receives the position
         * the item had when it was last bound.
         */
        holder.binding.root.setOnClickListener {
            click.invoke(item, position)
        }
        /**
         * `enabled` only sets the alpha; the click listener above is set either way, so taps on a
         * disabled tab still reach `click`.
         */
        holder.binding.root.alpha = if (item.enabled) 1f else 0.5f
    }

    /**
     * The supplied context is not used; VH inflates from parent.context.
     */
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        return VH(parent)
    }

}

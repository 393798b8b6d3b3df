/*
 * Shows one full-size page per expression type (emoji, image, GIF, characters), each built once
 * when its holder is created. getItemViewType returns the position itself, and onCreateViewHolder
 * turns that number back into a type through KeyboardExpressionType.getTypeByOrdinal. So page n
 * shows the type whose ordinal is n, and containerViewTypes only sets the page count. Because
 * every position has its own view type, a page's view is never recycled into another position.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.KeyboardExpressionType
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.items.KeyboardCharactersView
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.items.KeyboardEmojiView
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.items.KeyboardGifView
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.items.KeyboardImgView
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.lifecycle.BaseExpressionView

class ExpressionPanelAdapter(
    private val containerViewTypes: List<KeyboardExpressionType>,
    private val keyboardListener: KeyboardFunListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holders only wrap the page view; createHolder chooses the class by type, and they carry no
     * state.
     */
    class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return containerViewTypes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createViewHolder(parent, KeyboardExpressionType.getTypeByOrdinal(viewType))
    }

    private fun createViewHolder(
        parent: ViewGroup,
        type: KeyboardExpressionType
    ): RecyclerView.ViewHolder {

        val itemView: BaseExpressionView = createExpressionView(parent.context, type)

        // MATCH_PARENT in both directions makes each expression page fill its parent.
        itemView.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The keyboard listener is attached once here, at creation; binding never sets it again.
        itemView.setKeyboardExtensionListener(keyboardListener)
        return createHolder(itemView, type)

    }

    /**
     * Builds the view that matches the type and runs its onCreate() before returning it.
     * createViewHolder then adds layout params and the listener, so onCreate() runs before either
     * of them is set.
     */
    private fun createExpressionView(
        context: Context,
        type: KeyboardExpressionType
    ): BaseExpressionView {
        // Inferred type keeps both the view base class and the lifecycle interface that declares onCreate()
        val itemView = when (type) {
            KeyboardExpressionType.EMOJI -> KeyboardEmojiView(context)
            KeyboardExpressionType.IMG -> KeyboardImgView(context)
            KeyboardExpressionType.GIF -> KeyboardGifView(context)
            KeyboardExpressionType.CHARACTERS -> KeyboardCharactersView(
                context
            )
        }
        itemView.onCreate()
        return itemView
    }

    private fun createHolder(
        itemView: View,
        type: KeyboardExpressionType
    ): RecyclerView.ViewHolder {

        // This `when` is used as a value, so it must cover every enum entry; a new
        // KeyboardExpressionType needs a branch here and one in createExpressionView, or the build
        // fails.
        return when (type) {
            KeyboardExpressionType.EMOJI -> {
                EmojiViewHolder(
                    itemView
                )
            }

            KeyboardExpressionType.IMG -> {
                ImgViewHolder(
                    itemView
                )
            }

            KeyboardExpressionType.GIF -> {
                GifViewHolder(
                    itemView
                )
            }

            KeyboardExpressionType.CHARACTERS -> {
                CharactersViewHolder(
                    itemView
                )
            }
        }

    }

    /**
     * Returning the position gives each page a distinct view type; onCreateViewHolder reads it
     * back as an ordinal.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Each page view is fully set up in onCreateViewHolder, so binding does no work.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    class CharactersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class GifViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class ImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

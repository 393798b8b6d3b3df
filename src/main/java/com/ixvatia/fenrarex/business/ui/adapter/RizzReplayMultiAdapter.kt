/*
 * Shows a list of RizzReplayEntity rows in a RecyclerView as one of three row kinds picked by the
 * entity's type: 0 is an image, 1 is a text reply with a blinking cursor, and any other type is a
 * loading or error panel. Text rows can be filled in step by step. updateContent changes an
 * entity's content and passes that entity as a payload, so the payload overload of
 * onBindViewHolder redraws only the text. Content ending in RIZZ_ITEM_DONE_TAG counts as finished:
 * the tag is removed and blinking stops. updateImageState edits the type-2 row, and a text-row
 * click, debounced per view, logs an analytics event and passes the reply text to
 * RizzUtils.handle.
 */
package com.ixvatia.fenrarex.business.ui.adapter

import android.annotation.SuppressLint
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.ixvatia.base.R.id.id_tag_click
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.data.entities.RizzReplayEntity
import com.ixvatia.fenrarex.business.ui.widget.RizzImageAiStateView
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.fenrarex.function.widget.KeyboardBlinkingTextView
import com.ixvatia.fenrarex.utils.RizzUtils
import app.prompt.PromptRouter
import app.prompt.PromptType
import timber.log.Timber

class RizzReplayMultiAdapter(
    var items: MutableList<RizzReplayEntity>,
    val mode: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var boundTextView: KeyboardBlinkingTextView? = null

    @SuppressLint("NotifyDataSetChanged")
    fun addItem(newText: String) {
        // The new entity has type 1, so it becomes a text row; notifyDataSetChanged rebinds every
        // visible row, not only the new one.
        items.add(RizzReplayEntity("", newText, 1))
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * A position outside the list, or any type other than 0 or 1, maps to the loading view type,
     * so this never returns a value that makes onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items.getOrNull(position)?.type) {
            0 -> VIEW_TYPE_IMAGE
            1 -> VIEW_TYPE_TEXT
            else -> VIEW_TYPE_LOADING
        }
    }

    fun updateImageState(
        loading: Boolean,
        visible: Boolean,
        code: Int = 200,
        msg: String? = null
    ) {
        timber.log.Timber.tag("ImageRizzAiActivity").v("更新了状态")

        // find takes the first entity of type 2; any later type-2 entities keep their old state.
        val entity = items.find { it.type == 2 }
        entity?.apply {
            // 1 shows the loading state, 0 the error state
            stateViewType = if (loading) 1 else 0
            // The this. prefix is required because the parameter named visible shadows the entity
            // property, and parameters cannot be assigned.
            this.visible = visible
            errorCode = code
            errorMessage = msg ?: ""
        }
        timber.log.Timber.v("是否隐藏 $loading $visible")

        notifyItemChanged(items.lastIndexOf(entity))
    }

    /**
     * @param position Int  当前更新位置
     * @param newText String 新的文字
     * @param notif 是否刷新该位置
     */
    fun updateContent(position: Int, newText: String, notif: Boolean = true) {
        // An out-of-range position leaves the list unchanged; with notif false the caller must
        // trigger the refresh itself.
        items.getOrNull(position)?.let {
            it.content = newText
        }
        if (notif) {
            // Passing the entity as the payload sends the rebind to the payload overload, which
            // only replaces the text instead of rebinding the whole row.
            notifyItemChanged(position, items.getOrNull(position))
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind, which super passes on to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only entity payloads on text holders have any effect. Unfinished text here keeps
            // whatever blinking the full bind started, because startBlink is not called again.
            payloads.forEach {
                if (it is RizzReplayEntity && holder is ItemViewHolder) {
                    // For example, "Hi thereRIZZ_ITEM_DONE_TAG" is shown as "Hi there" with
                    // drawable 0 and blinking stops; replace removes every occurrence of the tag,
                    // not just the trailing one.
                    if (it.content.endsWith("RIZZ_ITEM_DONE_TAG")) {
                        holder.contentView.setBlinkingText(
                            it.content.replace("RIZZ_ITEM_DONE_TAG", ""),
                            0
                        )
                        holder.contentView.stopBlink()
                    } else {
                        holder.contentView.setBlinkingText(
                            it.content,
                            R.drawable.black_circle
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_IMAGE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rizz_replay_item_image, parent, false)
                ImageViewHolder(view)
            }

            VIEW_TYPE_TEXT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rizz_replay_item_text, parent, false)
                ItemViewHolder(view)
            }

            VIEW_TYPE_LOADING -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rizz_replay_item_loading, parent, false)
                ItemLoadingHolder(view)
            }

            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A stale position returns early and leaves the holder showing its previous content.
        val item = items.getOrNull(position) ?: return
        if (holder is ImageViewHolder) {
            Glide.with(holder.imageView.context).load(item.imageUrl)
                .into(holder.imageView)
        } else if (holder is ItemViewHolder) {
            boundTextView = holder.contentView
            timber.log.Timber.v("item = $item")

            val finalContent = item.content

            // Unlike the payload path, unfinished text calls startBlink here, because a recycled
            // holder may come from a finished row whose blinking was stopped.
            if (finalContent.endsWith("RIZZ_ITEM_DONE_TAG")) {
                holder.contentView.setBlinkingText(
                    finalContent.replace("RIZZ_ITEM_DONE_TAG", ""),
                    0
                )
                holder.contentView.stopBlink()

            } else {
                holder.contentView.setBlinkingText(
                    finalContent,
                    R.drawable.black_circle
                )
                holder.contentView.startBlink()
            }

            // A new listener is set on each bind so it refers to the entity now at this position
            // and not to one from an earlier, recycled use of the holder.
            holder.itemView.setOnClickListener(
                DebouncedClickListener(
                    holder.itemView,
                    this,
                    holder,
                    item
                )
            )
            // A long press highlights the row and turns the text white. Returning true consumes
            // the long click, so the click listener does not also fire on release.
            holder.itemView.setOnLongClickListener { v ->
                holder.itemLayout.setBackgroundResource(R.drawable.rizz_replay_adapter_item_touch_bg)
                holder.contentView.setTextColor(
                    ContextCompat.getColor(
                        holder.contentView.context,
                        R.color.white
                    )
                )
                return@setOnLongClickListener true
            }
            // The normal background and black text come back on release or cancel. Returning false
            // lets the click and long-click handling still take place.
            holder.itemView.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    holder.itemLayout.setBackgroundResource(R.drawable.rizz_replay_adapter_item_bg)
                    holder.contentView.setTextColor(
                        ContextCompat.getColor(
                            holder.contentView.context,
                            R.color.black
                        )
                    )
                }
                return@setOnTouchListener false
            }
        } else if (holder is ItemLoadingHolder) {
            holder.stateView.setCustomBackground(null)
            timber.log.Timber.v("执行隐藏 ${item.visible}")

            val layoutParams = holder.itemView.layoutParams
            // A hidden loading row gets height 0 and GONE so it takes no space. A visible one gets
            // SizeUtils.dp2px(300F).
            if (item.visible) {
                layoutParams.height = SizeUtils.dp2px(300F)
            } else {
                layoutParams.height = 0;
            }
            holder.itemView.layoutParams = layoutParams
            // Setting GONE together with zero height hides the row fully; showing it again needs
            // both a visible entity and a rebind.
            holder.itemView.visibility = if (item.visible) View.VISIBLE else View.GONE

            // Only 1 selects loading; any other value shows the error state with the stored code
            // and message.
            if (item.stateViewType == 1) {
                holder.stateView.showState(
                    RizzImageAiStateView.State.LOADING,
                    item.visible
                )
            } else {
                holder.stateView.showState(
                    RizzImageAiStateView.State.ERROR,
                    item.visible,
                    item.errorCode,
                    item.errorMessage
                )
            }
        }
    }


    companion object {
        /**
         * These values match the entity type numbers 0 and 1, with 2 used for the state row.
         */
        const val VIEW_TYPE_IMAGE = 0
        const val VIEW_TYPE_TEXT = 1
        const val VIEW_TYPE_LOADING = 2

        /**
         * Stores the time of the last handled click as a tag on the row view, so the debounce
         * survives the listener being replaced on a later bind.
         */
        class DebouncedClickListener(
            private val view: View,
            private val adapter: RizzReplayMultiAdapter,
            private val holder: RecyclerView.ViewHolder,
            private val item: RizzReplayEntity
        ) : View.OnClickListener {
            // Ignores clicks that come within 600 ms of the last handled one
            override fun onClick(v: View?) {
                val lastClickTime = view.getTag(id_tag_click)
                // For example, if a click is handled at 10,000 ms of elapsed time, a click at
                // 10,500 (difference 500) is ignored and one at 10,700 (difference 700) is handled
                // and becomes the new reference; a difference of exactly 600 is still ignored.
                if (lastClickTime == null ||
                    SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600
                ) {
                    // elapsedRealtime counts since boot, so changing the wall clock does not
                    // affect the debounce.
                    view.setTag(id_tag_click, SystemClock.elapsedRealtime())
                    // Mode 0 logs the IMAGE_REPLAY prompt text as the function name, and any other
                    // mode logs IMAGE_PICKUP.
                    AnalysisManager.getInstance().log(
                        "all_generate_select",
                        AISceneManager.buildTrackingParams(
                            functionName = PromptRouter.promptTextFor(
                                if (adapter.mode == 0) PromptType.IMAGE_REPLAY else PromptType.IMAGE_PICKUP
                            )
                        )
                    )
                    // The cast holds because onBindViewHolder attaches this listener only to
                    // ItemViewHolder rows; the text is passed with the done tag removed.
                    RizzUtils.handle(
                        (holder as RizzReplayMultiAdapter.ItemViewHolder).contentView.context,
                        item.content.replace("RIZZ_ITEM_DONE_TAG", ""),
                        false
                    )
                }
            }
        }
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ShapeableImageView = itemView.findViewById(R.id.analyticsIv)
    }

    inner class ItemLoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stateView: RizzImageAiStateView = itemView.findViewById(R.id.stateView)
    }

    /**
     * The child views are looked up once when the holder is created, so each bind reuses them
     * without searching the layout again.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: KeyboardBlinkingTextView = itemView.findViewById(R.id.pickupContentTv)
        val copyView: ImageView = itemView.findViewById(R.id.contentCopy)
        val itemLayout: ConstraintLayout = itemView.findViewById(R.id.itemCL)
    }
}

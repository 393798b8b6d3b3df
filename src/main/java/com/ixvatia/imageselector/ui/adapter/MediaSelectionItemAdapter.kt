/*
 * Binds a cursor of media rows to a RecyclerView grid, turning each row into an Item and choosing
 * a permission tile for capture rows or a media tile otherwise. selectedItems holds the current
 * selection in order; addItem and removeItem change it and refresh the whole list, and
 * onBindViewHolder reads it to number badges and pick masks. Taps are not applied to the selection
 * directly: badge and tile clicks are reported to the SelectionListener, while the
 * SelectModeProvider decides how a badge tap is read. Both are attached through their setters
 * after construction.
 */
package com.ixvatia.imageselector.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.ixvatia.imageselector.R
import com.ixvatia.imageselector.internal.entities.Item
import com.ixvatia.imageselector.ui.widget.SquareFrameLayout

/**
 * Starts with no cursor. A maxSelectNumber of 1 gives single-choice badges and swap behaviour,
 * above 1 gives numbered badges; showSelectState false hides the badge and disables badge and
 * preview taps.
 */
class MediaSelectionItemAdapter(
    private val context: Context,
    private val maxSelectNumber: Int,
    private val showSelectState: Boolean = true
) : RecyclerViewCursorAdapter<RecyclerView.ViewHolder>(null), ItemFilter {


    /**
     * Kept in the order items were added; an item's position here plus one is the number drawn on
     * its badge.
     */
    private val selectedItems =  mutableListOf<Item>()





    /**
     * Duplicates are found by id, so a second Item with an id already present is refused and false
     * returned. A null item matches nothing, so nothing is added, yet the list still refreshes and
     * true is returned.
     */
    override fun addItem(item: Item?): Boolean {
        if (!selectedItems.stream().anyMatch { item != null && it.id == item.id }) {
            if (item != null) {
                selectedItems.add(item)
            }
            notifyDataSetChanged()
            return true
        }
        return false
    }

    override fun removeItem(item: Item?): Boolean {
        // A null argument matches nothing; otherwise the stored instance with the same id is
        // removed, not the argument itself.
        val itemToRemove = selectedItems.stream().filter { item != null && it.id == item.id }.findAny()
        if (itemToRemove.isPresent) {
            selectedItems.remove(itemToRemove.get())
            // A full refresh is needed because removing one entry shifts the badge number of every
            // item selected after it.
            notifyDataSetChanged()
            return true
        }
        return false
    }

    override fun getItemViewType(position: Int, cursor: Cursor): Int {
        val item = Item.valueOf(cursor)
        // Capture rows get the permission layout; every other row is a media tile.
        if (item.isCapture) {
            return VIEW_TYPE_PERMISSION
        }
        return VIEW_TYPE_MEDIA
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, cursor: Cursor?, position: Int) {
        val item = Item.valueOf(cursor)
        if (holder is MediaViewHolder) {
            // Single choice uses one radio-style background, multiple choice another; both are
            // reapplied on each bind because holders are recycled.
            if (maxSelectNumber == 1) {
                holder.selectStateText.background =
                    holder.selectStateText.context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.radiobutton_selector
                        )
                    }
            } else {
                holder.selectStateText.background =
                    holder.selectStateText.context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.radiobutton_selector_bg
                        )
                    }
            }
            // Example: with selectedItems [A, B, C], binding B gives 2; an unselected item gives
            // 0.
            val holderSelectIndex = getSelectIndex(item)
            if (holderSelectIndex > 0) {
                holder.selectStateText.isSelected = true
                // Only multi-select writes a number; single select shows the choice through the
                // selected state alone.
                if (maxSelectNumber > 1) {
                    holder.selectStateText.text = "$holderSelectIndex"
                }
                holder.maskView.visibility = View.VISIBLE
                holder.maskView.setBackgroundColor(Color.parseColor("#66000000"))

            } else {
                // Text is cleared because a recycled holder may still show a number from an
                // earlier row. In select mode with multiple choice, unselected cells get their own
                // mask colour; otherwise the mask is hidden.
                if (modeProvider?.isSelectMode() == true) {
                    holder.selectStateText.isSelected = false
                    holder.selectStateText.text = ""
                    if (maxSelectNumber > 1) {
                        holder.maskView.setBackgroundColor(Color.parseColor("#5DFFFFFF"))
                        holder.maskView.visibility = View.VISIBLE
                    } else {
                        holder.maskView.visibility = View.GONE
                    }
                } else {
                    holder.selectStateText.isSelected = false
                    holder.selectStateText.text = ""
                    holder.maskView.visibility = View.GONE
                }
            }
            holder.selectStateLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The tag stores the time of the last accepted tap on this view. Example: a
                    // tap at 10000 ms is stored; one at 10400 ms (400 ≤ 600) is ignored; one at
                    // 10700 ms is accepted and stored.
                    val tag = v.getTag(com.ixvatia.base.R.id.id_tag_click)
                    if (tag == null ||
                        SystemClock.elapsedRealtime() - tag.toString().toLong() > 600
                    ) {
                        v.setTag(
                            com.ixvatia.base.R.id.id_tag_click,
                            SystemClock.elapsedRealtime()
                        )
                        if (showSelectState) {
                            // In select mode a tap on a selected item asks to deselect it; outside
                            // select mode the tap toggles.
                            if (modeProvider?.isSelectMode() == true) {
                                if (selectedItems.contains(item)) {
                                    listener?.onItemDeselected(item)
                                } else {
                                    // In single choice a tap on an unselected item swaps the
                                    // choice when one is already held: the old item is deselected,
                                    // then the new one selected, in that order.
                                    if (maxSelectNumber == 1) {
                                        val oldItem = selectedItems.getOrNull(0)
                                        if (oldItem != null) {
                                            listener?.onItemDeselected(oldItem)
                                            listener?.onItemSelected(item, position)
                                        }
                                    }
                                }
                            }else{
                                // The listener only hears the request; the list changes only when
                                // addItem or removeItem is called.
                                val added = selectedItems.contains(item)
                                if (added) {
                                    listener?.onItemDeselected(item)
                                } else {
                                    listener?.onItemSelected(item, position)
                                }
                            }

                        }
                    }
                }
            })
            // Tapping the tile itself asks for a preview, with its own 600 ms debounce stored on
            // the item view.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val tag = v.getTag(com.ixvatia.base.R.id.id_tag_click)
                    if (tag == null ||
                        SystemClock.elapsedRealtime() - tag.toString().toLong() > 600
                    ) {
                        v.setTag(
                            com.ixvatia.base.R.id.id_tag_click,
                            SystemClock.elapsedRealtime()
                        )
                        if (showSelectState) {
                            listener?.onItemPreview(item, position)
                        }
                    }
                }

            })
            //测量宽高，宽高在大多数布局中是非静态的，需要处理
            val mimeType = item.mimeType
            // Only image MIME types load a thumbnail. The decode is sized to the view's current
            // measured size and uses RGB_565, which takes two bytes per pixel instead of four; a
            // request at 0.4 scale is shown first.
            if (mimeType.contains(IMAGE_MIME_PREFIX)) {
                //图片类 ，glide 加载图片
                var _holder = holder as MediaViewHolder
                val width = _holder.thumbnail.measuredWidth
                val height = _holder.thumbnail.measuredHeight
                Glide.with(context)
                    .asBitmap()
                    .load(item.contentUri)
                    .override(width, height)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .thumbnail(0.4f)
                    .into(_holder.thumbnail)
                //视频时长展示，文件后缀展示（未实现，右下角pop icon view）
                holder.videoFlagLayout.visibility = View.GONE
            }
        } else if (holder is PermissionViewHolder) {
            //权限
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val tag = v.getTag(com.ixvatia.base.R.id.id_tag_click)
                    if (tag == null ||
                        SystemClock.elapsedRealtime() - tag.toString().toLong() > 600
                    ) {
                        v.setTag(
                            com.ixvatia.base.R.id.id_tag_click,
                            SystemClock.elapsedRealtime()
                        )
                        // The permission tile forwards its item to the listener, debounced like
                        // the media taps.
                        listener!!.onPermissionClick(item)
                    }
                }
            })
        }
    }

    /**
     * Returns the backing list itself, so later addItem and removeItem calls show through it.
     */
    fun getSelectedItemsAsObjects(): List<Any> {
        return selectedItems
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == VIEW_TYPE_PERMISSION) {
            //权限
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_gallery_item_permission, parent, false)
            return PermissionViewHolder(root)
        } else {
            //媒体
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_gallery_item_media, parent, false)
            val holder = MediaViewHolder(root)
            // With selection turned off the badge is never shown for this holder.
            if (!showSelectState) {
                holder.selectStateLayout.visibility = View.GONE
            }

            return holder
        }
    }

    /**
     * Example: 125000 ms gives 2 minutes and 5 seconds, formatted "02:05". Minutes also wrap at
     * 60, so 3725000 ms gives "02:05" as well.
     */
    fun formatDuration(durationMs: Long): String {
        val seconds = (durationMs / 1000).toInt() % 60
        val minutes = (durationMs / (1000 * 60) % 60).toInt()
        var secondsString = "" + seconds
        var minutesString = "" + minutes
        if (minutes < 10) minutesString = "0$minutes"
        if (seconds < 10) secondsString = "0$seconds"

        return minutesString + ":" + secondsString
    }

    /**
     * Matches with equals, while addItem and removeItem match by id.
     */
    fun getSelectIndex(item: Item): Int {
        val size = selectedItems.size

        for (i in 0 until size) {
            if (item == selectedItems[i]) {
                return i + 1
            }
        }

        return 0
    }

    private var listener: SelectionListener? = null
    private var modeProvider: SelectModeProvider? = null

    fun setSelectionListener(listener: SelectionListener?) {
        this.listener = listener
    }

    fun setSelectModeProvider(modeProvider: SelectModeProvider?) {
        this.modeProvider = modeProvider
    }

    /**
     * Clicks are reported here rather than applied; selectedIndex receives the adapter position,
     * not the badge number.
     */
    interface SelectionListener {
        fun onItemSelected(item: Item?, selectedIndex: Int)
        fun onPermissionClick(item: Item?)
        fun onItemPreview(item: Item?, selectedIndex: Int)
        fun onItemDeselected(item: Item?)

    }


    class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Queried on each bind and badge tap, so a change of mode shows after the next refresh.
     */
    interface SelectModeProvider {
        fun isSelectMode(): Boolean
    }

    class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once when the holder is created and reused on every bind.
         */
        var selectStateLayout: View = itemView.findViewById(R.id.fl_select_state)
        var squareFrame: SquareFrameLayout = itemView.findViewById(R.id.srfl)
        var videoFlagLayout: View = itemView.findViewById(R.id.ll_video_flag)
        var durationText: TextView = itemView.findViewById(R.id.tv_duration)
        var tipsText: TextView = itemView.findViewById(R.id.tv_tips)
        var thumbnail: ImageView = itemView.findViewById(R.id.iv)
        var selectStateText: TextView = itemView.findViewById(R.id.tv_select_state)

        init {
            selectStateLayout = itemView.findViewById(R.id.fl_select_state)
        }

        var maskView: View = itemView.findViewById(R.id.mask)
        var extraView: View? = null
    }


    companion object {
        const val VIEW_TYPE_PERMISSION = 1
        const val VIEW_TYPE_MEDIA = 2
        const val VIEW_TYPE_OTHER = 3
        /**
         * 100 MiB expressed in bytes as a Long.
         */
        const val MAX_FILE_SIZE = 100 * 1024 * 1024L
        const val IMAGE_MIME_PREFIX = "image/"
        const val VIDEO_MIME_PREFIX = "video/"

        const val TAG = "MediaSelectionItemAdapter"
    }

}

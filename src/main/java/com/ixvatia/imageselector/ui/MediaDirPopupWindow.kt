/*
 * Album picker shown as a dropdown popup. The popup inflates a layout holding a vertical
 * RecyclerView and fills it through AlbumAdapter, a cursor-backed adapter that starts with no
 * cursor. Callers push album rows in with swapCursor and read the current cursor back with
 * getCursor2. Each bound row shows a cover loaded by Glide, a display name and a count. A tap on a
 * row passes AlbumItemClick's 600 ms debounce before it reaches the AlbumItemClickListener given
 * to the constructor.
 */
package com.ixvatia.imageselector.ui

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvatia.imageselector.R
import com.ixvatia.imageselector.databinding.MediaDirMenuLayoutBinding
import com.ixvatia.imageselector.internal.entities.Album
import com.ixvatia.imageselector.ui.adapter.RecyclerViewCursorAdapter

class MediaDirPopupWindow @SuppressLint("InflateParams") constructor(
    context: Context?,
    itemClick: AlbumItemClickListener
) : PopupWindow(context) {
    /**
     * Inflated with no parent, so the root's own layout params are not applied; the width and
     * height set in init size the popup instead.
     */
    val binding =
        MediaDirMenuLayoutBinding.bind(
            LayoutInflater.from(
                context
            ).inflate(R.layout.media_dir_menu_layout, null)
        )
    private val adapter = AlbumAdapter(context, itemClick)

    init {
        contentView = binding.root
        width = RelativeLayout.LayoutParams.MATCH_PARENT
        height = RelativeLayout.LayoutParams.WRAP_CONTENT
        // Outside touches together with focus let a tap outside the popup or the back key close
        // it.
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rv.adapter = adapter
    }

    fun getCursor2(): Cursor = adapter.getCursor()

    fun swapCursor(cursor: Cursor?) {
        adapter.swapCursor(cursor)
    }

    class AlbumAdapter(private val context: Context?, val itemClick: AlbumItemClickListener) :
        RecyclerViewCursorAdapter<AlbumAdapter.AlbumViewHolder?>(null) {

        override fun onBindViewHolder(
            viewHolder: AlbumViewHolder?, cursor: Cursor?, position: Int
        ) {
            // Built on every bind from the cursor passed for this position; nothing is cached per
            // row.
            val album = Album.valueOf(cursor)
            val coverUri = album.coverUri
            "coverUri = $coverUri"
            viewHolder?.icon?.run {
                this.context?.let { ctx ->
                    Glide.with(ctx)
                        .load(album.coverUri)
                        .into(this)
                }
            }

            viewHolder?.itemView?.run {
                // A fresh listener on each bind ties the tap to the album bound now, while
                // layoutPosition is read only when a tap is accepted.
                setOnClickListener(
                    AlbumItemClick(
                        this,
                        this@AlbumAdapter,
                        album,
                        viewHolder
                    )
                )
            }

            viewHolder?.nameView?.run {
                text = album.getDisplayName(this@AlbumAdapter.context)
            }
            viewHolder?.count?.run {
                // A count of 12 shows as "(12)".
                text =
                    "(" + album.count.toString() + ")"
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): AlbumViewHolder {
            return AlbumViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_gallery_item_folder, parent, false)
            )
        }

        /**
         * Every row uses the same folder layout, so a single view type is enough.
         */
        override fun getItemViewType(position: Int, cursor: Cursor): Int {
            return 0
        }

        class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var icon: ImageView = itemView.findViewById(R.id.iv_icon)
            var count: TextView = itemView.findViewById(R.id.tv_files)
            var nameView: TextView = itemView.findViewById(R.id.tv_name)
        }
    }

    /**
     * Receives the tapped album, the row's layout position at tap time and the adapter's cursor.
     */
    interface AlbumItemClickListener {
        fun onAlbumClick(album: Album?, layoutPosition: Int, c: Cursor?)
    }
}

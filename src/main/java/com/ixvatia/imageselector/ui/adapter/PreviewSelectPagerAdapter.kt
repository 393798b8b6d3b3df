/*
 * Shows a list of AlbumFile entries as image cells. onCreateViewHolder inflates one
 * ItemSelectImageBinding per cell, and onBindViewHolder loads the file's path into its ImageView
 * through Glide and attaches a click handler that reports the bound position to itemClick. The
 * adapter keeps the ArrayList it was given, so getItemCount follows that list's current size.
 */
package com.ixvatia.imageselector.ui.adapter

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.ixvatia.base.R
import com.ixvatia.imageselector.databinding.ItemSelectImageBinding
import com.ixvatia.imageselector.internal.entities.AlbumFile

class PreviewSelectPagerAdapter(
    private val itemList: ArrayList<AlbumFile>,
    private val itemClick: (pos: Int) -> Unit
) :
    RecyclerView.Adapter<PreviewSelectPagerAdapter.ImageViewHolder>() {

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val entity = itemList[position]
        // Decoding as RGB_565 uses half the memory of ARGB_8888 but drops alpha; a copy at 40%
        // size is shown while the full image loads.
        Glide.with(holder.binding.root.context)
            .asBitmap()
            .load(entity.path)
            .format(DecodeFormat.PREFER_RGB_565)
            .thumbnail(0.4f)
            .into(holder.binding.imageView)
        // Ignore clicks that follow the previous one within 600 ms
        holder.binding.root.setOnClickListener {
            // The time of the last accepted click is stored as a tag on the root view, so it stays
            // with the view when it is recycled and bound again; null means no click has been
            // accepted yet.
            val clickTag = holder.binding.root.getTag(R.id.id_tag_click)
            if (clickTag == null) {
                holder.binding.root.setTag(
                    R.id.id_tag_click,
                    SystemClock.elapsedRealtime()
                )
                itemClick(position)
            } else {
                val lastClickTime = clickTag.toString().toLong()
                // Example: with the last click accepted at 10,000 ms, a tap at 10,500 gives 500
                // and is ignored, while a tap at 10,700 gives 700, is accepted and becomes the new
                // stored time.
                if (SystemClock.elapsedRealtime() - lastClickTime > 600) {
                    holder.binding.root.setTag(
                        R.id.id_tag_click,
                        SystemClock.elapsedRealtime()
                    )
                    itemClick(position)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = ItemSelectImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    class ImageViewHolder(val binding: ItemSelectImageBinding) : RecyclerView.ViewHolder(binding.root)
}

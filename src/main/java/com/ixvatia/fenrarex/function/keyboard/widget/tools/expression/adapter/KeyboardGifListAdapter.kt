/*
 * Shows a grid or list of GIF strings loaded with Glide and reports which GIF the user tapped.
 * Each item view limits clicks with a timestamp stored in a view tag.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.adapter

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.KeyboardItemGifBinding
import kotlinx.coroutines.Job
import com.ixvatia.base.R as BaseR

class KeyboardGifListAdapter(
    private val gifs: List<String>,
    private val onGifClicked: (String) -> Unit
) : RecyclerView.Adapter<KeyboardGifListAdapter.ViewHolder>() {

    private var selectedPosition: Int? = null
    private var loadJob: Job? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = KeyboardItemGifBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The string goes straight to Glide's load(String), which takes it as a URL or path.
        val gif = gifs[position]

        // The same drawable is shown while loading and when the load fails.
        val placeholder = R.drawable.bg_gif_placeholder
        Glide.with(holder.binding.root.context)
            .load(gif)
            .placeholder(placeholder)
            .error(placeholder)
            .into(holder.binding.gifImageView)

        val root = holder.binding.root
        // The timestamp sits in a tag on the root view, so the 600 ms window belongs to the view
        // and not to the GIF. A recycled view bound to a new GIF still ignores a tap that comes
        // within 600 ms of its last accepted tap.
        root.setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View) {

                // Ignore clicks within 600 ms of the previous accepted click
                val lastClickTime = root.getTag(BaseR.id.id_tag_click)

                // Example: a tap accepted at 1000 stores 1000; a tap at 1500 gives 500, which is
                // not > 600, and is dropped; a tap at 1700 gives 700 and is accepted.
                // elapsedRealtime is monotonic, so changes to the wall clock do not affect this.
                if (lastClickTime == null ||
                    SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L
                ) {
                    // Only accepted taps reset the timestamp, so fast repeated tapping does not
                    // keep pushing the window forward.
                    root.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    onGifClicked(gif)
                }

            }

        })
    }

    override fun getItemCount(): Int = gifs.size

    class ViewHolder(val binding: KeyboardItemGifBinding) : RecyclerView.ViewHolder(binding.root)
}

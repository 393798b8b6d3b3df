/*
 * Debounced tap handler for one album row. It stamps the row view with the time of each accepted
 * tap, then hands the album, the holder's current layout position and the adapter's cursor to the
 * adapter's itemClick listener.
 */
package com.ixvatia.imageselector.ui

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.imageselector.internal.entities.Album

class AlbumItemClick(
    private val tagView: View,
    private val adapter: MediaDirPopupWindow.AlbumAdapter,
    private val album: Album,
    private val holder: MediaDirPopupWindow.AlbumAdapter.AlbumViewHolder
) : View.OnClickListener {
    // Clicks within 600 ms of the last accepted one are ignored
    override fun onClick(v: View) {
        // Stamps are elapsed ms: with one accepted at 10000, a tap at 10600 is dropped and one at
        // 10601 passes.
        if (tagView.getTag(R.id.id_tag_click) == null
            || SystemClock.elapsedRealtime() - tagView.getTag(R.id.id_tag_click)
                ?.toString()!!
                .toLong() > 600
        ) {
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            adapter.itemClick.onAlbumClick(album, holder.layoutPosition, adapter.getCursor())
        }
    }
}

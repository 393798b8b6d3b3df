/*
 * Describes one MediaStore bucket in the album list, built from a loader cursor row by valueOf.
 * The id "-1" marks the all-images row, whose name comes from resources rather than from the
 * stored name.
 */
package com.ixvatia.imageselector.internal.entities

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.ixvatia.imageselector.R
import loader.MediaLoader

/**
 * One folder (MediaStore bucket) of the album list. The id [ALBUM_ID_ALL] is the "all images" row.
 */
class Album(val id: String, val coverUri: Uri?, private val displayName: String?, val count: Long) {

    val isAll: Boolean get() = id == ALBUM_ID_ALL

    fun getDisplayName(context: Context?): String? {
        // For any other album, or when no context is given, the stored bucket name is returned,
        // and it may be null.
        if (isAll && context != null) return context.getString(R.string.album_name_all)
        return displayName
    }

    companion object {
        const val ALBUM_ID_ALL = "-1"

        @JvmStatic
        fun valueOf(cursor: Cursor?): Album {
            // A null cursor fails here with NullPointerException. A missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException.
            val c = cursor!!
            val cover = c.getString(c.getColumnIndexOrThrow(MediaLoader.COLUMN_URI))
            return Album(
                c.getString(c.getColumnIndexOrThrow(MediaLoader.COLUMN_BUCKET_ID)),
                cover?.let { Uri.parse(it) },
                c.getString(c.getColumnIndexOrThrow(MediaLoader.COLUMN_BUCKET_DISPLAY_NAME)),
                c.getLong(c.getColumnIndexOrThrow(MediaLoader.COLUMN_COUNT))
            )
        }
    }
}

/*
 * Builds an item from one MediaStore row and picks its content URI by MIME type. Identity is the
 * id alone. valueOf reads the cursor's current row and uses empty or zero values for the type,
 * size and duration columns when the query did not select them.
 */
package com.ixvatia.imageselector.internal.entities

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

/**
 * One row of the media grid, read from a MediaStore files cursor. The id -1 marks the capture cell.
 */
class Item(val id: Long, val mimeType: String, val size: Long, val duration: Long) {

    /**
     * A MIME type starting with "video" picks the video collection. Any other type, including the
     * empty one that valueOf gives for a missing or null column, picks the images collection.
     */
    val contentUri: Uri = when {
        mimeType.startsWith("video") -> ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
        else -> ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
    }

    val uri: Uri get() = contentUri

    val isCapture: Boolean get() = id == ITEM_ID_CAPTURE

    /**
     * Items with the same id are equal whatever their type, size or duration, and this matches
     * hashCode.
     */
    override fun equals(other: Any?): Boolean = other is Item && other.id == id

    override fun hashCode(): Int = id.hashCode()

    companion object {
        const val ITEM_ID_CAPTURE = -1L

        @JvmStatic
        fun valueOf(cursor: Cursor?): Item {
            // A null cursor throws here. Only _ID is required; getColumnIndexOrThrow fails when it
            // is absent, and any other missing column (index -1) gets its default.
            val c = cursor!!
            val mime = c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
            val size = c.getColumnIndex(MediaStore.MediaColumns.SIZE)
            val duration = c.getColumnIndex("duration")
            return Item(
                c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)),
                if (mime >= 0) c.getString(mime) ?: "" else "",
                if (size >= 0) c.getLong(size) else 0L,
                if (duration >= 0) c.getLong(duration) else 0L
            )
        }
    }
}

/*
 * Reads picker media from MediaStore's external Files table and groups it into albums. selection
 * turns the mime prefixes and an optional bucket id into a WHERE clause with its arguments.
 * queryMedia runs that clause newest first. queryAlbums walks the unfiltered result once and
 * builds an in-memory cursor with a leading "all" row followed by one row per bucket.
 */
package loader

import android.content.ContentResolver
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.MediaStore
import com.ixvatia.imageselector.AlbumQueryArgs
import com.ixvatia.imageselector.internal.entities.Album
import com.ixvatia.imageselector.internal.entities.Item

/**
 * MediaStore queries of the picker: the album (bucket) list and the media of one album, newest first.
 */
object MediaLoader {
    enum class LoadType { LIST, ALBUM }

    const val COLUMN_BUCKET_ID = "bucket_id"
    const val COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name"
    const val COLUMN_URI = "uri"
    const val COLUMN_COUNT = "count"

    /**
     * queryAlbums reads the bucket columns from these rows by name, so dropping them from the
     * projection makes getColumnIndexOrThrow throw.
     */
    private val MEDIA_COLUMNS = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.SIZE,
        "duration",
        COLUMN_BUCKET_ID,
        COLUMN_BUCKET_DISPLAY_NAME
    )

    private fun selection(types: Set<AlbumQueryArgs>?, bucketId: String?): Pair<String, Array<String>> {
        val parts = ArrayList<String>()
        val args = ArrayList<String>()
        // A null type set falls back to the default types, and each type contributes its
        // mimePrefix.
        val mimes = (types ?: AlbumQueryArgs.defaultTypes()).map { it.mimePrefix }
        if (mimes.isNotEmpty()) {
            // The prefixes are ORed inside parentheses so that they bind correctly against the
            // ANDed parts. A prefix p becomes the argument "p%". For two prefixes and bucket "42"
            // the clause is "(mime_type LIKE ? OR mime_type LIKE ?) AND bucket_id = ? AND _size >
            // 0".
            parts += mimes.joinToString(" OR ", "(", ")") { "${MediaStore.MediaColumns.MIME_TYPE} LIKE ?" }
            args += mimes.map { "$it%" }
        }
        // Both null and the all-album id skip the bucket filter.
        if (bucketId != null && bucketId != Album.ALBUM_ID_ALL) {
            parts += "$COLUMN_BUCKET_ID = ?"
            args += bucketId
        }
        // This part is always added, so the clause is never empty and rows of size 0 are always
        // left out.
        parts += "${MediaStore.MediaColumns.SIZE} > 0"
        return parts.joinToString(" AND ") to args.toTypedArray()
    }

    /** Media rows of one album ([Album.ALBUM_ID_ALL] or null for all). */
    fun queryMedia(resolver: ContentResolver, types: Set<AlbumQueryArgs>?, bucketId: String?): Cursor? {
        val (where, args) = selection(types, bucketId)
        // The query may return null, and callers get that null as it is.
        return resolver.query(
            MediaStore.Files.getContentUri("external"), MEDIA_COLUMNS, where, args,
            MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
        )
    }

    /** One row per bucket (id, name, cover uri, count), led by the "all" row. */
    fun queryAlbums(resolver: ContentResolver, types: Set<AlbumQueryArgs>?): Cursor {
        val out = MatrixCursor(arrayOf(MediaStore.MediaColumns._ID, COLUMN_BUCKET_ID, COLUMN_BUCKET_DISPLAY_NAME, COLUMN_URI, COLUMN_COUNT))
        // Insertion order keeps the buckets in the order they are first seen. With the
        // DATE_MODIFIED DESC sort, that means ordered by each bucket's newest item.
        val buckets = LinkedHashMap<String, Array<Any?>>()
        var allCover: String? = null
        var total = 0L
        // A null cursor leaves only the "all" row, with a null cover and a count of 0. use closes
        // the cursor.
        queryMedia(resolver, types, null)?.use { c ->
            while (c.moveToNext()) {
                val item = Item.valueOf(c)
                // Rows with no bucket id are skipped and counted neither in a bucket nor in the
                // total.
                val bucketId = c.getString(c.getColumnIndexOrThrow(COLUMN_BUCKET_ID)) ?: continue
                val row = buckets.getOrPut(bucketId) {
                    // The first row seen in a bucket is its newest, so it becomes the bucket's
                    // cover. The count starts at 0 and is raised just below.
                    arrayOf(item.id, bucketId, c.getString(c.getColumnIndexOrThrow(COLUMN_BUCKET_DISPLAY_NAME)), item.contentUri.toString(), 0L)
                }
                // Index 4 is the count column of the MatrixCursor.
                row[4] = (row[4] as Long) + 1
                if (allCover == null) allCover = item.contentUri.toString()
                total++
            }
        }
        // The "all" row uses -1 as its _ID and a null name, and its cover is the newest item
        // overall.
        out.addRow(arrayOf<Any?>(-1L, Album.ALBUM_ID_ALL, null, allCover, total))
        buckets.values.forEach { out.addRow(it) }
        return out
    }
}

package com.ixvatia.imageselector.internal.entities

import android.net.Uri
import java.io.File

/**
 * A picked file handed to the host: its MediaStore id and uri, its file path and its type.
 * [pos] is the grid position it was picked at.
 */
class AlbumFile(
    val id: Long,
    val mimeType: String,
    val duration: Long,
    val size: Long,
    val path: String,
    val uri: Uri
) {
    var pos: Int = 0

    val displayName: String get() = File(path).name

    companion object {
        @JvmStatic
        fun toAlbumFile(id: Long, mimeType: String, duration: Long, size: Long, path: String?, uri: Uri): AlbumFile {
            return AlbumFile(id, mimeType, duration, size, path ?: "", uri)
        }
    }
}

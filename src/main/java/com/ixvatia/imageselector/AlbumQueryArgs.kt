package com.ixvatia.imageselector

/**
 * A media type the picker queries, by MIME prefix.
 */
enum class AlbumQueryArgs(val mimePrefix: String) {
    IMAGE("image/"),
    VIDEO("video/");

    companion object {
        @JvmStatic
        fun defaultFilterTypes(): Set<AlbumQueryArgs> = setOf(IMAGE)

        @JvmStatic
        fun defaultTypes(): Set<AlbumQueryArgs> = defaultFilterTypes()
    }
}

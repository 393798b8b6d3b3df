package com.ixvatia.markdown.core

import io.noties.markwon.Prop

/**
 * Render props the custom blocks hand to their span factories.
 */
object Keys {
    @JvmField
    val imageUrls: Prop<List<String>> = Prop.of("image_urls")

    @JvmField
    val imageCount: Prop<Int> = Prop.of("image_count")
}

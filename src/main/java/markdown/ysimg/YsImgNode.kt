/*
 * Holds a ys_imgs block's parsed data: header key-value pairs and one map per content row. The
 * image count and a URL list capped at MAX_IMAGES are derived from it.
 */
package markdown.ysimg

import com.ixvatia.markdown.base.CustomNode

class YsImgNode : CustomNode() {
    
    companion object {
        const val MAX_IMAGES = 3
        const val COUNT_KEY = "count"
        const val IMAGE_URL_KEY = "image_url"
        const val HEADER_KEY = "header"
        const val CONTENT_KEY = "content"
    }

    data class YsImg(
        val headerMap: Map<String, String>?,
        val contentMap: List<Map<String, String>>?
    ) {
        fun getImageCount(): Int {
            val countStr = headerMap?.get(COUNT_KEY)
            return countStr?.toIntOrNull() ?: 0
        }
        
        /**
         * Keeps image_url from each of the first min(count, 3) rows and skips rows without one. A
         * missing or non-numeric count gives no URLs. For example, count "5" with four rows, where
         * the second row has no URL, yields the URLs of rows one and three.
         */
        fun getImageUrls(): List<String> {
            val urls = mutableListOf<String>()
            val maxCount = minOf(getImageCount(), MAX_IMAGES)
            
            contentMap?.forEachIndexed { index, contentItem ->
                if (index + 1 <= maxCount) {
                    contentItem[IMAGE_URL_KEY]?.let { url ->
                        urls.add(url)
                    }
                }
            }
            return urls
        }
    }
}

/*
 * Renders a ys_imgs custom node. It parses the node body into a YsImg, stores the image count and
 * URLs in the render props, and has the span factories build spans over a short text. The props
 * must be set before setSpansForNode because the factories read Keys.imageUrls with require.
 */
package markdown.ysimg

import com.ixvatia.markdown.core.Keys
import io.noties.markwon.MarkwonVisitor

open class YsImgParser : MarkwonVisitor.NodeVisitor<YsImgNode> {

    /**
     * Returns null unless the attributes begin with ys_imgs and a body exists. Otherwise every
     * header line merges into one map, with later keys overwriting earlier ones, and each content
     * line adds its own map.
     */
    private fun parseYsImg(attributes: String, content: String?): YsImgNode.YsImg? {
        // 判断是否是ys_imgs格式
        if (!attributes.startsWith("ys_imgs") || content == null) {
            return null
        }
        
        // 分析每行
        val lines = content.trim().split("\n")
        val headers = mutableMapOf<String, String>()
        val contents = mutableListOf<Map<String, String>>()

        for (line in lines) {
            when {
                line.startsWith("header") -> {
                    val headerData = line.substring(YsImgNode.HEADER_KEY.length)
                    headers.putAll(parseAttributes(headerData))
                }
                line.startsWith("content") -> {
                    val contentData = line.substring(YsImgNode.CONTENT_KEY.length)
                    contents.add(parseAttributes(contentData))
                }
                else -> {
                    // 不考虑非"header"和"content"的行
                }
            }
        }

        return YsImgNode.YsImg(headers, contents)
    }

    /**
     * Splits on single spaces and pairs each even-indexed token, as a key, with the token after
     * it; a trailing key gets an empty value. For example, "image_url a.png w" gives
     * {image_url=a.png, w=}. Runs of spaces produce empty tokens that take up slots.
     */
    private fun parseAttributes(str: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        try {
            val items = str.trim().split(" ")
            items.forEachIndexed { index, key ->
                if (index % 2 == 0) {
                    val value = if (index + 1 < items.size) items[index + 1] else ""
                    map[key] = value
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    override fun visit(visitor: MarkwonVisitor, nodeBlock: YsImgNode) {
        val attributes = nodeBlock.attributes ?: ""
        val content = nodeBlock.getContent()
        visitor.blockStart(nodeBlock)
        val length: Int = visitor.length()
        // Two spaces give the spans a non-empty range, which starts at the recorded length.
        visitor.builder().append(" ".repeat(2))

        val ysImg = parseYsImg(attributes, content)
        Keys.imageCount.set(visitor.renderProps(), ysImg?.getImageCount() ?: 0)
        Keys.imageUrls.set(visitor.renderProps(), ysImg?.getImageUrls() ?: emptyList())

        visitor.setSpansForNode(nodeBlock, length)
        visitor.blockEnd(nodeBlock)
    }
}

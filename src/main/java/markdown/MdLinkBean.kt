/*
 * Holds one Markdown link's raw text and its inclusive character range.
 */
package markdown

data class MdLinkBean(
    val content: String,           // 链接文本
    val startIndex: Int,            // 链接在Markdown文档中的开始位置
    val endIndex: Int               // 链接在Markdown文档中的结束位置
)

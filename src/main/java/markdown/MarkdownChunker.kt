/*
 * Cuts Markdown text into pieces of maxChunkSize characters without splitting an inline link.
 * split first renders the content with a visitor that flags custom node types, and if any is found
 * the text is returned as one chunk. Otherwise collectLinks renders it again to record each link's
 * raw span in order, and chunkAvoidingLinks walks fixed windows, cutting before any overlapping
 * link and emitting the link whole as its own chunk.
 */
package markdown

import android.content.Context
import blocks.BlockNode
import extensionnode.ExtensionNodeD
import image.ImgNode
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonVisitor
import nodefactory.SpecialNodeFactory
import org.commonmark.node.Link
import org.commonmark.node.Text
import org.commonmark.parser.Parser
import specialnode.ExtensionNodeC

object MarkdownChunker {
    /**
     * 解析所有 [text](url) 链接，按 maxChunkSize 分割时避开它们；含特殊节点时不分割。
     */
    fun split(context: Context, content: String, maxChunkSize: Int): List<String> {
        if (containsSpecialNodes(context, content)) return listOf(content)

        val links = ArrayList<MdLinkBean>()
        // Any exception while collecting links or chunking, and also finding no links, falls back
        // to plain fixed-size chunking; maxChunkSize must be positive.
        try {
            collectLinks(context, content, links)
            if (links.isNotEmpty()) {
                return chunkAvoidingLinks(content, links, maxChunkSize)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        // Example: "abcdefghij" with size 4 gives abcd, efgh and ij.
        return content.chunked(maxChunkSize)
    }

    /**
     * The visitor fires during toMarkdown for each Link node in document order. The link is
     * rebuilt without its closing parenthesis and searched for from the end of the last recorded
     * link, so repeated identical links map to successive positions: in "[a](x) and [a](x)" the
     * spans are 0..5 and 11..16.
     */
    fun collectLinks(context: Context, content: String, links: ArrayList<MdLinkBean>) {
        System.currentTimeMillis()
        // 用于跟踪链接在内容中的位置
        var linkCount = 0

        val components = Markwon.builder(context.applicationContext)
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                    builder.on(Link::class.java) visitor@{ _, link ->
                        val node = (link.firstChild as Text).literal
                        val destination = link.destination
                        // 构建原始markdown链接文本
                        val linkText = buildLinkMarkup(node, destination)

                        // 链接计数
                        linkCount++

                        if (links.size >= linkCount) return@visitor
                        // 从上一个链接的结束位置开始查找
                        val startIndex = if (linkCount > 1) {
                            links.lastOrNull()?.endIndex ?: 0
                        } else {
                            0
                        }

                        val index = content.indexOf(linkText, startIndex)
                        if (index != -1) {
                            // 查找链接真实结束位置: ")"
                            val endIndex = content.indexOf(")", index + linkText.length)
                            if (endIndex != -1) {
                                links.add(MdLinkBean(content.substring(index, endIndex + 1), index, endIndex))
                            }
                        }
                    }
                }
            })
            .build()
        components.toMarkdown(content)
    }

    /**
     * Runs a separate render with SpecialNodeFactory registered as a block parser, and reports
     * true if an ImgNode, BlockNode, ExtensionNodeC or ExtensionNodeD node is visited.
     */
    fun containsSpecialNodes(context: Context, content: String): Boolean {
        var specialDone = false
        Markwon.builder(context.applicationContext)
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureParser(builder: Parser.Builder) {
                    builder.customBlockParserFactory(SpecialNodeFactory(emptyList()))
                }

                override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                    builder.on(ImgNode::class.java) { _, _ ->
                        specialDone = true
                    }
                    builder.on(BlockNode::class.java) { _, _ ->
                        specialDone = true
                    }
                    builder.on(ExtensionNodeC::class.java) { _, _ ->
                        specialDone = true
                    }
                    builder.on(ExtensionNodeD::class.java) { _, _ ->
                        specialDone = true
                    }
                }
            })
            .build().toMarkdown(content)
        return specialDone
    }

    private fun buildLinkMarkup(text: String, destination: String): String = "[$text]($destination"

    /**
     * links must be ordered by startIndex, as collectLinks adds them, and a link chunk may exceed
     * maxChunkSize.
     */
    fun chunkAvoidingLinks(content: String, links: List<MdLinkBean>, maxChunkSize: Int): List<String> {
        val chunks = ArrayList<String>()
        var cursor = 0
        while (cursor < content.length) {
            val windowEnd = (cursor + maxChunkSize).coerceAtMost(content.length)
            // 查找与当前窗口重叠的链接
            val overlap = links.firstOrNull { !(cursor > it.endIndex || windowEnd < it.startIndex) }
            if (overlap != null) {
                // 若有重叠：先输出到链接开始
                chunks.add(content.substring(cursor, overlap.startIndex.coerceAtMost(content.length)))
                cursor = (overlap.endIndex + 1).coerceAtMost(content.length)
                chunks.add(content.substring(overlap.startIndex, cursor))
            } else {
                chunks.add(content.substring(cursor, windowEnd))
                cursor = windowEnd
            }
        }
        return chunks
    }

}

package blocks

import org.commonmark.node.CustomBlock

/**
 * A block an answer extension adds; MarkdownChunker keeps an answer holding one whole.
 */
class BlockNode : CustomBlock()

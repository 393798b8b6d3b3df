package specialnode

import org.commonmark.node.CustomBlock

/**
 * A node an answer extension adds; MarkdownChunker keeps an answer holding one whole.
 */
class ExtensionNodeC : CustomBlock()

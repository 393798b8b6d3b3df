package markdown.blocks

import markdown.ext.NodeVisitor

/**
 * Renders a block node with a two-space indent before its children.
 */
class IndentedBlockRenderer : NodeVisitor.NodeRenderer<BlockNode>  {
    override fun render(visitor: NodeVisitor, node:BlockNode) {
        node.prepareBlock()
        node.finishBlock()

        visitor.beginBlock(node)
        // Captured before the two-space indent is appended, so it marks where the block's output
        // starts.
        val tagPosition = visitor.length()
        visitor.builder().append("  ");
        visitor.renderChildren(node, tagPosition)
        visitor.endBlock(node)
    }
}

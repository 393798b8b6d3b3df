/*
 * Block handler that, for every block with a following sibling, inserts an empty line spacing
 * pixels tall before the block's content through AscentOffsetSpan; blockEnd only ensures a
 * newline.
 */
package app.markdown.spans

import io.noties.markwon.MarkwonVisitor
import org.commonmark.node.Node

class NewlineVisitorAction(val spacing: Int): MarkwonVisitor.BlockHandler {
    override fun blockStart(visitor: MarkwonVisitor, node: Node) {
        if (visitor.hasNext(node)) {
            visitor.ensureNewLine()
            visitor.builder().append("\n", AscentOffsetSpan(spacing))
        }
    }

    override fun blockEnd(visitor: MarkwonVisitor, node: Node) {
        visitor.ensureNewLine()
    }
}

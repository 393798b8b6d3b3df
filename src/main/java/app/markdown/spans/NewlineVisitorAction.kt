package app.markdown.spans

import ast.Node
import markdown.ext.NodeVisitor

class NewlineVisitorAction(val spacing: Int): NodeVisitor.Action {
    override fun before(visitor: NodeVisitor, node: Node) {
        if (visitor.isBlock(node)) {
            visitor.ensureNewline()
            // Block nodes get an extra newline whose line height is forced to spacing pixels.
            visitor.builder().append("\n", AscentOffsetSpan(spacing))
        }
    }

    override fun after(visitor: NodeVisitor, node: Node) {
        visitor.ensureNewline()
    }
}

package hl

import org.commonmark.node.CustomNode

/**
 * A markdown node that carries its content as text.
 */
open class ContentNode(val content: String?) : CustomNode()

package gl

import org.commonmark.node.CustomNode

/**
 * A markdown node that carries one value.
 */
open class ValueNode(val value: String?) : CustomNode()

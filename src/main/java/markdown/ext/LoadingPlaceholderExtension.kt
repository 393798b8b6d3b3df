package markdown.ext

import app.latex.LatexNode
import code.CodeNode
import fencedcode.FencedCodeNode
import link.LinkNode
import node.AnswerState
import node.Node
import node.NodeGroup
import node.TextNode

/**
 * 整理 markdown 节点树并去除加载占位文本。
 *
 * 接收一个根节点 {@code root}，返回其子节点整理后的 list：
 * - LinkNode、TextNode、CodeNode、FencedCodeNode 单独成项
 * - 其余连续的节点合并为一个 NodeGroup
 * - 去除 TextNode 的文本 (text) 和尾部文本 (trailingText) 末尾的占位文本
 * - 去除最后一个节点最深层子节点中的占位文本
 */
class LoadingPlaceholderExtension {

    companion object {
        /**
         * 创建一个去除加载占位文本的 NodeTransformer
         *
         * @param answerLoadingImgText 要去除的占位文本
         */
        fun create(answerLoadingImgText: String): NodeTransformer {
            return LoadingPlaceholderStripper(answerLoadingImgText)
        }
    }

    class LoadingPlaceholderStripper(private val loadingImgText: String): NodeTransformer() {

        /**
         * Transform the markdown ast.
         *
         * @param root Root node
         * @return New markdown ast
         */
        override fun transform(root: Node): List<Node> {
            return flattenChildren(root)
        }

        fun stripPlaceholderFromText(node: TextNode) {
            // 获取文本节点的文本内容
            val text = node.text
            // When the text ends with the placeholder, every occurrence is removed, not only the
            // last one.
            if (text != null) {
                // 判断文本是否以指定文本为结尾
                if (text.endsWith(loadingImgText)) {
                    // 去除指定文本，并设置新的文本内容
                    node.text = text.replace(loadingImgText, "")
                }
            }
            // 获取文本节点的尾部文本
            val trailingText = node.trailingText
            // Trailing text must end with the placeholder plus a newline; the newline is kept,
            // e.g. "ok X\n" becomes "ok \n".
            val ending = "${loadingImgText}\n"
            if (trailingText != null) {
                // 判断尾部文本是否以 ending 为结尾
                if (trailingText.endsWith(ending)) {
                    // 去除 ending，并设置新的尾部文本
                    node.trailingText = trailingText.substring(0, trailingText.length - ending.length) + "\n"
                }
            }
        }

        /**
         * 去除给定节点列表中最后一个节点的最深层子节点里的占位文本
         *
         * @param nodes 待处理的节点列表
         */
        fun stripPlaceholderFromNodes(nodes: List<Node>) {
            // An empty list yields null and nothing changes; the walk follows last children only.
            var deepestNode: Node? = nodes.lastOrNull()
            // 沿最后一个子节点向下查找最深层的节点
            while (deepestNode != null && deepestNode.lastChildOrNull() != null) {
                deepestNode = deepestNode.lastChildOrNull()
            }
            // 如果最深层节点是 AnswerState 类型，并且文本以 loadingImgText 结尾，则去除该文本
            if (deepestNode is AnswerState && deepestNode.literal.endsWith(loadingImgText)) {
                deepestNode.literal = deepestNode.literal.replace(loadingImgText, "")
                return
            }

            // 如果最深层节点是 LatexNode 类型，并且公式包含 loadingImgText，则去除该文本
            if (deepestNode is LatexNode && deepestNode.latex.contains(loadingImgText)) {
                // LaTeX is matched anywhere in the formula, not only at the end, and all
                // occurrences are removed.
                deepestNode.latex = deepestNode.latex.replace(loadingImgText, "")
            }
        }

        fun mergeNodes(nodes: MutableList<Node>): NodeGroup {
            return NodeGroup().apply {
                for (i in 0 until nodes.size) {
                    addChild(nodes[i])
                }
                // Emptied here so the caller's buffer can collect the next run.
                nodes.clear()
            }
        }


        /**
         * 处理给定根节点下的所有子节点
         */
        fun flattenChildren(root: Node): List<Node> {
            // 存储结果列表
            val result = ArrayList<Node>()
            // 获取根节点的第一个子节点
            var child: Node? = root.firstChild
            // 如果 root 没有子节点，则将 root 添加到结果列表中
            if (child == null) {
                // A childless root is returned as the only item and is still passed to the
                // placeholder strip below.
                result.add(root)
            } else {
                // Consecutive other nodes are buffered here, e.g. Text, A, B, Link become Text,
                // NodeGroup(A, B), Link.
                val textOnlyNodes = ArrayList<Node>()
                var next: Node?

                while (child != null) {
                    // Read before processing, because processNode may unlink the child from its
                    // sibling chain.
                    next = child.nextSibling
                    processNode(child, textOnlyNodes, result)
                    child = next
                }

                // 处理剩余的 textOnlyNodes
                // 如果有剩余的节点，将它们合并成一个 NodeGroup 节点，加入到 result 列表中，并清空 textOnlyNodes 列表
                if (textOnlyNodes.isNotEmpty()) {
                    // The last buffered run becomes the final item, which is where the placeholder
                    // strip looks.
                    result.add(mergeNodes(textOnlyNodes))
                    textOnlyNodes.clear()
                }
            }

            // 去除末尾节点中的占位文本，出错时忽略
            runCatching {
                // Any exception here is swallowed so the flattened list is still returned.
                stripPlaceholderFromNodes(result)
            }
            return result
        }


        /** 处理每个节点。
         *
         * @param child 处理的 node 节点
         * @param textOnlyNodes 用于暂存待合并节点的列表
         * @param result result 用于存储最终处理结果的列表
         */
        fun processNode(child: Node, textOnlyNodes: MutableList<Node>, result: MutableList<Node>) {
            // 如果当前节点是 LinkNode、TextNode、CodeNode 或 FencedCodeNode 节点
            if (child is LinkNode || child is TextNode
                || child is CodeNode || child is FencedCodeNode
            ) {

                // 如果存在 textOnlyNodes
                if (textOnlyNodes.isNotEmpty()) {
                    // 合并暂存的节点并添加到 result 中
                    result.add(mergeNodes(textOnlyNodes))
                    // 清空 textOnlyNodes 列表
                    textOnlyNodes.clear()
                }

                // 从原来的父节点上断开
                child.unlink()
                // 将当前节点添加到 result 中
                result.add(child)
                if (child is TextNode) {
                    runCatching {
                        stripPlaceholderFromText(child)
                    }
                }
            } else {
                // 其余节点暂存，稍后合并
                textOnlyNodes.add(child)
            }
        }

    }
}

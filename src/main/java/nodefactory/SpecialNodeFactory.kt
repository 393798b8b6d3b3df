package nodefactory

import extensionnode.ExtensionNodeD
import image.ImgNode
import org.commonmark.node.Block
import org.commonmark.parser.block.AbstractBlockParser
import org.commonmark.parser.block.AbstractBlockParserFactory
import org.commonmark.parser.block.BlockContinue
import org.commonmark.parser.block.BlockStart
import org.commonmark.parser.block.MatchedBlockParser
import org.commonmark.parser.block.ParserState

/**
 * Parses the fenced blocks an answer renders specially: "```ys_imgs" as an ImgNode, and a fence
 * whose info string starts with one of extensionNames as an ExtensionNodeD. Other fences stay
 * code blocks.
 */
class SpecialNodeFactory(private val extensionNames: List<String>) : AbstractBlockParserFactory() {

    override fun tryStart(state: ParserState, matchedBlockParser: MatchedBlockParser): BlockStart? {
        val line = state.line.subSequence(state.nextNonSpaceIndex, state.line.length).toString()
        // BlockStart.none() is null: commonmark tries the next parser.
        if (state.indent >= 4 || !line.startsWith("```")) return BlockStart.none()
        val info = line.removePrefix("```").trim()
        val node = when {
            info.startsWith("ys_imgs") -> ImgNode()
            info.isNotEmpty() && extensionNames.any { info.startsWith(it) } -> ExtensionNodeD()
            else -> return BlockStart.none()
        }
        return BlockStart.of(FenceParser(node)).atIndex(state.line.length)
    }

    /**
     * Takes every line up to and including the closing fence.
     */
    private class FenceParser(private val node: Block) : AbstractBlockParser() {
        override fun getBlock(): Block = node

        override fun tryContinue(state: ParserState): BlockContinue {
            val line = state.line.subSequence(state.nextNonSpaceIndex, state.line.length)
            return if (line.startsWith("```")) BlockContinue.finished() else BlockContinue.atIndex(state.line.length)
        }
    }
}

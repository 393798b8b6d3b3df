/*
 * Checks MarkdownChunker.split with a Robolectric context. With third argument 5, a link stays one
 * chunk between the plain text around it; an answer holding a ys_imgs fenced block comes back as
 * one chunk.
 */
package markdown

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MarkdownChunkerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun chunksNeverCutThroughALink() {
        val answer = "See [the docs](https://example.org/a) now"
        val chunks = MarkdownChunker.split(context, answer, 5)
        assertEquals(listOf("See ", "[the docs](https://example.org/a)", " now"), chunks)
    }

    @Test
    fun answerWithAnImageGridStaysWhole() {
        val answer = "Look at these:\n\n```ys_imgs\nheader count 1\ncontent image_url https://example.org/1.png\n```\n"
        assertEquals(listOf(answer), MarkdownChunker.split(context, answer, 4))
    }
}

package emoji

import android.content.Context
import android.icu.lang.UCharacter
import java.util.Locale

/**
 * Finds emojis by the words of their Unicode names ("smile" finds 😄, 😃, ...). init builds the
 * word index once (the app runs it on a thread at start); search before that builds it on the spot.
 */
object EmojiSearchEngine {

    private val ranges = listOf(0x1F300..0x1F5FF, 0x1F600..0x1F64F, 0x1F680..0x1F6FF, 0x1F900..0x1F9FF, 0x2600..0x27BF)

    @Volatile
    private var index: Map<String, List<String>>? = null

    fun init(context: Context) {
        buildIndex()
    }

    /**
     * Emojis whose name has a word starting with every word of the text, in code-point order. The
     * names are English; language only says what the text is in.
     */
    fun search(text: String, language: String): List<String> {
        val words = text.lowercase(Locale.ROOT).split(Regex("\\W+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return emptyList()
        val byWord = buildIndex()
        var result: Set<String>? = null
        for (word in words) {
            val matches = byWord.filterKeys { it.startsWith(word) }.values.flatten().toSet()
            result = result?.intersect(matches) ?: matches
        }
        return result.orEmpty().sortedBy { it.codePointAt(0) }
    }

    @Synchronized
    private fun buildIndex(): Map<String, List<String>> {
        index?.let { return it }
        val byWord = HashMap<String, MutableList<String>>()
        for (range in ranges) for (codePoint in range) {
            val name = UCharacter.getName(codePoint) ?: continue
            val emoji = String(Character.toChars(codePoint))
            name.lowercase(Locale.ROOT).split(' ', '-').forEach { byWord.getOrPut(it) { mutableListOf() }.add(emoji) }
        }
        return byWord.also { index = it }
    }
}

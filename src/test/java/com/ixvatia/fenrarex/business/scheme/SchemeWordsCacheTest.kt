/*
 * Forces SchemeWordsCache to load from the local API, then matches typed words against the loaded
 * schemes. Keyword matching ignores case: "LOL" finds "lol" with a SEARCH_GIF scheme, and "zzz"
 * finds nothing. findAskAiWords returns "help" for both "help" and "Help".
 */
package com.ixvatia.fenrarex.business.scheme

import app.suggestion.SuggestionItem
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class SchemeWordsCacheTest : LocalApiTest() {

    @Test
    fun typedWordsMatchTheServerSchemes() = runBlocking {
        SchemeWordsCache.refreshWords(force = true)
        assertNotNull(SchemeWordsCache.cachedResponse)
        val match = SchemeWordsCache.findWordsByKeywords(listOf("LOL", "zzz")).single()
        assertEquals("lol", match.keyword)
        assertEquals(SuggestionItem.SuggestionType.SEARCH_GIF, match.prioritySchemeList.single().type)
        assertEquals("help", SchemeWordsCache.findAskAiWords(listOf("help")).single().keyword)
        assertEquals("help", SchemeWordsCache.findAskAiWords(listOf("Help")).single().keyword)
    }
}

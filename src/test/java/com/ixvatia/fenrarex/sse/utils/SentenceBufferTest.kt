/*
 * Feeds answer chunks through SentenceBuffer.fillBotSentences into a ShowBotAdapter and checks the
 * resulting items. For PickUp, a numbered answer splits at each "n. " marker, even when a marker
 * spans two chunks. RizzUp keeps the text as one item. The buffer is shared, so @After clears it.
 */
package com.ixvatia.fenrarex.sse.utils

import app.sse.entity.ExtensionType
import com.ixvatia.fenrarex.function.keyboard.adapter.ShowBotAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SentenceBufferTest {

    @After
    fun clear() = SentenceBuffer.clear()

    @Test
    fun numberedAnswerSplitsIntoItemsAsItStreams() {
        val adapter = ShowBotAdapter(mutableListOf(), ExtensionType.PickUp)
        // "Yo 3" followed by ". Bye" splits a marker across chunks. The "3" does not stay in the
        // "Yo " item, and "ere\n" joins "Hi th" without its newline.
        listOf("1. Hi th", "ere\n2. ", "Yo 3", ". Bye").forEach {
            SentenceBuffer.fillBotSentences(adapter, it, ExtensionType.PickUp)
        }
        // A started item closes every earlier one; the last stays open until the stream ends.
        assertEquals(listOf("Hi there" + SentenceBuffer.itemDoneTag, "Yo " + SentenceBuffer.itemDoneTag, "Bye"), adapter.datas)
    }

    @Test
    fun rewriteKeepsTheWholeAnswerAsOneItem() {
        val adapter = ShowBotAdapter(mutableListOf(), ExtensionType.RizzUp)
        listOf("1. Hey,\n", "2. you").forEach { SentenceBuffer.fillBotSentences(adapter, it, ExtensionType.RizzUp) }
        // For RizzUp the markers and the newline stay in the text.
        assertEquals(listOf("1. Hey,\n2. you"), adapter.datas)
    }
}

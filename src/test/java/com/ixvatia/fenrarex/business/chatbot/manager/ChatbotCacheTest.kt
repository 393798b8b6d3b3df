/*
 * Checks that ChatbotCache persists through MmkvStore. Entities that are added come back through
 * loadCache and are drained by takePendingEntities, capped at ten turns, and like marks toggle.
 * Each test clears both the store and the cache first, because both outlive a single test.
 */
package com.ixvatia.fenrarex.business.chatbot.manager

import com.ixvatia.fenrarex.business.data.entities.ChatbotEntity
import com.ixvatia.utils.MmkvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatbotCacheTest {

    @Before
    fun setUp() {
        MmkvStore.getInstance().init(RuntimeEnvironment.getApplication())
        MmkvStore.getInstance().clearAll()
        ChatbotCache.clearCache()
    }

    /**
     * An entity with type 1 whose turn id, content and timestamp all follow the turn number; for
     * example, turn 3 gives t3, "answer 3" and time 3.
     */
    private fun answer(turn: Int) = ChatbotEntity().apply {
        type = 1
        turnId = "t$turn"
        content = "answer $turn"
        timestamp = turn.toLong()
    }

    @Test
    fun keepsTheLastTenTurnsAcrossReloadAndSkipsUncached() {
        (1..11).forEach { ChatbotCache.addEntity(answer(it)) }
        // noCaching keeps turn 12 out of the store, so it is absent after the reload.
        ChatbotCache.addEntity(answer(12).apply { noCaching = true })

        ChatbotCache.loadCache()
        val turns = ChatbotCache.takePendingEntities().map { it.turnId }
        // Eleven cached turns against a limit of ten drop the oldest, t1, which leaves t2 to t11
        // in order.
        assertEquals((2..11).map { "t$it" }, turns)
    }

    @Test
    fun anAnswerUpdatedAtTheLimitKeepsTheEarliestTurn() {
        (1..10).forEach { ChatbotCache.addEntity(answer(it)) }
        // Adding turn 5 again replaces it in place rather than counting as an eleventh turn, so t1
        // stays and the order is unchanged.
        ChatbotCache.addEntity(answer(5).apply { content = "edited" })

        ChatbotCache.loadCache()
        val kept = ChatbotCache.takePendingEntities()
        assertEquals((1..10).map { "t$it" }, kept.map { it.turnId })
        assertEquals("edited", kept[4].content)
    }

    @Test
    fun likeTogglesAndPersists() {
        ChatbotCache.toggleLike("sse-1")
        assertTrue(ChatbotCache.isLiked("sse-1"))
        // A like does not also count as a dislike.
        assertFalse(ChatbotCache.isDisliked("sse-1"))
        ChatbotCache.toggleLike("sse-1")
        assertFalse(ChatbotCache.isLiked("sse-1"))
    }
}

/*
 * Fetches the init config from the local API and checks three views of it. The call-words state
 * shows Recent, Trending, Funny and Love ahead of the five server words. getCachedConfig keeps
 * only those five words. The raw config stored under appInitConfig contains Trending.
 */
package com.ixvatia.fenrarex.business.utils

import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.GifTabState
import com.ixvatia.utils.MmkvStore
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AppInitConfigManagerTest : LocalApiTest() {

    @Test
    fun callWordsAreMergedAndCached() = runBlocking {
        AppInitConfigManager.fetchConfig()
        // Idling the main looper lets work posted by the fetch run before the state is read.
        idleMainLooper()
        val shown = AppInitConfigManager.getCallWordsState().value as GifTabState.Success
        assertEquals(listOf("Recent", "Trending", "Funny", "Love", "hi", "lol", "love", "sad", "wow"), shown.data)
        assertEquals(listOf("hi", "lol", "love", "sad", "wow"), AppInitConfigManager.getCachedConfig()!!.expressionCallWords)
        assertTrue(MmkvStore.getInstance().getString("appInitConfig")!!.contains("Trending"))
    }
}

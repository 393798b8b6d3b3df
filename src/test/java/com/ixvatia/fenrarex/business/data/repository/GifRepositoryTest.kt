/*
 * Runs GifRepository against the local API that LocalApiTest provides, using a service built by
 * ServiceFactory. A keyword search returns a single GIF URL, and a type-1 query afterwards returns
 * that same list as the user's recent GIFs.
 */
package com.ixvatia.fenrarex.business.data.repository

import app.http.ServiceFactory
import com.ixvatia.fenrarex.business.data.api.GifService
import com.ixvatia.http.internal.adapter.response.ApiResponse
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GifRepositoryTest : LocalApiTest() {

    @Test
    fun searchFindsGifsAndRemembersThemAsRecent() = runBlocking {
        val repository = GifRepository(ServiceFactory.createService(GifService::class.java))
        // The cast to ResponseSuccess throws on any other ApiResponse, so a failed request ends
        // the test here before any assertion runs.
        val found = (repository.searchGif("lol", 0) as ApiResponse.ResponseSuccess).body.data.memeUrlList
        assertTrue(found.single().endsWith("/static/gif/laugh.gif"))
        // type 1 (a recent-tab query) gives the user's recent GIFs.
        assertEquals(found, (repository.searchGif("Recent", 1) as ApiResponse.ResponseSuccess).body.data.memeUrlList)
    }
}

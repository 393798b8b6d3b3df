/*
 * Wraps associational words, defaulting to an empty list when built without one.
 */
package com.ixvatia.fenrarex.business.data.entities

data class WordsResponse(
    val associationalWordsList: List<AssociationalWord> = emptyList()
)

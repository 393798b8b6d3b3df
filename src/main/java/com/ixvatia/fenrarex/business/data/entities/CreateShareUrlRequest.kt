/*
 * Pairs one conversation id with a list of sentence id strings for a share request.
 */
package com.ixvatia.fenrarex.business.data.entities

data class CreateShareUrlRequest(
    val conversationId: String,
    val sentenceIds: List<String>,
)

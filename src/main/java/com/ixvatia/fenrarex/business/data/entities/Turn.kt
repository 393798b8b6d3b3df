/*
 * Groups one turn's sentences, in list order, under a turn identifier.
 */
package com.ixvatia.fenrarex.business.data.entities

data class Turn(
    val turnId: String,
    val sentenceList: List<Sentence>,
)

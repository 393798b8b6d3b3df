/*
 * Holds a type label with keyword and scheme lists, both empty by default.
 */
package com.ixvatia.fenrarex.business.data.entities

data class AssociationalWord(
    val associationalType: String,
    val keywordList: List<String> = emptyList(),
    val schemeList: List<String> = emptyList(),
)

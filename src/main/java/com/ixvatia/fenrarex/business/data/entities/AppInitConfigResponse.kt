/*
 * Holds two word lists from the app's init config, both empty by default.
 */
package com.ixvatia.fenrarex.business.data.entities

data class AppInitConfigResponse(
    val expressionCallWords: List<String> = emptyList(),
    val operationCallWords: List<String> = emptyList(),
)

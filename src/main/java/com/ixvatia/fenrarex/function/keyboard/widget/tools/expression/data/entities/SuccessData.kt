/*
 * Pairs a GIF search response with the index of its tab.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities

import com.ixvatia.fenrarex.business.data.entities.GifSearchResponse

data class SuccessData(
    val tabIndex: Int,
    val gifResponse: GifSearchResponse
)

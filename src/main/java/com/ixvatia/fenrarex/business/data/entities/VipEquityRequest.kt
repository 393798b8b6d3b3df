/*
 * Request body holding a single data string that defaults to empty.
 */
package com.ixvatia.fenrarex.business.data.entities

data class VipEquityRequest(
    val data: String = ""
)

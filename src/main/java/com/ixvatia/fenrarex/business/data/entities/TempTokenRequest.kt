/*
 * Request body naming the region and bucket for which temporary credentials are requested.
 */
package com.ixvatia.fenrarex.business.data.entities

data class TempTokenRequest(
    val region: String,
    val bucket: String
)

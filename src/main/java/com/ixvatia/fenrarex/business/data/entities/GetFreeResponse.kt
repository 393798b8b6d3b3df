/*
 * Pairs a free value with an expiration time, both stored as Long numbers.
 */
package com.ixvatia.fenrarex.business.data.entities

data class GetFreeResponse(
    val free: Long,
    val expirationTime: Long
)

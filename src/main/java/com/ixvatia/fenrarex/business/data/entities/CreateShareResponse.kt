/*
 * Carries a single share URL string, declared as a var so it can be reassigned after construction.
 */
package com.ixvatia.fenrarex.business.data.entities

data class CreateShareResponse(
    var shareUrl: String
)

/*
 * Carries temporary credentials with their validity window as start and expiry numbers plus an
 * expiration string.
 */
package com.ixvatia.fenrarex.business.data.entities

data class TempTokenResponse(
    val startTime: Long,
    val expiredTime: Long,
    val expiration: String,
    val credentials: Credentials
) {
    /**
     * Matches the generated data-class format, except that expiration is wrapped in single quotes.
     */
    override fun toString(): String =
        "TempTokenResponse(startTime=$startTime, expiredTime=$expiredTime, expiration='$expiration', credentials=$credentials)"
}

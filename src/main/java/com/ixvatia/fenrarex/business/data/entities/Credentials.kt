/*
 * Holds a secret id, a secret key and a session token, all as plain strings.
 */
package com.ixvatia.fenrarex.business.data.entities

data class Credentials(
    val tmpSecretId: String,
    val tmpSecretKey: String,
    val sessionToken: String
){
    /**
     * Writes out all three fields by name in declaration order, each value in single quotes.
     */
    override fun toString(): String {
        return "Credentials(" +
                "tmpSecretId='$tmpSecretId', " +
                "tmpSecretKey='$tmpSecretKey', " +
                "sessionToken='$sessionToken'" +
                ")"
    }
}

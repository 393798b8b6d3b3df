/*
 * An exception carrying a numeric code and a domain; AppError copies both, plus the message.
 */
package com.ixvatia.fenrarex.function.core

class CustomError(
    val code: Int,
    message: String,
    val domain: String,
) : Exception(message) {
    override fun toString(): String =
        "CustomError(code=$code, domain='$domain', message='$message')"
}

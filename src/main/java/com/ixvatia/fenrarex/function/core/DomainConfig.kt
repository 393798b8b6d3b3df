package com.ixvatia.fenrarex.function.core

/**
 * Pairs a domain string with an integer code supplied by each implementation.
 */
interface DomainConfig {
    val domain: String?

    val code: Int
}

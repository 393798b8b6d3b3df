/*
 * Defines the app's error type, a Throwable that also carries a numeric code and a domain as a
 * DomainConfig. It is built either from raw fields or by converting another Throwable. Its
 * identity is the pair of code and domain: equality, hashing and ordering all ignore the message.
 * displayMessage prefers a bound message over the plain one.
 */
package com.ixvatia.fenrarex.function.core

import java.io.Serializable

/**
 * app Error
 */
class AppError : Throwable, Comparable<DomainConfig>, DomainConfig, Serializable {

    constructor() : super()

    /**
     * -1 marks an error with no known code; the converting constructor also uses it for throwables
     * it does not recognise.
     */
    override var code: Int = -1
    override var domain: String? = null
    override var message: String? = null
    var bindErrorMessage: String? = null

    val displayMessage: String?
        get() = bindErrorMessage ?: message

    constructor(
        code: Int = -1,
        message: String? = null,
        domain: String? = null,
        bindErrorMessage: String? = null
    ) : this() {
        this.code = code
        this.message = message
        this.domain = domain
        this.bindErrorMessage = bindErrorMessage
    }

    constructor(error: Throwable, original: Throwable? = null) : this() {
        // Branch order matters: AppError is itself a DomainConfig, so it must be tested first to
        // keep its message, while other DomainConfig values get an empty message. bindErrorMessage
        // is never copied here.
        when (error) {
            is AppError -> {
                this.code = error.code
                this.message = error.message
                this.domain = error.domain
            }

            is DomainConfig -> {
                this.code = error.code
                this.message = ""
                this.domain = error.domain
            }

            is CustomError -> {
                this.code = error.code
                this.message = error.message
                this.domain = error.domain
            }

            else -> {
                this.code = -1
                this.message = error.localizedMessage
                this.domain = ""
            }
        }
    }

    /**
     * Orders by code, then by domain with null read as empty; for example, code 5 sorts before
     * code 7 whatever the domains are.
     */
    override fun compareTo(other: DomainConfig): Int {
        return if (code != other.code) {
            code.compareTo(other.code)
        } else {
            domain.orEmpty().compareTo(other.domain.orEmpty())
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AppError) {
            return false
        }
        return code == other.code && domain == other.domain
    }

    override fun hashCode(): Int {
        return code * 31 + (domain?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "Domain: ${domain.orEmpty()} Code: $code Message: ${message.orEmpty()}"
    }
}

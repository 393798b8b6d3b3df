/*
 * Holds the message text of an error reply as a single immutable value.
 */
package com.ixvatia.wanyu.data

data class ErrorResponse(val message: String)

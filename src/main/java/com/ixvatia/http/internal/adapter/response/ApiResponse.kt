package com.ixvatia.http.internal.adapter.response

import java.io.IOException

import retrofit2.Response

/**
 * The result of a call made through [NetworkResponseAdapterFactory]: the parsed body on a 2xx, the
 * converted error body on any other status, or the failure that kept the call from completing.
 */
sealed class ApiResponse<out S : Any, out E : Any> {

    data class ResponseSuccess<S : Any>(val body: S, val response: Response<*>) : ApiResponse<S, Nothing>() {
        val code: Int get() = response.code()
    }

    data class ServerError<E : Any>(val body: E?, val response: Response<*>?) : ApiResponse<Nothing, E>() {
        val code: Int? get() = response?.code()
        val rawResponse: okhttp3.Response? get() = response?.raw()
    }

    /** No body exists on this failure; [body] is there so callers can read every failure alike. */
    data class NetworkError<E : Any>(val error: IOException) : ApiResponse<Nothing, E>() {
        val body: E? get() = null
    }

    data class UnknownError<E : Any>(val error: Throwable, val response: Response<*>?) : ApiResponse<Nothing, E>() {
        val body: E? get() = null
        val code: Int? get() = response?.code()
        val rawResponse: okhttp3.Response? get() = response?.raw()
    }
}

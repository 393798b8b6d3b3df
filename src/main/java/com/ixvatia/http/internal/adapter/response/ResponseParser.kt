package com.ixvatia.http.internal.adapter.response

import java.io.IOException
import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response

/**
 * Parses a raw HTTP [Response] into a [ApiResponse]: a successful response is mapped from its body,
 * an unsuccessful one from its error body.
 */
internal fun <S : Any, E : Any> Response<S>.fromResponse(
    successBodyType: Type,
    errorConverter: Converter<ResponseBody, E>
): ApiResponse<S, E> {
    // Retrofit treats only codes 200..299 as successful. Every other code is parsed from the error
    // body.
    return if (!isSuccessful) {
        errorResponse(errorConverter)
    } else {
        successResponse(successBodyType)
    }
}

/**
 * Extension function for [Throwable], converts [Throwable] into a corresponding [ApiResponse]
 */
internal fun <S : Any, E : Any> Throwable.asApiResponse(

    successType: Type,
    errorConverter: Converter<ResponseBody, E>
): ApiResponse<S, E> =
    when (this) {
        is IOException -> ApiResponse.NetworkError(this)

        is HttpException -> {
            val response = response()
            if (response == null) {
                // An HttpException with no attached response yields a ServerError carrying neither
                // a body nor a response.
                ApiResponse.ServerError(null, null)
            } else {
                response.fromResponse(successType, errorConverter) as ApiResponse<S, E>
            }
        }

        else -> ApiResponse.UnknownError(this, null)

    }

private fun <S : Any, E : Any> Response<S>.successResponse(
    successType: Type
): ApiResponse<S, E> = body()?.let { ApiResponse.ResponseSuccess(it, this) }
    // Successful response without a body
    ?: if (successType == Unit::class.java) {
        // A success without a body, such as a 204, counts as success only when Unit was expected.
        // S is Unit here, so the cast holds.
        ApiResponse.ResponseSuccess(Unit as S, this)
    } else {
        // A body was expected but the response has none
        ApiResponse.ServerError(null, this)
    }

private fun <S : Any, E : Any> Response<S>.errorResponse(
    errorConverter: Converter<ResponseBody, E>
) = errorBody()?.let {
    // Unsuccessful response with an error body
    try {
        // Any converter exception, for example from a malformed error body, becomes UnknownError
        // and keeps the raw response.
        val convertedError = errorConverter.convert(it)
        ApiResponse.ServerError(convertedError, this)
    } catch (e: Throwable) {
        ApiResponse.UnknownError(e, this)
    }
}
    // Unsuccessful response without an error body
    ?: ApiResponse.ServerError(null, this)

package com.ixvatia.http.internal.adapter.response

import java.lang.reflect.Type

import okhttp3.Request
import okhttp3.ResponseBody

import okio.Timeout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter

/**
 * Wraps a [Call] of `S` into a [Call] of [ApiResponse]
 */
internal class NetworkResponseCall<S : Any, E : Any>(
    /**
     * The inner call that we want to wrap
     */
    private val backingCall: Call<S>,
    /**
     * Converts the error body into the error type
     */
    private val errorConverter: Converter<ResponseBody, E>,
    /**
     * The explicitly typed success class we want the body response to be mapped to
     */
    private val successBodyType: Type,
) : Call<ApiResponse<S, E>> {

    override fun cancel() = synchronized(this) {
        backingCall.cancel()
    }

    override fun execute(): retrofit2.Response<ApiResponse<S, E>> {
        val response = backingCall.execute()!!
        val apiResponse = response.fromResponse(successBodyType, errorConverter)

        // Always a successful retrofit Response. HTTP error codes arrive inside the
        // ApiResponse, so callers check its subtype instead of Response.isSuccessful.
        return retrofit2.Response.success(apiResponse)
    }

    override fun isCanceled(): Boolean = synchronized(this) {
        backingCall.isCanceled
    }

    override fun isExecuted(): Boolean = synchronized(this) {
        backingCall.isExecuted
    }

    override fun request(): Request = backingCall.request()

    override fun timeout(): Timeout = backingCall.timeout()

    /**
     * A Retrofit call can run only once, so a clone wraps a clone of the backing call, keeping the
     * same converter and success type.
     */
    override fun clone(): Call<ApiResponse<S, E>> =
        NetworkResponseCall(backingCall.clone(), errorConverter, successBodyType)

    override fun enqueue(callback: Callback<ApiResponse<S, E>>) = synchronized(this) {
        backingCall.enqueue(
            object : Callback<S> {
                /**
                 * Extend retrofit's response object with our API response implementation
                 */
                override fun onResponse(
                    call: Call<S>,
                    response: retrofit2.Response<S>,

                ) {
                    val apiResponse =
                        response.fromResponse(successBodyType, errorConverter)

                    // The wrapper, not the inner call, is reported, so the callback receives a
                    // call typed as ApiResponse.
                    callback.onResponse(
                        this@NetworkResponseCall,
                        retrofit2.Response.success(apiResponse)
                    )
                }

                /**
                 * Extend retrofit's response object with our API response implementation
                 */
                override fun onFailure(call: Call<S>, throwable: Throwable) {
                    val apiResponse = throwable.asApiResponse<S, E>(successBodyType, errorConverter)

                    // Failures are also delivered through onResponse. This wrapper never calls
                    // callback.onFailure.
                    callback.onResponse(
                        this@NetworkResponseCall,
                        retrofit2.Response.success(apiResponse)
                    )
                }
            }
        )
    }
}

package com.ixvatia.http.internal.adapter.response

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets Retrofit services return [ApiResponse]: a method typed `ApiResponse<S, E>` (or `suspend`
 * returning it) gets its call wrapped in [NetworkResponseCall], with E read from the error body by
 * the Retrofit's converters.
 */
class NetworkResponseAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Suspend methods are seen by Retrofit as returning Call<ApiResponse<S, E>>.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != ApiResponse::class.java || responseType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, responseType)
        val errorType = getParameterUpperBound(1, responseType)
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, errorType, annotations)
        return object : CallAdapter<Any, Call<ApiResponse<Any, Any>>> {
            override fun responseType(): Type = successType
            override fun adapt(call: Call<Any>): Call<ApiResponse<Any, Any>> =
                NetworkResponseCall(call, errorConverter, successType)
        }
    }

    companion object {
        @JvmStatic
        fun create(): NetworkResponseAdapterFactory = NetworkResponseAdapterFactory()
    }
}

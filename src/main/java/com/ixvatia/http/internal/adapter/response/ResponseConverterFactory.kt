package com.ixvatia.http.internal.adapter.response

import com.google.gson.Gson
import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * JSON bodies both ways with Gson: request objects are written as JSON, response and error bodies
 * (the `{code, msg, data}` envelope, `{message}` errors) are read into the declared types.
 */
class ResponseConverterFactory(gson: Gson = Gson()) : Converter.Factory() {

    private val gsonFactory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? = gsonFactory.responseBodyConverter(type, annotations, retrofit)

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? = gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}

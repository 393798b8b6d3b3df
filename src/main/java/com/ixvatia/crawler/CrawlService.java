/*
 * Retrofit interface that issues a GET to any full URL. The Continuation parameter makes fetchPage
 * a Kotlin suspend call that yields the raw response.
 */
package com.ixvatia.crawler;

import retrofit2.http.GET;
import retrofit2.http.Url;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CrawlService {
    
    @GET
    @Nullable
    Object fetchPage(@Url @NotNull String url,
                     @NotNull Continuation<? super Response<ResponseBody>> continuation);
}

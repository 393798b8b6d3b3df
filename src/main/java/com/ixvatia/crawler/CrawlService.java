package com.ixvatia.crawler;

import http.HttpGet;
import http.RequestUrl;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;

import annotations.NonNull2;
import annotations.Nullable2;

public interface CrawlService {
    
    /**
     * This is a Kotlin suspend function. The result may arrive through the continuation, and the
     * return value can be a suspension marker instead of a Response.
     */
    @HttpGet
    @Nullable2
    Object fetchPage(@RequestUrl @NonNull2 String url,
                     @NonNull2 Continuation<? super Response<ResponseBody>> continuation);
}

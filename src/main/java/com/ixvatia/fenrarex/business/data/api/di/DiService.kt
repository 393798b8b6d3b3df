/*
 * A Hilt module that turns the application's Retrofit instance into one implementation per API
 * interface. Every provider calls Retrofit.create on the same injected Retrofit, so all services
 * share its base URL, HTTP client and converters. Because of @Singleton within SingletonComponent,
 * each service proxy is built once and reused for the life of the application.
 */
package com.ixvatia.fenrarex.business.data.api.di

import com.ixvatia.fenrarex.business.data.api.CoinsService
import com.ixvatia.fenrarex.business.data.api.CommonService
import com.ixvatia.fenrarex.business.data.api.ConversationService
import com.ixvatia.fenrarex.business.data.api.GifService
import com.ixvatia.fenrarex.business.data.api.PayService
import com.ixvatia.fenrarex.business.data.api.UserService
import com.ixvatia.fenrarex.function.ai_management.data.AISceneService
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import retrofit2.Retrofit
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DiService {

    @Provides
    @Singleton
    fun provideUserService(retrofit: Retrofit): UserService = retrofit.create(
        UserService::class.java
    )

    @Provides
    @Singleton
    fun providePayService(retrofit: Retrofit): PayService = retrofit.create(
        PayService::class.java
    )

    @Provides
    @Singleton
    fun provideConversationService(retrofit: Retrofit): ConversationService =
        retrofit.create(
            ConversationService::class.java
        )


    @Provides
    @Singleton
    fun provideCommonService(retrofit: Retrofit): CommonService = retrofit.create(
        CommonService::class.java
    )

    @Provides
    @Singleton
    fun provideGifService(retrofit: Retrofit): GifService = retrofit.create(
        GifService::class.java
    )

    @Provides
    @Singleton
    fun provideCoinsService(retrofit: Retrofit): CoinsService = retrofit.create(
        CoinsService::class.java
    )

    /**
     * AISceneService lives in a feature package rather than the business API package, but it is
     * bound the same way and so shares the same Retrofit configuration.
     */
    @Provides
    @Singleton
    fun provideAISceneService(retrofit: Retrofit): AISceneService = retrofit.create(
        AISceneService::class.java
    )

}

package network

import app.core.ApiEnvironment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import network.client.HttpClientProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The graph's Retrofit and OkHttp client (the extended one, with the common interceptors, as the chat stream
 * needs the signed-in headers): the ones HttpClientProvider builds for the API base URL
 * (App.initHttp sets it up before the first injection).
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideRetrofit(): Retrofit = HttpClientProvider.provideRetrofit(ApiEnvironment.getBaseUrl())

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = HttpClientProvider.provideExtendedClient(ApiEnvironment.getBaseUrl())
}

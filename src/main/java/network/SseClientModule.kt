package network

import com.ixvatia.sse.OkHttpSseClient
import com.ixvatia.sse.SseService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The SSE chat client: the graph's OkHttp client with the logging interceptor added.
 */
@Module
@InstallIn(SingletonComponent::class)
object SseClientModule {

    @Provides
    @Singleton
    fun provideSseClient(okHttpClient: OkHttpClient, loggingInterceptor: HttpLoggingInterceptor): SseService =
        OkHttpSseClient(okHttpClient.newBuilder().addInterceptor(loggingInterceptor).build())
}

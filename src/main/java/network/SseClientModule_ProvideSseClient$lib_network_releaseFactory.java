/*
 * Factory for the SSE client. It holds providers for the OkHttp client and the logging
 * interceptor. On each get it pulls both and passes them to SseClientModule.provideSseClient,
 * which rejects a null result.
 */
package network;

import com.ixvatia.sse.SseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SseClientModule_ProvideSseClient$lib_network_releaseFactory implements Factory<SseService> {
  /**
   * Providers are kept instead of values, so the client and interceptor are resolved only when get
   * runs.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public SseClientModule_ProvideSseClient$lib_network_releaseFactory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public SseService get() {
    // Both providers are queried on every call, and each call builds a new SseService.
    return provideSseClient$lib_network_release(okHttpClientProvider.get(), loggingInterceptorProvider.get());
  }

  /**
   * Unlike the dependency-free factories, each create returns a new factory, since it captures the
   * given providers.
   */
  public static SseClientModule_ProvideSseClient$lib_network_releaseFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new SseClientModule_ProvideSseClient$lib_network_releaseFactory(okHttpClientProvider, loggingInterceptorProvider);
  }

  /**
   * A static entry point for callers that already hold the client and interceptor, bypassing the
   * providers. It throws if the module returns null.
   */
  public static SseService provideSseClient$lib_network_release(OkHttpClient okHttpClient,
      HttpLoggingInterceptor loggingInterceptor) {
    return Preconditions.checkNotNullFromProvides(SseClientModule.INSTANCE.provideSseClient(okHttpClient, loggingInterceptor));
  }
}

/*
 * Factory for the graph's OkHttpClient. get and the static provide method both call
 * NetworkModule.provideOkHttpClient and reject a null result. Every get builds a new client here,
 * so the Singleton caching is done by whoever holds this factory.
 */
package network;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideOkHttpClient$lib_network_releaseFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    // A new call on each get, with no caching in this class.
    return provideOkHttpClient$lib_network_release();
  }

  public static NetworkModule_ProvideOkHttpClient$lib_network_releaseFactory create() {
    // The factory has no dependencies, so one shared instance is returned.
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOkHttpClient$lib_network_release() {
    // checkNotNullFromProvides throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient());
  }

  /**
   * The holder class is initialised on first use, so the single instance is created only when
   * create is first called.
   */
  private static final class InstanceHolder {
    private static final NetworkModule_ProvideOkHttpClient$lib_network_releaseFactory INSTANCE = new NetworkModule_ProvideOkHttpClient$lib_network_releaseFactory();
  }
}

/*
 * Supplies the main Dorsarix OkHttpClient. The constructor and create only store three providers;
 * nothing is resolved until get(). Each get() resolves the context, session repository and
 * unauthorized interceptor anew and asks NetworkModule again, so this factory caches no client.
 */
package com.dorsarix.app.di;

import android.content.Context;

import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;
import com.dorsarix.app.dorsarix.data.DorsarixUnauthorizedInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the @Named("dorsarix") client. Arguments follow the provides method: context,
 * session repository, then the unauthorized interceptor.
 */
public final class NetworkModule_ProvideDorsarixOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  /**
   * A Provider rather than the repository itself, so the lookup waits until get() runs.
   */
  private final Provider<DorsarixSessionRepository> sessionRepositoryProvider;

  /**
   * The interceptor is likewise fetched per get(), not at construction.
   */
  private final Provider<DorsarixUnauthorizedInterceptor> unauthorizedInterceptorProvider;

  public NetworkModule_ProvideDorsarixOkHttpClientFactory(Provider<Context> contextProvider,
      Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixUnauthorizedInterceptor> unauthorizedInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.unauthorizedInterceptorProvider = unauthorizedInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideDorsarixOkHttpClient(contextProvider.get(), sessionRepositoryProvider.get(), unauthorizedInterceptorProvider.get());
  }

  public static NetworkModule_ProvideDorsarixOkHttpClientFactory create(
      Provider<Context> contextProvider,
      Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixUnauthorizedInterceptor> unauthorizedInterceptorProvider) {
    return new NetworkModule_ProvideDorsarixOkHttpClientFactory(contextProvider, sessionRepositoryProvider, unauthorizedInterceptorProvider);
  }

  /**
   * Static so a caller already holding the three objects can build the client without providers.
   */
  public static OkHttpClient provideDorsarixOkHttpClient(Context context,
      DorsarixSessionRepository sessionRepository,
      DorsarixUnauthorizedInterceptor unauthorizedInterceptor) {
    // A null from NetworkModule fails here with a NullPointerException instead of becoming a null
    // client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDorsarixOkHttpClient(context, sessionRepository, unauthorizedInterceptor));
  }
}

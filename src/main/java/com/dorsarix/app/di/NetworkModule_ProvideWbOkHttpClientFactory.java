/*
 * Supplies the WB OkHttpClient by resolving the Context and WbTokenRepository providers on each
 * get(). Both are passed to NetworkModule.provideWbOkHttpClient. The constructor and create only
 * keep the providers, so no client exists before get().
 */
package com.dorsarix.app.di;

import android.content.Context;

import com.dorsarix.app.marketplace.wb.data.WbTokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the @Named("wb") client, built from the application Context and the WB token
 * repository that its interceptor reads on every request.
 */
public final class NetworkModule_ProvideWbOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  /**
   * Kept as a Provider so the repository is looked up at get() time.
   */
  private final Provider<WbTokenRepository> tokenRepositoryProvider;

  public NetworkModule_ProvideWbOkHttpClientFactory(Provider<Context> contextProvider,
      Provider<WbTokenRepository> tokenRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideWbOkHttpClient(contextProvider.get(), tokenRepositoryProvider.get());
  }

  public static NetworkModule_ProvideWbOkHttpClientFactory create(Provider<Context> contextProvider,
      Provider<WbTokenRepository> tokenRepositoryProvider) {
    return new NetworkModule_ProvideWbOkHttpClientFactory(contextProvider, tokenRepositoryProvider);
  }

  public static OkHttpClient provideWbOkHttpClient(Context context,
      WbTokenRepository tokenRepository) {
    // A null from the provides method throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideWbOkHttpClient(context, tokenRepository));
  }
}

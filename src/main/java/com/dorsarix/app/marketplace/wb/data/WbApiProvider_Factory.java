/*
 * Builds WbApiProvider for Dagger from three providers: the token repository, the OkHttp client
 * and the Moshi instance. The constructor only stores them. Each get call resolves all three, in
 * that order, and passes them to newInstance, which calls the WbApiProvider constructor directly.
 */
package com.dorsarix.app.marketplace.wb.data;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WbApiProvider_Factory implements Factory<WbApiProvider> {
  private final Provider<WbTokenRepository> tokenRepositoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  public WbApiProvider_Factory(Provider<WbTokenRepository> tokenRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  /**
   * Each call constructs a new WbApiProvider, and nothing is cached in this factory.
   */
  @Override
  public WbApiProvider get() {
    return newInstance(tokenRepositoryProvider.get(), okHttpClientProvider.get(), moshiProvider.get());
  }

  public static WbApiProvider_Factory create(
      Provider<WbTokenRepository> tokenRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new WbApiProvider_Factory(tokenRepositoryProvider, okHttpClientProvider, moshiProvider);
  }

  /**
   * Lets callers that already hold the dependencies skip the providers. Its argument order must
   * follow the WbApiProvider constructor.
   */
  public static WbApiProvider newInstance(WbTokenRepository tokenRepository,
      OkHttpClient okHttpClient, Moshi moshi) {
    return new WbApiProvider(tokenRepository, okHttpClient, moshi);
  }
}

package com.dorsarix.app.dorsarix.data;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory for DorsarixApiProvider. Each get() builds a new instance from the session
 * repository, an OkHttpClient and a Moshi taken fresh from their providers.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DorsarixApiProvider_Factory implements Factory<DorsarixApiProvider> {
  private final Provider<DorsarixSessionRepository> sessionRepositoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  public DorsarixApiProvider_Factory(Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public DorsarixApiProvider get() {
    // Argument order must match the DorsarixApiProvider constructor: session repository, then
    // client, then Moshi.
    return newInstance(sessionRepositoryProvider.get(), okHttpClientProvider.get(), moshiProvider.get());
  }

  public static DorsarixApiProvider_Factory create(
      Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new DorsarixApiProvider_Factory(sessionRepositoryProvider, okHttpClientProvider, moshiProvider);
  }

  public static DorsarixApiProvider newInstance(DorsarixSessionRepository sessionRepository,
      OkHttpClient okHttpClient, Moshi moshi) {
    return new DorsarixApiProvider(sessionRepository, okHttpClient, moshi);
  }
}

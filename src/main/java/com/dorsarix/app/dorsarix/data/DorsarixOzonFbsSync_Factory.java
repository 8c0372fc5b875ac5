/*
 * Creates DorsarixOzonFbsSync objects: get() resolves the session repository, the API provider and
 * Moshi, in that order, and passes them to newInstance(), which calls the constructor. create()
 * does the same work as the constructor, and newInstance() serves callers that already hold the
 * three values.
 */
package com.dorsarix.app.dorsarix.data;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies DorsarixOzonFbsSync with the session repository, the API provider and Moshi. It holds no
 * state beyond those three providers.
 */
public final class DorsarixOzonFbsSync_Factory implements Factory<DorsarixOzonFbsSync> {
  private final Provider<DorsarixSessionRepository> sessionRepositoryProvider;

  private final Provider<DorsarixApiProvider> apiProvider;

  private final Provider<Moshi> moshiProvider;

  public DorsarixOzonFbsSync_Factory(Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixApiProvider> apiProvider, Provider<Moshi> moshiProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.apiProvider = apiProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public DorsarixOzonFbsSync get() {
    // Each call resolves all three providers afresh, so whether the results are shared instances
    // depends on how those providers are scoped.
    return newInstance(sessionRepositoryProvider.get(), apiProvider.get(), moshiProvider.get());
  }

  public static DorsarixOzonFbsSync_Factory create(
      Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixApiProvider> apiProvider, Provider<Moshi> moshiProvider) {
    return new DorsarixOzonFbsSync_Factory(sessionRepositoryProvider, apiProvider, moshiProvider);
  }

  public static DorsarixOzonFbsSync newInstance(DorsarixSessionRepository sessionRepository,
      DorsarixApiProvider apiProvider, Moshi moshi) {
    return new DorsarixOzonFbsSync(sessionRepository, apiProvider, moshi);
  }
}

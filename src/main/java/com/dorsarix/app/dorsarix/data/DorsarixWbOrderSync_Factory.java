/*
 * Produces DorsarixWbOrderSync objects from two providers: get() calls the session repository
 * provider, then the API provider, and passes both to newInstance(), which invokes the
 * constructor. create() builds the factory from the same two providers without calling either.
 */
package com.dorsarix.app.dorsarix.data;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies DorsarixWbOrderSync with the session repository and API provider. Unlike the Ozon sync,
 * it takes no Moshi.
 */
public final class DorsarixWbOrderSync_Factory implements Factory<DorsarixWbOrderSync> {
  private final Provider<DorsarixSessionRepository> sessionRepositoryProvider;

  private final Provider<DorsarixApiProvider> apiProvider;

  public DorsarixWbOrderSync_Factory(Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixApiProvider> apiProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public DorsarixWbOrderSync get() {
    return newInstance(sessionRepositoryProvider.get(), apiProvider.get());
  }

  public static DorsarixWbOrderSync_Factory create(
      Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixApiProvider> apiProvider) {
    return new DorsarixWbOrderSync_Factory(sessionRepositoryProvider, apiProvider);
  }

  public static DorsarixWbOrderSync newInstance(DorsarixSessionRepository sessionRepository,
      DorsarixApiProvider apiProvider) {
    // Both get() and outside callers reach the DorsarixWbOrderSync constructor through this
    // method.
    return new DorsarixWbOrderSync(sessionRepository, apiProvider);
  }
}

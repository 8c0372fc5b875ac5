/*
 * Creates DorsarixAppUpdateManager objects from a Context, an OkHttpClient, the API provider and
 * the session repository. create() wraps the four providers, and newInstance() calls the
 * constructor with values already resolved.
 */
package com.dorsarix.app.dorsarix.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory for DorsarixAppUpdateManager. Each get() asks all four providers again and builds a
 * new manager.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DorsarixAppUpdateManager_Factory implements Factory<DorsarixAppUpdateManager> {
  private final Provider<Context> contextProvider;

  // The OkHttpClient comes from this provider and is passed as the constructor's second argument,
  // its downloadClient parameter.
  private final Provider<OkHttpClient> downloadClientProvider;

  private final Provider<DorsarixApiProvider> apiProvider;

  private final Provider<DorsarixSessionRepository> sessionRepositoryProvider;

  public DorsarixAppUpdateManager_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> downloadClientProvider, Provider<DorsarixApiProvider> apiProvider,
      Provider<DorsarixSessionRepository> sessionRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.downloadClientProvider = downloadClientProvider;
    this.apiProvider = apiProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public DorsarixAppUpdateManager get() {
    // Argument order follows the constructor: Context, download client, API provider, session
    // repository. The four parameter types all differ, so a reordered argument list fails to
    // compile instead of wiring values to the wrong parameters.
    return newInstance(contextProvider.get(), downloadClientProvider.get(), apiProvider.get(), sessionRepositoryProvider.get());
  }

  public static DorsarixAppUpdateManager_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> downloadClientProvider, Provider<DorsarixApiProvider> apiProvider,
      Provider<DorsarixSessionRepository> sessionRepositoryProvider) {
    return new DorsarixAppUpdateManager_Factory(contextProvider, downloadClientProvider, apiProvider, sessionRepositoryProvider);
  }

  public static DorsarixAppUpdateManager newInstance(Context context, OkHttpClient downloadClient,
      DorsarixApiProvider apiProvider, DorsarixSessionRepository sessionRepository) {
    // Bypasses the providers entirely, so a caller holding the four dependencies gets a manager
    // with no provider lookup.
    return new DorsarixAppUpdateManager(context, downloadClient, apiProvider, sessionRepository);
  }
}

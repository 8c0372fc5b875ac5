package com.dorsarix.app.dorsarix.data;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DorsarixAuthEvents_Factory implements Factory<DorsarixAuthEvents> {
  private final Provider<DorsarixSessionRepository> sessionRepositoryProvider;

  private final Provider<DorsarixApiProvider> apiProvider;

  public DorsarixAuthEvents_Factory(Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixApiProvider> apiProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public DorsarixAuthEvents get() {
    // The API provider is passed as a Lazy rather than resolved here. DorsarixApiProvider is built
    // only on the first Lazy.get(), and DoubleCheck then returns that same instance on later
    // calls.
    return newInstance(sessionRepositoryProvider.get(), DoubleCheck.lazy(apiProvider));
  }

  public static DorsarixAuthEvents_Factory create(
      Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixApiProvider> apiProvider) {
    return new DorsarixAuthEvents_Factory(sessionRepositoryProvider, apiProvider);
  }

  public static DorsarixAuthEvents newInstance(DorsarixSessionRepository sessionRepository,
      Lazy<DorsarixApiProvider> apiProvider) {
    return new DorsarixAuthEvents(sessionRepository, apiProvider);
  }
}

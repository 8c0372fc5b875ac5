/*
 * Builds DorsarixUnauthorizedInterceptor objects by resolving the session repository first and the
 * auth events object second, then passing both to the constructor through newInstance(). Nothing
 * is created until get() runs, because the factory only stores the two providers.
 */
package com.dorsarix.app.dorsarix.data;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Wires DorsarixUnauthorizedInterceptor to the session repository and DorsarixAuthEvents.
 */
public final class DorsarixUnauthorizedInterceptor_Factory implements Factory<DorsarixUnauthorizedInterceptor> {
  private final Provider<DorsarixSessionRepository> sessionRepositoryProvider;

  private final Provider<DorsarixAuthEvents> authEventsProvider;

  public DorsarixUnauthorizedInterceptor_Factory(
      Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixAuthEvents> authEventsProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.authEventsProvider = authEventsProvider;
  }

  @Override
  public DorsarixUnauthorizedInterceptor get() {
    // The repository is resolved before the auth events, which matters only if either provider
    // does work when it is called.
    return newInstance(sessionRepositoryProvider.get(), authEventsProvider.get());
  }

  public static DorsarixUnauthorizedInterceptor_Factory create(
      Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixAuthEvents> authEventsProvider) {
    return new DorsarixUnauthorizedInterceptor_Factory(sessionRepositoryProvider, authEventsProvider);
  }

  public static DorsarixUnauthorizedInterceptor newInstance(
      DorsarixSessionRepository sessionRepository, DorsarixAuthEvents authEvents) {
    return new DorsarixUnauthorizedInterceptor(sessionRepository, authEvents);
  }
}

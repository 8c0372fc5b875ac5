package com.dorsarix.app.dorsarix.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The only dependency is a Context. Each get() hands the provider's current Context straight to
 * the DorsarixSessionRepository constructor.
 */
public final class DorsarixSessionRepository_Factory implements Factory<DorsarixSessionRepository> {
  private final Provider<Context> contextProvider;

  public DorsarixSessionRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DorsarixSessionRepository get() {
    return newInstance(contextProvider.get());
  }

  public static DorsarixSessionRepository_Factory create(Provider<Context> contextProvider) {
    return new DorsarixSessionRepository_Factory(contextProvider);
  }

  public static DorsarixSessionRepository newInstance(Context context) {
    return new DorsarixSessionRepository(context);
  }
}

/*
 * Creates DorsarixFcmManager objects from a Context, the session repository and the API provider.
 * The constructor and create() only store the three providers, and get() resolves them in that
 * order and hands the results to newInstance(), which runs the DorsarixFcmManager constructor.
 * get() builds a new object on every call, so any reuse of a single manager has to come from how
 * this factory's results are held elsewhere.
 */
package com.dorsarix.app.dorsarix.push;

import android.content.Context;

import com.dorsarix.app.dorsarix.data.DorsarixApiProvider;
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds DorsarixFcmManager from a Context, the session repository and the API provider.
 * DorsarixDeviceService_Factory takes a DorsarixFcmManager provider, so this sits beneath it.
 */
public final class DorsarixFcmManager_Factory implements Factory<DorsarixFcmManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DorsarixSessionRepository> sessionRepositoryProvider;

  private final Provider<DorsarixApiProvider> apiProvider;

  public DorsarixFcmManager_Factory(Provider<Context> contextProvider,
      Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixApiProvider> apiProvider) {
    this.contextProvider = contextProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public DorsarixFcmManager get() {
    return newInstance(contextProvider.get(), sessionRepositoryProvider.get(), apiProvider.get());
  }

  public static DorsarixFcmManager_Factory create(Provider<Context> contextProvider,
      Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixApiProvider> apiProvider) {
    return new DorsarixFcmManager_Factory(contextProvider, sessionRepositoryProvider, apiProvider);
  }

  /**
   * Lets code that already has the three values build a manager without going through any
   * provider.
   */
  public static DorsarixFcmManager newInstance(Context context,
      DorsarixSessionRepository sessionRepository, DorsarixApiProvider apiProvider) {
    return new DorsarixFcmManager(context, sessionRepository, apiProvider);
  }
}

/*
 * Constructs DorsarixDeviceService objects for Dagger from seven dependencies: a Context, the
 * session repository, the API provider, the app update manager, the FCM manager, Moshi and the
 * marketplace token repository. create() and the constructor only store providers, and get() pulls
 * one value from each and forwards them to newInstance(). newInstance() is the single place that
 * calls the service constructor. Callers that already hold the seven values can use newInstance()
 * directly and skip the providers.
 */
package com.dorsarix.app.dorsarix.data;

import android.content.Context;

import com.dorsarix.app.marketplace.wb.data.WbTokenRepository;
import com.dorsarix.app.dorsarix.push.DorsarixFcmManager;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a DorsarixDeviceService from seven providers. The factory keeps only the providers, so
 * every get() returns whatever the providers and the constructor produce at that moment.
 */
public final class DorsarixDeviceService_Factory implements Factory<DorsarixDeviceService> {
  private final Provider<Context> contextProvider;

  private final Provider<DorsarixSessionRepository> sessionRepositoryProvider;

  private final Provider<DorsarixApiProvider> apiProvider;

  private final Provider<DorsarixAppUpdateManager> appUpdateManagerProvider;

  private final Provider<DorsarixFcmManager> fcmManagerProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * This is the one dependency drawn from the marketplace packages instead of the dorsarix ones.
   */
  private final Provider<WbTokenRepository> wbTokenRepositoryProvider;

  /**
   * Stores the providers without calling any of them, so no dependency is built and no provider
   * failure surfaces until get() runs.
   */
  public DorsarixDeviceService_Factory(Provider<Context> contextProvider,
      Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixApiProvider> apiProvider,
      Provider<DorsarixAppUpdateManager> appUpdateManagerProvider,
      Provider<DorsarixFcmManager> fcmManagerProvider, Provider<Moshi> moshiProvider,
      Provider<WbTokenRepository> wbTokenRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.apiProvider = apiProvider;
    this.appUpdateManagerProvider = appUpdateManagerProvider;
    this.fcmManagerProvider = fcmManagerProvider;
    this.moshiProvider = moshiProvider;
    this.wbTokenRepositoryProvider = wbTokenRepositoryProvider;
  }

  @Override
  public DorsarixDeviceService get() {
    // Providers are resolved in constructor order, from context to token repository. Arguments are
    // passed by position, so this order must match the DorsarixDeviceService constructor.
    return newInstance(contextProvider.get(), sessionRepositoryProvider.get(), apiProvider.get(), appUpdateManagerProvider.get(), fcmManagerProvider.get(), moshiProvider.get(), wbTokenRepositoryProvider.get());
  }

  /**
   * Each parameter has a distinct type, so passing the providers in the wrong order fails to
   * compile rather than wiring the wrong dependency.
   */
  public static DorsarixDeviceService_Factory create(Provider<Context> contextProvider,
      Provider<DorsarixSessionRepository> sessionRepositoryProvider,
      Provider<DorsarixApiProvider> apiProvider,
      Provider<DorsarixAppUpdateManager> appUpdateManagerProvider,
      Provider<DorsarixFcmManager> fcmManagerProvider, Provider<Moshi> moshiProvider,
      Provider<WbTokenRepository> wbTokenRepositoryProvider) {
    return new DorsarixDeviceService_Factory(contextProvider, sessionRepositoryProvider, apiProvider, appUpdateManagerProvider, fcmManagerProvider, moshiProvider, wbTokenRepositoryProvider);
  }

  /**
   * Both get() and outside callers end here, so any change to the service constructor's parameters
   * must be matched here and in the seven-parameter signatures above.
   */
  public static DorsarixDeviceService newInstance(Context context,
      DorsarixSessionRepository sessionRepository, DorsarixApiProvider apiProvider,
      DorsarixAppUpdateManager appUpdateManager, DorsarixFcmManager fcmManager, Moshi moshi,
      WbTokenRepository wbTokenRepository) {
    return new DorsarixDeviceService(context, sessionRepository, apiProvider, appUpdateManager, fcmManager, moshi, wbTokenRepository);
  }
}

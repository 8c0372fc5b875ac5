/*
 * Builds SplashViewModel instances for Dagger. The factory keeps providers for the device service
 * and the startup sync. get() takes one value from each and passes both to newInstance, which
 * calls the constructor. create() wraps the given providers, while newInstance lets callers build
 * with values they already have.
 */
package com.dorsarix.app.ui;

import com.dorsarix.app.dorsarix.data.AppStartupDataSync;
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider;

  private final Provider<AppStartupDataSync> appStartupDataSyncProvider;

  public SplashViewModel_Factory(Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider,
      Provider<AppStartupDataSync> appStartupDataSyncProvider) {
    this.dorsarixDeviceServiceProvider = dorsarixDeviceServiceProvider;
    this.appStartupDataSyncProvider = appStartupDataSyncProvider;
  }

  @Override
  public SplashViewModel get() {
    // The argument order must match SplashViewModel's constructor, with the device service first
    // and the startup sync second.
    return newInstance(dorsarixDeviceServiceProvider.get(), appStartupDataSyncProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider,
      Provider<AppStartupDataSync> appStartupDataSyncProvider) {
    return new SplashViewModel_Factory(dorsarixDeviceServiceProvider, appStartupDataSyncProvider);
  }

  public static SplashViewModel newInstance(DorsarixDeviceService dorsarixDeviceService,
      AppStartupDataSync appStartupDataSync) {
    return new SplashViewModel(dorsarixDeviceService, appStartupDataSync);
  }
}

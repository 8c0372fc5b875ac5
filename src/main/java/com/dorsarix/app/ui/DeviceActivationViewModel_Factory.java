/*
 * Builds DeviceActivationViewModel objects from a device service and an AppStartupDataSync. get()
 * resolves the device service provider first and the startup sync provider second, then passes
 * both to newInstance(), which calls the view model's constructor. Each get() yields a new view
 * model, because the factory keeps only the two providers.
 */
package com.dorsarix.app.ui;

import com.dorsarix.app.dorsarix.data.AppStartupDataSync;
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceActivationViewModel_Factory implements Factory<DeviceActivationViewModel> {
  private final Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider;

  private final Provider<AppStartupDataSync> appStartupDataSyncProvider;

  public DeviceActivationViewModel_Factory(Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider,
      Provider<AppStartupDataSync> appStartupDataSyncProvider) {
    this.dorsarixDeviceServiceProvider = dorsarixDeviceServiceProvider;
    this.appStartupDataSyncProvider = appStartupDataSyncProvider;
  }

  @Override
  public DeviceActivationViewModel get() {
    return newInstance(dorsarixDeviceServiceProvider.get(), appStartupDataSyncProvider.get());
  }

  public static DeviceActivationViewModel_Factory create(
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider,
      Provider<AppStartupDataSync> appStartupDataSyncProvider) {
    return new DeviceActivationViewModel_Factory(dorsarixDeviceServiceProvider, appStartupDataSyncProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies; get() also ends
   * here.
   */
  public static DeviceActivationViewModel newInstance(DorsarixDeviceService dorsarixDeviceService,
      AppStartupDataSync appStartupDataSync) {
    return new DeviceActivationViewModel(dorsarixDeviceService, appStartupDataSync);
  }
}

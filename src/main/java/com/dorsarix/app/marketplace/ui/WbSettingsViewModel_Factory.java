/*
 * Builds WbSettingsViewModel instances for Dagger from six providers. Three cover the Wb token,
 * order and API dependencies, and three cover the Dorsarix session, device service and API. The
 * constructor and create only store the providers. get asks each provider for an instance and
 * passes all six to newInstance, which calls the view model constructor. newInstance can also take
 * ready dependencies directly.
 */
package com.dorsarix.app.marketplace.ui;

import com.dorsarix.app.marketplace.wb.data.WbApiProvider;
import com.dorsarix.app.marketplace.wb.data.WbOrderRepository;
import com.dorsarix.app.marketplace.wb.data.WbTokenRepository;
import com.dorsarix.app.dorsarix.data.DorsarixApiProvider;
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService;
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class WbSettingsViewModel_Factory implements Factory<WbSettingsViewModel> {
  // Like every field here, this is set once in the constructor and never reassigned.
  private final Provider<WbTokenRepository> tokenRepositoryProvider;

  private final Provider<WbOrderRepository> orderRepositoryProvider;

  // Supplies the WbApiProvider. This is a different binding from dorsarixApiProvider below, which
  // supplies DorsarixApiProvider.
  private final Provider<WbApiProvider> apiProvider;

  // Supplies the same DorsarixSessionRepository type that other factories and
  // MarketplaceChooseFragment_MembersInjector in this package receive. Whether they share one
  // instance depends on this provider's scope.
  private final Provider<DorsarixSessionRepository> dorsarixSessionProvider;

  // Supplies the device service, requested again on each get call.
  private final Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider;

  private final Provider<DorsarixApiProvider> dorsarixApiProvider;

  public WbSettingsViewModel_Factory(Provider<WbTokenRepository> tokenRepositoryProvider,
      Provider<WbOrderRepository> orderRepositoryProvider, Provider<WbApiProvider> apiProvider,
      Provider<DorsarixSessionRepository> dorsarixSessionProvider,
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider,
      Provider<DorsarixApiProvider> dorsarixApiProvider) {
    // The providers are stored without being called, so no dependency is created until get runs.
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.apiProvider = apiProvider;
    this.dorsarixSessionProvider = dorsarixSessionProvider;
    this.dorsarixDeviceServiceProvider = dorsarixDeviceServiceProvider;
    this.dorsarixApiProvider = dorsarixApiProvider;
  }

  @Override
  public WbSettingsViewModel get() {
    // The order must match the WbSettingsViewModel constructor: token repository, order
    // repository, Wb API, session, device service, then Dorsarix API. All six types differ, so a
    // misordered call does not compile.
    return newInstance(tokenRepositoryProvider.get(), orderRepositoryProvider.get(), apiProvider.get(), dorsarixSessionProvider.get(), dorsarixDeviceServiceProvider.get(), dorsarixApiProvider.get());
  }

  // Static route that does the same as the constructor, taking the six providers in the same
  // order.
  public static WbSettingsViewModel_Factory create(
      Provider<WbTokenRepository> tokenRepositoryProvider,
      Provider<WbOrderRepository> orderRepositoryProvider, Provider<WbApiProvider> apiProvider,
      Provider<DorsarixSessionRepository> dorsarixSessionProvider,
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider,
      Provider<DorsarixApiProvider> dorsarixApiProvider) {
    return new WbSettingsViewModel_Factory(tokenRepositoryProvider, orderRepositoryProvider, apiProvider, dorsarixSessionProvider, dorsarixDeviceServiceProvider, dorsarixApiProvider);
  }

  // Skips the providers: the caller passes ready instances in the constructor's order, and each
  // call returns a new view model.
  public static WbSettingsViewModel newInstance(WbTokenRepository tokenRepository,
      WbOrderRepository orderRepository, WbApiProvider apiProvider,
      DorsarixSessionRepository dorsarixSession, DorsarixDeviceService dorsarixDeviceService,
      DorsarixApiProvider dorsarixApiProvider) {
    return new WbSettingsViewModel(tokenRepository, orderRepository, apiProvider, dorsarixSession, dorsarixDeviceService, dorsarixApiProvider);
  }
}

/*
 * Builds WbSupplyPickerViewModel instances for Dagger. The factory stores providers for an order
 * repository, a token repository and a session repository. get takes one of each and passes them
 * to newInstance in that order, which calls the view model constructor. create is the static route
 * to the constructor. newInstance can be called with ready dependencies instead of providers.
 */
package com.dorsarix.app.marketplace.ui;

import com.dorsarix.app.marketplace.wb.data.WbOrderRepository;
import com.dorsarix.app.marketplace.wb.data.WbTokenRepository;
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
public final class WbSupplyPickerViewModel_Factory implements Factory<WbSupplyPickerViewModel> {
  private final Provider<WbOrderRepository> orderRepositoryProvider;

  private final Provider<WbTokenRepository> tokenRepositoryProvider;

  private final Provider<DorsarixSessionRepository> dorsarixSessionProvider;

  public WbSupplyPickerViewModel_Factory(Provider<WbOrderRepository> orderRepositoryProvider,
      Provider<WbTokenRepository> tokenRepositoryProvider,
      Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    // The providers are only stored here; nothing is created until get is called.
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.dorsarixSessionProvider = dorsarixSessionProvider;
  }

  @Override
  public WbSupplyPickerViewModel get() {
    // Each call makes a new view model and asks all three providers again. This factory caches
    // nothing, so any sharing comes from the providers' scopes.
    return newInstance(orderRepositoryProvider.get(), tokenRepositoryProvider.get(), dorsarixSessionProvider.get());
  }

  public static WbSupplyPickerViewModel_Factory create(
      Provider<WbOrderRepository> orderRepositoryProvider,
      Provider<WbTokenRepository> tokenRepositoryProvider,
      Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    return new WbSupplyPickerViewModel_Factory(orderRepositoryProvider, tokenRepositoryProvider, dorsarixSessionProvider);
  }

  // Argument order follows the constructor: order repository, token repository, then session
  // repository.
  public static WbSupplyPickerViewModel newInstance(WbOrderRepository orderRepository,
      WbTokenRepository tokenRepository, DorsarixSessionRepository dorsarixSession) {
    return new WbSupplyPickerViewModel(orderRepository, tokenRepository, dorsarixSession);
  }
}

/*
 * Builds MarketplaceHubViewModel instances for Dagger. The factory stores three providers. Each
 * get call takes an order repository, a token repository and a session repository from them, in
 * that order, and passes them to newInstance, which calls the view model constructor. create
 * builds the factory the same way the constructor does. newInstance can also be called with ready
 * dependencies, without going through the providers.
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
public final class MarketplaceHubViewModel_Factory implements Factory<MarketplaceHubViewModel> {
  private final Provider<WbOrderRepository> orderRepositoryProvider;

  private final Provider<WbTokenRepository> tokenRepositoryProvider;

  private final Provider<DorsarixSessionRepository> dorsarixSessionProvider;

  public MarketplaceHubViewModel_Factory(Provider<WbOrderRepository> orderRepositoryProvider,
      Provider<WbTokenRepository> tokenRepositoryProvider,
      Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    // The providers are only stored here; no dependency is created until get runs.
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.dorsarixSessionProvider = dorsarixSessionProvider;
  }

  @Override
  public MarketplaceHubViewModel get() {
    // Each call makes a new view model and asks all three providers again. Nothing is cached in
    // this factory, so any sharing comes from the providers' own scoping.
    return newInstance(orderRepositoryProvider.get(), tokenRepositoryProvider.get(), dorsarixSessionProvider.get());
  }

  public static MarketplaceHubViewModel_Factory create(
      Provider<WbOrderRepository> orderRepositoryProvider,
      Provider<WbTokenRepository> tokenRepositoryProvider,
      Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    return new MarketplaceHubViewModel_Factory(orderRepositoryProvider, tokenRepositoryProvider, dorsarixSessionProvider);
  }

  public static MarketplaceHubViewModel newInstance(WbOrderRepository orderRepository,
      WbTokenRepository tokenRepository, DorsarixSessionRepository dorsarixSession) {
    return new MarketplaceHubViewModel(orderRepository, tokenRepository, dorsarixSession);
  }
}

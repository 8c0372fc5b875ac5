/*
 * Builds WbAssemblyViewModel instances for Dagger from one WbOrderRepository provider. get takes a
 * repository from it and passes it to newInstance, which calls the constructor.
 */
package com.dorsarix.app.marketplace.ui;

import com.dorsarix.app.marketplace.wb.data.WbOrderRepository;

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
public final class WbAssemblyViewModel_Factory implements Factory<WbAssemblyViewModel> {
  private final Provider<WbOrderRepository> orderRepositoryProvider;

  public WbAssemblyViewModel_Factory(Provider<WbOrderRepository> orderRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public WbAssemblyViewModel get() {
    // Makes a new view model on each call. The repository is requested each time, so whether it is
    // shared depends on the provider's scope.
    return newInstance(orderRepositoryProvider.get());
  }

  public static WbAssemblyViewModel_Factory create(
      Provider<WbOrderRepository> orderRepositoryProvider) {
    return new WbAssemblyViewModel_Factory(orderRepositoryProvider);
  }

  public static WbAssemblyViewModel newInstance(WbOrderRepository orderRepository) {
    return new WbAssemblyViewModel(orderRepository);
  }
}

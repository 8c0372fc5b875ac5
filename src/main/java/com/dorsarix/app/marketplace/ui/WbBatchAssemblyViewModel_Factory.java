/*
 * Builds WbBatchAssemblyViewModel instances for Dagger. get takes an order repository and a device
 * event reporter from the two stored providers and passes them to newInstance, which calls the
 * constructor in that order. create does the same as the constructor, and newInstance lets callers
 * pass both dependencies directly.
 */
package com.dorsarix.app.marketplace.ui;

import com.dorsarix.app.marketplace.wb.data.WbOrderRepository;
import com.dorsarix.app.dorsarix.data.DeviceEventReporter;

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
public final class WbBatchAssemblyViewModel_Factory implements Factory<WbBatchAssemblyViewModel> {
  private final Provider<WbOrderRepository> orderRepositoryProvider;

  private final Provider<DeviceEventReporter> deviceEventReporterProvider;

  public WbBatchAssemblyViewModel_Factory(Provider<WbOrderRepository> orderRepositoryProvider,
      Provider<DeviceEventReporter> deviceEventReporterProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.deviceEventReporterProvider = deviceEventReporterProvider;
  }

  @Override
  public WbBatchAssemblyViewModel get() {
    // Both providers are asked on every call, and each call returns a new view model. The factory
    // keeps no instance.
    return newInstance(orderRepositoryProvider.get(), deviceEventReporterProvider.get());
  }

  public static WbBatchAssemblyViewModel_Factory create(
      Provider<WbOrderRepository> orderRepositoryProvider,
      Provider<DeviceEventReporter> deviceEventReporterProvider) {
    return new WbBatchAssemblyViewModel_Factory(orderRepositoryProvider, deviceEventReporterProvider);
  }

  public static WbBatchAssemblyViewModel newInstance(WbOrderRepository orderRepository,
      DeviceEventReporter deviceEventReporter) {
    return new WbBatchAssemblyViewModel(orderRepository, deviceEventReporter);
  }
}

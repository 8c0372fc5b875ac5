/*
 * Builds CollectionScanViewModel objects from two providers, a CollectionRepository and a
 * DeviceEventReporter. create only stores the providers. get resolves both and hands them to
 * newInstance, which calls the constructor.
 */
package com.dorsarix.app.collection.ui;

import com.dorsarix.app.collection.data.CollectionRepository;
import com.dorsarix.app.dorsarix.data.DeviceEventReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionScanViewModel_Factory implements Factory<CollectionScanViewModel> {
  private final Provider<CollectionRepository> repositoryProvider;

  /**
   * Like repositoryProvider, this is read only in get, never in the constructor or create.
   */
  private final Provider<DeviceEventReporter> deviceEventReporterProvider;

  public CollectionScanViewModel_Factory(Provider<CollectionRepository> repositoryProvider,
      Provider<DeviceEventReporter> deviceEventReporterProvider) {
    this.repositoryProvider = repositoryProvider;
    this.deviceEventReporterProvider = deviceEventReporterProvider;
  }

  @Override
  public CollectionScanViewModel get() {
    // Resolves the repository before the reporter, and does so on every call, so each call yields
    // a new view model. Whether the dependencies are shared depends on how their providers are
    // scoped.
    return newInstance(repositoryProvider.get(), deviceEventReporterProvider.get());
  }

  public static CollectionScanViewModel_Factory create(
      Provider<CollectionRepository> repositoryProvider,
      Provider<DeviceEventReporter> deviceEventReporterProvider) {
    return new CollectionScanViewModel_Factory(repositoryProvider, deviceEventReporterProvider);
  }

  /**
   * The argument order, repository and then reporter, matches the constructor's order; swapping
   * them would not compile, because the types differ.
   */
  public static CollectionScanViewModel newInstance(CollectionRepository repository,
      DeviceEventReporter deviceEventReporter) {
    return new CollectionScanViewModel(repository, deviceEventReporter);
  }
}

/*
 * Builds WbOrderDetailViewModel instances for Dagger. get takes an order repository and a product
 * image cache from the stored providers and passes them to newInstance, which calls the
 * constructor with them in that order. create is a static route to the constructor. newInstance
 * accepts ready dependencies without the providers.
 */
package com.dorsarix.app.marketplace.ui;

import com.dorsarix.app.marketplace.wb.data.WbOrderRepository;
import com.dorsarix.app.marketplace.wb.data.WbProductImageCache;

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
public final class WbOrderDetailViewModel_Factory implements Factory<WbOrderDetailViewModel> {
  private final Provider<WbOrderRepository> orderRepositoryProvider;

  private final Provider<WbProductImageCache> productImageCacheProvider;

  public WbOrderDetailViewModel_Factory(Provider<WbOrderRepository> orderRepositoryProvider,
      Provider<WbProductImageCache> productImageCacheProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.productImageCacheProvider = productImageCacheProvider;
  }

  @Override
  public WbOrderDetailViewModel get() {
    // Makes a new view model per call. Whether the image cache is shared across view models
    // depends on how its provider is scoped.
    return newInstance(orderRepositoryProvider.get(), productImageCacheProvider.get());
  }

  public static WbOrderDetailViewModel_Factory create(
      Provider<WbOrderRepository> orderRepositoryProvider,
      Provider<WbProductImageCache> productImageCacheProvider) {
    return new WbOrderDetailViewModel_Factory(orderRepositoryProvider, productImageCacheProvider);
  }

  public static WbOrderDetailViewModel newInstance(WbOrderRepository orderRepository,
      WbProductImageCache productImageCache) {
    return new WbOrderDetailViewModel(orderRepository, productImageCache);
  }
}

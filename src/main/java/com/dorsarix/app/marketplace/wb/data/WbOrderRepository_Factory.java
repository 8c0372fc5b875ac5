/*
 * Assembles WbOrderRepository for Dagger from fifteen dependencies: the Android context, the Wb
 * API provider and token repository, the order and supply DAOs, the request throttler and product
 * card resolver, four Dorsarix services, the device event reporter and three caches. The
 * constructor and create only store providers. Nothing is resolved until get runs, which pulls one
 * instance from each provider in constructor order and hands them to newInstance.
 */
package com.dorsarix.app.marketplace.wb.data;

import android.content.Context;

import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao;
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao;
import com.dorsarix.app.dorsarix.data.DeviceEventReporter;
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents;
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService;
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WbOrderRepository_Factory implements Factory<WbOrderRepository> {
  /**
   * Fields hold providers rather than resolved objects, so each get call asks the providers afresh
   * and their own bindings decide whether instances are shared.
   */
  private final Provider<Context> contextProvider;

  /**
   * When WbApiProvider is built through WbApiProvider_Factory, resolving this provider in turn
   * resolves a token repository, an OkHttp client and Moshi, separately from the
   * tokenRepositoryProvider field below.
   */
  private final Provider<WbApiProvider> apiProvider;

  private final Provider<WbOrderDao> orderDaoProvider;

  private final Provider<WbSupplyDao> supplyDaoProvider;

  private final Provider<WbTokenRepository> tokenRepositoryProvider;

  /**
   * WbProductCardResolver_Factory also takes a WbRequestThrottler provider, so the resolver and
   * this repository each get a throttler from their own provider.
   */
  private final Provider<WbRequestThrottler> throttlerProvider;

  private final Provider<WbProductCardResolver> productCardResolverProvider;

  private final Provider<DorsarixSessionRepository> dorsarixSessionProvider;

  private final Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider;

  private final Provider<DorsarixWbOrderSync> dorsarixWbOrderSyncProvider;

  private final Provider<DorsarixAuthEvents> dorsarixAuthEventsProvider;

  private final Provider<DeviceEventReporter> deviceEventReporterProvider;

  /**
   * The three cache providers come last in the argument list. Per their factories,
   * WbProductCardCache and WbSupplyScreenCache need no arguments, and WbProductImageCache needs
   * only a Context.
   */
  private final Provider<WbProductCardCache> productCardCacheProvider;

  private final Provider<WbProductImageCache> productImageCacheProvider;

  private final Provider<WbSupplyScreenCache> supplyScreenCacheProvider;

  /**
   * Only assigns the fields and neither calls nor checks any provider, so a provider that fails
   * shows its failure only when get runs.
   */
  public WbOrderRepository_Factory(Provider<Context> contextProvider,
      Provider<WbApiProvider> apiProvider, Provider<WbOrderDao> orderDaoProvider,
      Provider<WbSupplyDao> supplyDaoProvider, Provider<WbTokenRepository> tokenRepositoryProvider,
      Provider<WbRequestThrottler> throttlerProvider,
      Provider<WbProductCardResolver> productCardResolverProvider,
      Provider<DorsarixSessionRepository> dorsarixSessionProvider,
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider,
      Provider<DorsarixWbOrderSync> dorsarixWbOrderSyncProvider,
      Provider<DorsarixAuthEvents> dorsarixAuthEventsProvider,
      Provider<DeviceEventReporter> deviceEventReporterProvider,
      Provider<WbProductCardCache> productCardCacheProvider,
      Provider<WbProductImageCache> productImageCacheProvider,
      Provider<WbSupplyScreenCache> supplyScreenCacheProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.orderDaoProvider = orderDaoProvider;
    this.supplyDaoProvider = supplyDaoProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.throttlerProvider = throttlerProvider;
    this.productCardResolverProvider = productCardResolverProvider;
    this.dorsarixSessionProvider = dorsarixSessionProvider;
    this.dorsarixDeviceServiceProvider = dorsarixDeviceServiceProvider;
    this.dorsarixWbOrderSyncProvider = dorsarixWbOrderSyncProvider;
    this.dorsarixAuthEventsProvider = dorsarixAuthEventsProvider;
    this.deviceEventReporterProvider = deviceEventReporterProvider;
    this.productCardCacheProvider = productCardCacheProvider;
    this.productImageCacheProvider = productImageCacheProvider;
    this.supplyScreenCacheProvider = supplyScreenCacheProvider;
  }

  @Override
  public WbOrderRepository get() {
    // Java evaluates these arguments left to right, so providers are asked in declaration order.
    // If one throws, the repository is not built and the providers after it are never called.
    return newInstance(contextProvider.get(), apiProvider.get(), orderDaoProvider.get(), supplyDaoProvider.get(), tokenRepositoryProvider.get(), throttlerProvider.get(), productCardResolverProvider.get(), dorsarixSessionProvider.get(), dorsarixDeviceServiceProvider.get(), dorsarixWbOrderSyncProvider.get(), dorsarixAuthEventsProvider.get(), deviceEventReporterProvider.get(), productCardCacheProvider.get(), productImageCacheProvider.get(), supplyScreenCacheProvider.get());
  }

  /**
   * Takes the same parameters as the constructor. The caller keeps the returned factory and calls
   * get whenever it needs a WbOrderRepository.
   */
  public static WbOrderRepository_Factory create(Provider<Context> contextProvider,
      Provider<WbApiProvider> apiProvider, Provider<WbOrderDao> orderDaoProvider,
      Provider<WbSupplyDao> supplyDaoProvider, Provider<WbTokenRepository> tokenRepositoryProvider,
      Provider<WbRequestThrottler> throttlerProvider,
      Provider<WbProductCardResolver> productCardResolverProvider,
      Provider<DorsarixSessionRepository> dorsarixSessionProvider,
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider,
      Provider<DorsarixWbOrderSync> dorsarixWbOrderSyncProvider,
      Provider<DorsarixAuthEvents> dorsarixAuthEventsProvider,
      Provider<DeviceEventReporter> deviceEventReporterProvider,
      Provider<WbProductCardCache> productCardCacheProvider,
      Provider<WbProductImageCache> productImageCacheProvider,
      Provider<WbSupplyScreenCache> supplyScreenCacheProvider) {
    return new WbOrderRepository_Factory(contextProvider, apiProvider, orderDaoProvider, supplyDaoProvider, tokenRepositoryProvider, throttlerProvider, productCardResolverProvider, dorsarixSessionProvider, dorsarixDeviceServiceProvider, dorsarixWbOrderSyncProvider, dorsarixAuthEventsProvider, deviceEventReporterProvider, productCardCacheProvider, productImageCacheProvider, supplyScreenCacheProvider);
  }

  /**
   * Takes dependencies that are already resolved, in WbOrderRepository constructor order. Each
   * parameter has its own type, so reordering that constructor needs matching changes here, in
   * get, in the constructor and in create.
   */
  public static WbOrderRepository newInstance(Context context, WbApiProvider api,
      WbOrderDao orderDao, WbSupplyDao supplyDao, WbTokenRepository tokenRepository,
      WbRequestThrottler throttler, WbProductCardResolver productCardResolver,
      DorsarixSessionRepository dorsarixSession, DorsarixDeviceService dorsarixDeviceService,
      DorsarixWbOrderSync dorsarixWbOrderSync, DorsarixAuthEvents dorsarixAuthEvents,
      DeviceEventReporter deviceEventReporter, WbProductCardCache productCardCache,
      WbProductImageCache productImageCache, WbSupplyScreenCache supplyScreenCache) {
    return new WbOrderRepository(context, api, orderDao, supplyDao, tokenRepository, throttler, productCardResolver, dorsarixSession, dorsarixDeviceService, dorsarixWbOrderSync, dorsarixAuthEvents, deviceEventReporter, productCardCache, productImageCache, supplyScreenCache);
  }
}

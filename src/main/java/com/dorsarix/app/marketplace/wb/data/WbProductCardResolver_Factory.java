/*
 * Builds WbProductCardResolver for Dagger from a WbApiProvider and a WbRequestThrottler. The
 * constructor stores both providers, and get resolves the API provider first and the throttler
 * second. newInstance then passes them straight to the resolver's constructor.
 */
package com.dorsarix.app.marketplace.wb.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WbProductCardResolver_Factory implements Factory<WbProductCardResolver> {
  private final Provider<WbApiProvider> apiProvider;

  private final Provider<WbRequestThrottler> throttlerProvider;

  public WbProductCardResolver_Factory(Provider<WbApiProvider> apiProvider,
      Provider<WbRequestThrottler> throttlerProvider) {
    this.apiProvider = apiProvider;
    this.throttlerProvider = throttlerProvider;
  }

  /**
   * Nothing is cached here, so every call yields a new resolver built from freshly requested
   * dependencies.
   */
  @Override
  public WbProductCardResolver get() {
    return newInstance(apiProvider.get(), throttlerProvider.get());
  }

  public static WbProductCardResolver_Factory create(Provider<WbApiProvider> apiProvider,
      Provider<WbRequestThrottler> throttlerProvider) {
    return new WbProductCardResolver_Factory(apiProvider, throttlerProvider);
  }

  public static WbProductCardResolver newInstance(WbApiProvider apiProvider,
      WbRequestThrottler throttler) {
    return new WbProductCardResolver(apiProvider, throttler);
  }
}

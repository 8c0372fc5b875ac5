/*
 * Creates WbProductImageCache from an Android Context for Dagger. The constructor only stores the
 * Context provider, which is asked for a Context when get runs. Each call then builds a new cache
 * through newInstance.
 */
package com.dorsarix.app.marketplace.wb.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WbProductImageCache_Factory implements Factory<WbProductImageCache> {
  private final Provider<Context> contextProvider;

  public WbProductImageCache_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WbProductImageCache get() {
    return newInstance(contextProvider.get());
  }

  public static WbProductImageCache_Factory create(Provider<Context> contextProvider) {
    return new WbProductImageCache_Factory(contextProvider);
  }

  public static WbProductImageCache newInstance(Context context) {
    return new WbProductImageCache(context);
  }
}

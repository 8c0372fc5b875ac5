/*
 * Supplies WbProductCardCache, which takes no dependencies. get builds a new cache on every call
 * through newInstance, while create returns the single factory that InstanceHolder creates on
 * first use.
 */
package com.dorsarix.app.marketplace.wb.data;

import dagger.internal.Factory;

public final class WbProductCardCache_Factory implements Factory<WbProductCardCache> {
  @Override
  public WbProductCardCache get() {
    return newInstance();
  }

  public static WbProductCardCache_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WbProductCardCache newInstance() {
    return new WbProductCardCache();
  }

  private static final class InstanceHolder {
    private static final WbProductCardCache_Factory INSTANCE = new WbProductCardCache_Factory();
  }
}

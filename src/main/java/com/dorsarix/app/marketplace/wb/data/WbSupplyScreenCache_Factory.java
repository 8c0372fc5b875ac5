/*
 * Supplies WbSupplyScreenCache without any dependencies. Each get call constructs a new cache
 * through newInstance, and create always returns the one factory held lazily by InstanceHolder.
 */
package com.dorsarix.app.marketplace.wb.data;

import dagger.internal.Factory;

public final class WbSupplyScreenCache_Factory implements Factory<WbSupplyScreenCache> {
  @Override
  public WbSupplyScreenCache get() {
    return newInstance();
  }

  public static WbSupplyScreenCache_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WbSupplyScreenCache newInstance() {
    return new WbSupplyScreenCache();
  }

  private static final class InstanceHolder {
    private static final WbSupplyScreenCache_Factory INSTANCE = new WbSupplyScreenCache_Factory();
  }
}

/*
 * Supplies WbRequestThrottler, which has no dependencies. get builds a new throttler on every call
 * through newInstance, and create returns the single factory that InstanceHolder creates on first
 * use.
 */
package com.dorsarix.app.marketplace.wb.data;

import dagger.internal.Factory;

public final class WbRequestThrottler_Factory implements Factory<WbRequestThrottler> {
  @Override
  public WbRequestThrottler get() {
    return newInstance();
  }

  public static WbRequestThrottler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WbRequestThrottler newInstance() {
    return new WbRequestThrottler();
  }

  private static final class InstanceHolder {
    private static final WbRequestThrottler_Factory INSTANCE = new WbRequestThrottler_Factory();
  }
}

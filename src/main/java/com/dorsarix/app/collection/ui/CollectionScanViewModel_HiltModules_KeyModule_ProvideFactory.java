/*
 * Hands out one shared factory whose get boxes the true returned by
 * CollectionScanViewModel_HiltModules.KeyModule.provide, for the boolean map entry.
 */
package com.dorsarix.app.collection.ui;

import dagger.internal.Factory;

public final class CollectionScanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CollectionScanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CollectionScanViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder is initialized once by the JVM, on first access from create, so all callers share
   * INSTANCE.
   */
  private static final class InstanceHolder {
    private static final CollectionScanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CollectionScanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

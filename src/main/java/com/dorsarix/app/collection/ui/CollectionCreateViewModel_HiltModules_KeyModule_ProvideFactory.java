/*
 * Supplies KeyModule's boolean map entry through one shared factory object; get boxes the true
 * that provide forwards from KeyModule.provide.
 */
package com.dorsarix.app.collection.ui;

import dagger.internal.Factory;

public final class CollectionCreateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CollectionCreateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CollectionCreateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, when create first reads INSTANCE, so every create call
   * returns the same factory.
   */
  private static final class InstanceHolder {
    private static final CollectionCreateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CollectionCreateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies the true marker registered for WbBatchAssemblyViewModel. Both get and the static
 * provide delegate to KeyModule.provide. With no state to keep, the factory is one shared instance
 * returned by create.
 */
package com.dorsarix.app.marketplace.ui;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class WbBatchAssemblyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WbBatchAssemblyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WbBatchAssemblyViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class puts off building INSTANCE until create first reads it.
  private static final class InstanceHolder {
    private static final WbBatchAssemblyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WbBatchAssemblyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

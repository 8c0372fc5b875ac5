/*
 * Supplies the true marker registered for WbAssemblyViewModel. get and provide both forward to
 * KeyModule.provide. The factory has no fields, so create returns one shared instance each time.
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
public final class WbAssemblyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WbAssemblyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WbAssemblyViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder builds INSTANCE only when create first reads it.
  private static final class InstanceHolder {
    private static final WbAssemblyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WbAssemblyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

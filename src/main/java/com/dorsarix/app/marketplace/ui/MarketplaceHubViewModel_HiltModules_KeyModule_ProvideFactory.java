/*
 * Supplies the true marker that KeyModule registers for MarketplaceHubViewModel. Both get and the
 * static provide delegate to KeyModule.provide. The factory holds no state, so create returns one
 * shared instance.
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
public final class MarketplaceHubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MarketplaceHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MarketplaceHubViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class puts off building INSTANCE until create first reads it.
  private static final class InstanceHolder {
    private static final MarketplaceHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MarketplaceHubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

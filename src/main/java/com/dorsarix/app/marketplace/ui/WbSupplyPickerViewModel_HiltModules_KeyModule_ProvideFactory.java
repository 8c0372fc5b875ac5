/*
 * Dagger factory for the boolean that KeyModule contributes. Both get and the static provide
 * delegate to KeyModule.provide, so every call yields true.
 */
package com.dorsarix.app.marketplace.ui;

import dagger.internal.Factory;

public final class WbSupplyPickerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WbSupplyPickerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WbSupplyPickerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class defers creating the single shared factory until create first reads
   * INSTANCE.
   */
  private static final class InstanceHolder {
    private static final WbSupplyPickerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WbSupplyPickerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

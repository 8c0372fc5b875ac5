/*
 * Exposes KeyModule.provide() as a Factory<Boolean>: get() boxes the constant true, and create()
 * returns one shared instance.
 */
package com.dorsarix.app.ui;

import dagger.internal.Factory;

public final class DeviceActivationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceActivationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeviceActivationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class loading defers creating INSTANCE until create() first reads it.
   */
  private static final class InstanceHolder {
    private static final DeviceActivationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceActivationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

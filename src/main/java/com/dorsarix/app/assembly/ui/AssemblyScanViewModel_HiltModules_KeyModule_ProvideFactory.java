/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. Both get and the static provide
 * delegate to it, so each returns true.
 */
package com.dorsarix.app.assembly.ui;

import dagger.internal.Factory;

public final class AssemblyScanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AssemblyScanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AssemblyScanViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This nested holder defers building the single shared instance until create first reads it,
   * relying on one-time class initialization.
   */
  private static final class InstanceHolder {
    private static final AssemblyScanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AssemblyScanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

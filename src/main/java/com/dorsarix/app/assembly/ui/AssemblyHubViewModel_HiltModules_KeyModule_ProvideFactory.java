/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. Both get and the static provide delegate
 * to it, so each returns true.
 */
package com.dorsarix.app.assembly.ui;

import dagger.internal.Factory;

public final class AssemblyHubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AssemblyHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AssemblyHubViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This nested holder delays building the single shared instance until create first reads it, and
   * JVM class initialization runs only once.
   */
  private static final class InstanceHolder {
    private static final AssemblyHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AssemblyHubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

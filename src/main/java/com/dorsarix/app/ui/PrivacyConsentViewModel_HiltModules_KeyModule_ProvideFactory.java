/*
 * Supplies the boolean from PrivacyConsentViewModel_HiltModules.KeyModule.provide() as a Dagger
 * Factory. get() boxes that value, and create() hands back one shared instance instead of building
 * a new factory each time.
 */
package com.dorsarix.app.ui;

import dagger.internal.Factory;

public final class PrivacyConsentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive from provide() is autoboxed to fit Factory<Boolean>.
    return provide();
  }

  public static PrivacyConsentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PrivacyConsentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building INSTANCE until create() first reads it, through JVM lazy
   * class initialization.
   */
  private static final class InstanceHolder {
    private static final PrivacyConsentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrivacyConsentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

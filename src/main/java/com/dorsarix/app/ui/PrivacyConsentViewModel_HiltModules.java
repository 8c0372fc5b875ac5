/*
 * Puts PrivacyConsentViewModel into two Dagger maps keyed lazily by its class: one binds the class
 * as a ViewModel, and the other records the key with the value true.
 */
package com.dorsarix.app.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PrivacyConsentViewModel_HiltModules {
  /**
   * The private constructor keeps the holder from being instantiated; it only groups the two
   * modules.
   */
  private PrivacyConsentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PrivacyConsentViewModel.class)
    public abstract ViewModel binds(PrivacyConsentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PrivacyConsentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

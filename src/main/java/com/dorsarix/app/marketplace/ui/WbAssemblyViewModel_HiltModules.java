/*
 * Registers WbAssemblyViewModel with Hilt. KeyModule maps its lazy class key to true, and
 * BindsModule maps that same key to the view model, bound as a ViewModel.
 */
package com.dorsarix.app.marketplace.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WbAssemblyViewModel_HiltModules {
  /**
   * Private constructor: this class only holds the two modules.
   */
  private WbAssemblyViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WbAssemblyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WbAssemblyViewModel.class)
    public abstract ViewModel binds(WbAssemblyViewModel vm);
  }
}

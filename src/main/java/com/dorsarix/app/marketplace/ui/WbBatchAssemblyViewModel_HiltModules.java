/*
 * Registers WbBatchAssemblyViewModel with Hilt. KeyModule maps its lazy class key to true, and
 * BindsModule maps the same key to the view model, bound as a ViewModel.
 */
package com.dorsarix.app.marketplace.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WbBatchAssemblyViewModel_HiltModules {
  /**
   * Private constructor: the class only groups the two nested modules.
   */
  private WbBatchAssemblyViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WbBatchAssemblyViewModel.class)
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
    @LazyClassKey(WbBatchAssemblyViewModel.class)
    public abstract ViewModel binds(WbBatchAssemblyViewModel vm);
  }
}

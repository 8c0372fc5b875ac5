/*
 * Registers WbSupplyPickerViewModel in Dagger's multibinding maps under a lazy class key.
 * BindsModule puts the view model in as a ViewModel, and KeyModule puts a true flag in under the
 * same key.
 */
package com.dorsarix.app.marketplace.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WbSupplyPickerViewModel_HiltModules {
  private WbSupplyPickerViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WbSupplyPickerViewModel.class)
    public abstract ViewModel binds(WbSupplyPickerViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WbSupplyPickerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

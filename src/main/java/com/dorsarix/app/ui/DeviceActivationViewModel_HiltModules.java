/*
 * Registers DeviceActivationViewModel in two Dagger map multibindings under the same lazy class
 * key. BindsModule maps it to its ViewModel binding, and KeyModule maps it to the constant true.
 */
package com.dorsarix.app.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeviceActivationViewModel_HiltModules {
  private DeviceActivationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DeviceActivationViewModel.class)
    public abstract ViewModel binds(DeviceActivationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeviceActivationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

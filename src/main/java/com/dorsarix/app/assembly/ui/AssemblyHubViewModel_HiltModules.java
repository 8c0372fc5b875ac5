/*
 * Holds two Dagger modules that register AssemblyHubViewModel under the same class key.
 * BindsModule maps the key to the view model itself, typed as ViewModel. KeyModule maps that key
 * to true.
 */
package com.dorsarix.app.assembly.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AssemblyHubViewModel_HiltModules {
  /**
   * The private constructor stops this holder from being instantiated.
   */
  private AssemblyHubViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AssemblyHubViewModel.class)
    public abstract ViewModel binds(AssemblyHubViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AssemblyHubViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers SplashViewModel in Dagger maps keyed lazily by its class. BindsModule maps it to the
 * ViewModel type, and KeyModule adds a true entry under the same class key.
 */
package com.dorsarix.app.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SplashViewModel_HiltModules {
  private SplashViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * It maps the SplashViewModel that Dagger can build, typed as ViewModel, without a
     * hand-written provider body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SplashViewModel.class)
    public abstract ViewModel binds(SplashViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SplashViewModel.class)
    public static boolean provide() {
      // The value is a constant true, so this entry only marks that the class key is present.
      return true;
    }
  }
}

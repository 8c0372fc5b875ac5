package com.dorsarix.app.marketplace.ozon.fbs.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OzonFbsBatchAssemblyViewModel_HiltModules {
  private OzonFbsBatchAssemblyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds OzonFbsBatchAssemblyViewModel under its class key in the ViewModel map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OzonFbsBatchAssemblyViewModel.class)
    public abstract ViewModel binds(OzonFbsBatchAssemblyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks the key as one Hilt builds; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OzonFbsBatchAssemblyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

package com.dorsarix.app.marketplace.ozon.fbs.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OzonFbsHubViewModel_HiltModules {
  private OzonFbsHubViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds OzonFbsHubViewModel under its class key in the ViewModel map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OzonFbsHubViewModel.class)
    public abstract ViewModel binds(OzonFbsHubViewModel vm);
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
    @LazyClassKey(OzonFbsHubViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

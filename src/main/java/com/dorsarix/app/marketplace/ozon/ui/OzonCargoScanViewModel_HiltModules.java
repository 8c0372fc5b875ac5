package com.dorsarix.app.marketplace.ozon.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OzonCargoScanViewModel_HiltModules {
  private OzonCargoScanViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds OzonCargoScanViewModel under its class key in the ViewModel map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OzonCargoScanViewModel.class)
    public abstract ViewModel binds(OzonCargoScanViewModel vm);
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
    @LazyClassKey(OzonCargoScanViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

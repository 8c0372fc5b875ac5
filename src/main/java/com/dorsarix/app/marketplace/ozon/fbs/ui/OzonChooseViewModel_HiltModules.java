package com.dorsarix.app.marketplace.ozon.fbs.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OzonChooseViewModel_HiltModules {
  private OzonChooseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds OzonChooseViewModel under its class key in the ViewModel map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OzonChooseViewModel.class)
    public abstract ViewModel binds(OzonChooseViewModel vm);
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
    @LazyClassKey(OzonChooseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers CollectionScanViewModel in a ViewModel map through BindsModule, and registers true
 * under the same class key in a boolean map through KeyModule. Neither the holder nor KeyModule
 * can be instantiated.
 */
package com.dorsarix.app.collection.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CollectionScanViewModel_HiltModules {
  private CollectionScanViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the constructed view model itself as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CollectionScanViewModel.class)
    public abstract ViewModel binds(CollectionScanViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CollectionScanViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

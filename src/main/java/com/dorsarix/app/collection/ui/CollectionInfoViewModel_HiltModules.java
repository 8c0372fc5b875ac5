/*
 * Registers CollectionInfoViewModel in two maps keyed by its class. BindsModule puts the instance
 * into a ViewModel map, and KeyModule puts true under the same key into a boolean map. The private
 * constructors mean the holder and KeyModule are never instantiated.
 */
package com.dorsarix.app.collection.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CollectionInfoViewModel_HiltModules {
  private CollectionInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CollectionInfoViewModel.class)
    public abstract ViewModel binds(CollectionInfoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CollectionInfoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

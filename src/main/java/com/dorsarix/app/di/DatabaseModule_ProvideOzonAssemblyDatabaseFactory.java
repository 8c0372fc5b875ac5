package com.dorsarix.app.di;

import android.content.Context;

import com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the OzonAssemblyDatabase through DatabaseModule from the application Context. The component keeps the
 * result as a singleton, so this factory itself caches nothing.
 */
public final class DatabaseModule_ProvideOzonAssemblyDatabaseFactory implements Factory<OzonAssemblyDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideOzonAssemblyDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OzonAssemblyDatabase get() {
    return provideOzonAssemblyDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideOzonAssemblyDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideOzonAssemblyDatabaseFactory(contextProvider);
  }

  public static OzonAssemblyDatabase provideOzonAssemblyDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideOzonAssemblyDatabase(context));
  }
}

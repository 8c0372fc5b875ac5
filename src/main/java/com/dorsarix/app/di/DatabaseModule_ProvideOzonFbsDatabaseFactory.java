package com.dorsarix.app.di;

import android.content.Context;

import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the OzonFbsDatabase through DatabaseModule from the application Context. The component keeps the
 * result as a singleton, so this factory itself caches nothing.
 */
public final class DatabaseModule_ProvideOzonFbsDatabaseFactory implements Factory<OzonFbsDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideOzonFbsDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OzonFbsDatabase get() {
    return provideOzonFbsDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideOzonFbsDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideOzonFbsDatabaseFactory(contextProvider);
  }

  public static OzonFbsDatabase provideOzonFbsDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideOzonFbsDatabase(context));
  }
}

package com.dorsarix.app.di;

import com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblyDatabase;
import com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblyDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Asks the OzonAssemblyDatabase for its OzonAssemblyDao on each get(); the database hands back the same DAO instance
 * once it has made it.
 */
public final class DatabaseModule_ProvideOzonAssemblyDaoFactory implements Factory<OzonAssemblyDao> {
  private final Provider<OzonAssemblyDatabase> dbProvider;

  public DatabaseModule_ProvideOzonAssemblyDaoFactory(Provider<OzonAssemblyDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public OzonAssemblyDao get() {
    return provideOzonAssemblyDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideOzonAssemblyDaoFactory create(Provider<OzonAssemblyDatabase> dbProvider) {
    return new DatabaseModule_ProvideOzonAssemblyDaoFactory(dbProvider);
  }

  public static OzonAssemblyDao provideOzonAssemblyDao(OzonAssemblyDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideOzonAssemblyDao(db));
  }
}

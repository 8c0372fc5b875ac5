package com.dorsarix.app.di;

import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsDatabase;
import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Asks the OzonFbsDatabase for its OzonFbsDao on each get(); the database hands back the same DAO instance
 * once it has made it.
 */
public final class DatabaseModule_ProvideOzonFbsDaoFactory implements Factory<OzonFbsDao> {
  private final Provider<OzonFbsDatabase> dbProvider;

  public DatabaseModule_ProvideOzonFbsDaoFactory(Provider<OzonFbsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public OzonFbsDao get() {
    return provideOzonFbsDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideOzonFbsDaoFactory create(Provider<OzonFbsDatabase> dbProvider) {
    return new DatabaseModule_ProvideOzonFbsDaoFactory(dbProvider);
  }

  public static OzonFbsDao provideOzonFbsDao(OzonFbsDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideOzonFbsDao(db));
  }
}

package com.dorsarix.app.di;

import com.dorsarix.app.marketplace.wb.data.local.WbDatabase;
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Asks the WbDatabase for its WbSupplyDao on each get(); the database hands back the same DAO instance
 * once it has made it.
 */
public final class DatabaseModule_ProvideWbSupplyDaoFactory implements Factory<WbSupplyDao> {
  private final Provider<WbDatabase> dbProvider;

  public DatabaseModule_ProvideWbSupplyDaoFactory(Provider<WbDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public WbSupplyDao get() {
    return provideWbSupplyDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideWbSupplyDaoFactory create(Provider<WbDatabase> dbProvider) {
    return new DatabaseModule_ProvideWbSupplyDaoFactory(dbProvider);
  }

  public static WbSupplyDao provideWbSupplyDao(WbDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideWbSupplyDao(db));
  }
}

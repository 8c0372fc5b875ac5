package com.dorsarix.app.di;

import com.dorsarix.app.marketplace.wb.data.local.WbDatabase;
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Asks the WbDatabase for its WbOrderDao on each get(); the database hands back the same DAO instance
 * once it has made it.
 */
public final class DatabaseModule_ProvideWbOrderDaoFactory implements Factory<WbOrderDao> {
  private final Provider<WbDatabase> dbProvider;

  public DatabaseModule_ProvideWbOrderDaoFactory(Provider<WbDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public WbOrderDao get() {
    return provideWbOrderDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideWbOrderDaoFactory create(Provider<WbDatabase> dbProvider) {
    return new DatabaseModule_ProvideWbOrderDaoFactory(dbProvider);
  }

  public static WbOrderDao provideWbOrderDao(WbDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideWbOrderDao(db));
  }
}

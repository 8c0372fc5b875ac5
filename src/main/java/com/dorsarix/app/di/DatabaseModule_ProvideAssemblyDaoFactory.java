package com.dorsarix.app.di;

import com.dorsarix.app.assembly.data.AssemblyDatabase;
import com.dorsarix.app.assembly.data.AssemblyDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Asks the AssemblyDatabase for its AssemblyDao on each get(); the database hands back the same DAO instance
 * once it has made it.
 */
public final class DatabaseModule_ProvideAssemblyDaoFactory implements Factory<AssemblyDao> {
  private final Provider<AssemblyDatabase> dbProvider;

  public DatabaseModule_ProvideAssemblyDaoFactory(Provider<AssemblyDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AssemblyDao get() {
    return provideAssemblyDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideAssemblyDaoFactory create(Provider<AssemblyDatabase> dbProvider) {
    return new DatabaseModule_ProvideAssemblyDaoFactory(dbProvider);
  }

  public static AssemblyDao provideAssemblyDao(AssemblyDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAssemblyDao(db));
  }
}

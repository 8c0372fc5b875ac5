package com.dorsarix.app.di;

import android.content.Context;

import com.dorsarix.app.assembly.data.AssemblyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the AssemblyDatabase through DatabaseModule from the application Context. The component keeps the
 * result as a singleton, so this factory itself caches nothing.
 */
public final class DatabaseModule_ProvideAssemblyDatabaseFactory implements Factory<AssemblyDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideAssemblyDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AssemblyDatabase get() {
    return provideAssemblyDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideAssemblyDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideAssemblyDatabaseFactory(contextProvider);
  }

  public static AssemblyDatabase provideAssemblyDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAssemblyDatabase(context));
  }
}

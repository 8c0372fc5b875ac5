package com.dorsarix.app.di;

import android.content.Context;

import com.dorsarix.app.marketplace.wb.data.local.WbDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the WbDatabase through DatabaseModule from the application Context. The component keeps the
 * result as a singleton, so this factory itself caches nothing.
 */
public final class DatabaseModule_ProvideWbDatabaseFactory implements Factory<WbDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideWbDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WbDatabase get() {
    return provideWbDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideWbDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideWbDatabaseFactory(contextProvider);
  }

  public static WbDatabase provideWbDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideWbDatabase(context));
  }
}

package com.dorsarix.app.di;

import android.content.Context;

import com.dorsarix.app.collection.data.CollectionDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the CollectionDatabase through DatabaseModule from the application Context. The component keeps the
 * result as a singleton, so this factory itself caches nothing.
 */
public final class DatabaseModule_ProvideCollectionDatabaseFactory implements Factory<CollectionDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideCollectionDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CollectionDatabase get() {
    return provideCollectionDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideCollectionDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideCollectionDatabaseFactory(contextProvider);
  }

  public static CollectionDatabase provideCollectionDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCollectionDatabase(context));
  }
}

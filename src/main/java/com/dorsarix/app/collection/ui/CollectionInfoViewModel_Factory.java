/*
 * Builds CollectionInfoViewModel objects from a CollectionRepository provider: create wraps the
 * provider, get resolves it, and newInstance passes the repository to the constructor.
 */
package com.dorsarix.app.collection.ui;

import com.dorsarix.app.collection.data.CollectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionInfoViewModel_Factory implements Factory<CollectionInfoViewModel> {
  /**
   * Not resolved until get runs, and resolved again on each get call.
   */
  private final Provider<CollectionRepository> repositoryProvider;

  public CollectionInfoViewModel_Factory(Provider<CollectionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CollectionInfoViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static CollectionInfoViewModel_Factory create(
      Provider<CollectionRepository> repositoryProvider) {
    return new CollectionInfoViewModel_Factory(repositoryProvider);
  }

  /**
   * Constructs the view model directly from a repository that is already resolved.
   */
  public static CollectionInfoViewModel newInstance(CollectionRepository repository) {
    return new CollectionInfoViewModel(repository);
  }
}

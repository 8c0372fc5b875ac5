/*
 * Builds CollectionMenuViewModel objects from a CollectionRepository provider: create wraps the
 * provider, get resolves it, and newInstance passes the repository to the constructor.
 */
package com.dorsarix.app.collection.ui;

import com.dorsarix.app.collection.data.CollectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionMenuViewModel_Factory implements Factory<CollectionMenuViewModel> {
  /**
   * Kept unresolved, and read only inside get, so each get call asks the provider again.
   */
  private final Provider<CollectionRepository> repositoryProvider;

  public CollectionMenuViewModel_Factory(Provider<CollectionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CollectionMenuViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static CollectionMenuViewModel_Factory create(
      Provider<CollectionRepository> repositoryProvider) {
    return new CollectionMenuViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model from a repository that is already resolved, with no provider involved.
   */
  public static CollectionMenuViewModel newInstance(CollectionRepository repository) {
    return new CollectionMenuViewModel(repository);
  }
}

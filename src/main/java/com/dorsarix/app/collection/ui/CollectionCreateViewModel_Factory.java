/*
 * Builds CollectionCreateViewModel objects from a CollectionRepository provider: create wraps the
 * provider, get resolves it, and newInstance passes the repository to the constructor.
 */
package com.dorsarix.app.collection.ui;

import com.dorsarix.app.collection.data.CollectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionCreateViewModel_Factory implements Factory<CollectionCreateViewModel> {
  /**
   * Kept unresolved, and read only inside get, so each get call asks the provider again.
   */
  private final Provider<CollectionRepository> repositoryProvider;

  public CollectionCreateViewModel_Factory(Provider<CollectionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CollectionCreateViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static CollectionCreateViewModel_Factory create(
      Provider<CollectionRepository> repositoryProvider) {
    return new CollectionCreateViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model from a repository that is already resolved, with no provider involved.
   */
  public static CollectionCreateViewModel newInstance(CollectionRepository repository) {
    return new CollectionCreateViewModel(repository);
  }
}

/*
 * Supplies AssemblyMenuViewModel objects to Dagger. Each get call resolves an AssemblyRepository
 * from the stored provider and passes it to newInstance, which always calls the constructor, so
 * every request produces a distinct view model.
 */
package com.dorsarix.app.assembly.ui;

import com.dorsarix.app.assembly.data.AssemblyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssemblyMenuViewModel_Factory implements Factory<AssemblyMenuViewModel> {
  private final Provider<AssemblyRepository> repositoryProvider;

  public AssemblyMenuViewModel_Factory(Provider<AssemblyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AssemblyMenuViewModel get() {
    // The repository is resolved at call time rather than at construction, so the factory can be
    // built before the repository exists.
    return newInstance(repositoryProvider.get());
  }

  public static AssemblyMenuViewModel_Factory create(Provider<AssemblyRepository> repositoryProvider) {
    return new AssemblyMenuViewModel_Factory(repositoryProvider);
  }

  public static AssemblyMenuViewModel newInstance(AssemblyRepository repository) {
    return new AssemblyMenuViewModel(repository);
  }
}

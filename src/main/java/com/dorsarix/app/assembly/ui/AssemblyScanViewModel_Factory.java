/*
 * Makes AssemblyScanViewModel instances for Dagger. Each get call obtains an AssemblyRepository
 * from the stored provider and passes it to newInstance, which calls the constructor, so each get
 * returns a new view model.
 */
package com.dorsarix.app.assembly.ui;

import com.dorsarix.app.assembly.data.AssemblyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssemblyScanViewModel_Factory implements Factory<AssemblyScanViewModel> {
  private final Provider<AssemblyRepository> repositoryProvider;

  public AssemblyScanViewModel_Factory(Provider<AssemblyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AssemblyScanViewModel get() {
    // The provider is consulted per call, so the factory itself holds no repository and can be
    // created before one is available.
    return newInstance(repositoryProvider.get());
  }

  public static AssemblyScanViewModel_Factory create(
      Provider<AssemblyRepository> repositoryProvider) {
    return new AssemblyScanViewModel_Factory(repositoryProvider);
  }

  public static AssemblyScanViewModel newInstance(AssemblyRepository repository) {
    return new AssemblyScanViewModel(repository);
  }
}

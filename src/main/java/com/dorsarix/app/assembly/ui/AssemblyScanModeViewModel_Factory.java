/*
 * Produces AssemblyScanModeViewModel instances for Dagger. Each get call fetches an
 * AssemblyRepository from the provider held in the field and forwards it to newInstance, which
 * constructs a new view model on every call.
 */
package com.dorsarix.app.assembly.ui;

import com.dorsarix.app.assembly.data.AssemblyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssemblyScanModeViewModel_Factory implements Factory<AssemblyScanModeViewModel> {
  private final Provider<AssemblyRepository> repositoryProvider;

  public AssemblyScanModeViewModel_Factory(Provider<AssemblyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AssemblyScanModeViewModel get() {
    // The repository is looked up on each call, not cached here, so repository sharing depends on
    // the provider's binding scope.
    return newInstance(repositoryProvider.get());
  }

  /**
   * Unlike the Boolean factory beside it, this factory is not a singleton: each create call
   * allocates a new factory around the given provider.
   */
  public static AssemblyScanModeViewModel_Factory create(
      Provider<AssemblyRepository> repositoryProvider) {
    return new AssemblyScanModeViewModel_Factory(repositoryProvider);
  }

  public static AssemblyScanModeViewModel newInstance(AssemblyRepository repository) {
    return new AssemblyScanModeViewModel(repository);
  }
}

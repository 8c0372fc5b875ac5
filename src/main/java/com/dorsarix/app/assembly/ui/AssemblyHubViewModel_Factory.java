/*
 * Builds AssemblyHubViewModel instances for Dagger. Each get call pulls an AssemblyRepository from
 * the held provider and passes it to newInstance, which calls the constructor, so every call
 * yields a fresh view model.
 */
package com.dorsarix.app.assembly.ui;

import com.dorsarix.app.assembly.data.AssemblyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssemblyHubViewModel_Factory implements Factory<AssemblyHubViewModel> {
  private final Provider<AssemblyRepository> repositoryProvider;

  public AssemblyHubViewModel_Factory(Provider<AssemblyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AssemblyHubViewModel get() {
    // The repository is fetched on each call, so which repository instance is used depends on the
    // scope bound to its provider.
    return newInstance(repositoryProvider.get());
  }

  public static AssemblyHubViewModel_Factory create(Provider<AssemblyRepository> repositoryProvider) {
    return new AssemblyHubViewModel_Factory(repositoryProvider);
  }

  public static AssemblyHubViewModel newInstance(AssemblyRepository repository) {
    return new AssemblyHubViewModel(repository);
  }
}

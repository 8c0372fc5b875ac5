/*
 * Fills MarketplaceChooseFragment's dorsarixSession field. injectMembers takes one
 * DorsarixSessionRepository from the stored provider and passes it to the static
 * injectDorsarixSession, which does the assignment.
 */
package com.dorsarix.app.marketplace.ui;

import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the fragment's dorsarixSession field from a provider. The field must stay reachable from this
 * package because injectDorsarixSession assigns it directly.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MarketplaceChooseFragment_MembersInjector implements MembersInjector<MarketplaceChooseFragment> {
  // Called again on every injectMembers call, so whether fragments share one repository depends on
  // how the provider is scoped.
  private final Provider<DorsarixSessionRepository> dorsarixSessionProvider;

  public MarketplaceChooseFragment_MembersInjector(
      Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    this.dorsarixSessionProvider = dorsarixSessionProvider;
  }

  // Static route that does the same as the constructor and returns the injector as a
  // MembersInjector.
  public static MembersInjector<MarketplaceChooseFragment> create(
      Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    return new MarketplaceChooseFragment_MembersInjector(dorsarixSessionProvider);
  }

  @Override
  public void injectMembers(MarketplaceChooseFragment instance) {
    // The repository is fetched when injection runs, not when this injector is built.
    injectDorsarixSession(instance, dorsarixSessionProvider.get());
  }

  public static void injectDorsarixSession(MarketplaceChooseFragment instance,
      DorsarixSessionRepository dorsarixSession) {
    instance.dorsarixSession = dorsarixSession;
  }
}

/*
 * Fills an OzonSuppliesFragment's session repository field: injectMembers takes one instance from
 * the held provider on each call and hands it to the static setter, which can also be called
 * directly with a ready repository.
 */
package com.dorsarix.app.marketplace.ozon.ui;

import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the fragment's dorsarixSession field from a provider. The field must stay reachable from
 * this package because injectDorsarixSession assigns it directly.
 */
public final class OzonSuppliesFragment_MembersInjector implements MembersInjector<OzonSuppliesFragment> {
  private final Provider<DorsarixSessionRepository> dorsarixSessionProvider;

  public OzonSuppliesFragment_MembersInjector(Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    this.dorsarixSessionProvider = dorsarixSessionProvider;
  }

  public static MembersInjector<OzonSuppliesFragment> create(
      Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    return new OzonSuppliesFragment_MembersInjector(dorsarixSessionProvider);
  }

  @Override
  public void injectMembers(OzonSuppliesFragment instance) {
    // Calls get() again on every injection, so whether two fragments share one repository depends
    // on how that binding is scoped.
    injectDorsarixSession(instance, dorsarixSessionProvider.get());
  }

  public static void injectDorsarixSession(OzonSuppliesFragment instance,
      DorsarixSessionRepository dorsarixSession) {
    instance.dorsarixSession = dorsarixSession;
  }
}

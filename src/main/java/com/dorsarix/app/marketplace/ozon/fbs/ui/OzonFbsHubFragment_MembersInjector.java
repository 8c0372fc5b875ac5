/*
 * Fills an OzonFbsHubFragment's dorsarixSession field. injectMembers takes one
 * DorsarixSessionRepository from the stored provider and passes it to the static
 * injectDorsarixSession, which writes the field directly.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui;

import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the fragment's dorsarixSession field from a provider. The field must stay reachable from
 * this package because injectDorsarixSession assigns it directly.
 */
public final class OzonFbsHubFragment_MembersInjector implements MembersInjector<OzonFbsHubFragment> {
  private final Provider<DorsarixSessionRepository> dorsarixSessionProvider;

  public OzonFbsHubFragment_MembersInjector(Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    this.dorsarixSessionProvider = dorsarixSessionProvider;
  }

  public static MembersInjector<OzonFbsHubFragment> create(
      Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    return new OzonFbsHubFragment_MembersInjector(dorsarixSessionProvider);
  }

  @Override
  public void injectMembers(OzonFbsHubFragment instance) {
    // get() is called once per injection, so whether two fragments share one repository depends on
    // how the provider is scoped, not on this class.
    injectDorsarixSession(instance, dorsarixSessionProvider.get());
  }

  public static void injectDorsarixSession(OzonFbsHubFragment instance,
      DorsarixSessionRepository dorsarixSession) {
    instance.dorsarixSession = dorsarixSession;
  }
}

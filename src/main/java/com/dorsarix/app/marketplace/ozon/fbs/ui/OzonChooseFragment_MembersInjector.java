/*
 * Fills the fragment's session repository field. Only the provider is kept, so nothing is fetched
 * until injectMembers runs; each call asks the provider once and passes the result to the static
 * injectDorsarixSession, which assigns it.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui;

import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the fragment's dorsarixSession field from a provider. The field must stay reachable from
 * this package because injectDorsarixSession assigns it directly.
 */
public final class OzonChooseFragment_MembersInjector implements MembersInjector<OzonChooseFragment> {
  private final Provider<DorsarixSessionRepository> dorsarixSessionProvider;

  public OzonChooseFragment_MembersInjector(Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    this.dorsarixSessionProvider = dorsarixSessionProvider;
  }

  public static MembersInjector<OzonChooseFragment> create(
      Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    return new OzonChooseFragment_MembersInjector(dorsarixSessionProvider);
  }

  @Override
  public void injectMembers(OzonChooseFragment instance) {
    injectDorsarixSession(instance, dorsarixSessionProvider.get());
  }

  public static void injectDorsarixSession(OzonChooseFragment instance,
      DorsarixSessionRepository dorsarixSession) {
    // The plain assignment is the whole injection; the field holds exactly the value passed in.
    instance.dorsarixSession = dorsarixSession;
  }
}

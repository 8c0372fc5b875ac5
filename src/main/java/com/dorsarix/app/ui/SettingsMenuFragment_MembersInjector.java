/*
 * Fills a SettingsMenuFragment's dorsarixSession field from a provider. injectMembers asks the
 * provider for a repository and passes it to the static injectDorsarixSession. That method can
 * also be called on its own with a ready value.
 */
package com.dorsarix.app.ui;

import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsMenuFragment_MembersInjector implements MembersInjector<SettingsMenuFragment> {
  private final Provider<DorsarixSessionRepository> dorsarixSessionProvider;

  public SettingsMenuFragment_MembersInjector(
      Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    this.dorsarixSessionProvider = dorsarixSessionProvider;
  }

  public static MembersInjector<SettingsMenuFragment> create(
      Provider<DorsarixSessionRepository> dorsarixSessionProvider) {
    return new SettingsMenuFragment_MembersInjector(dorsarixSessionProvider);
  }

  @Override
  public void injectMembers(SettingsMenuFragment instance) {
    // The provider is queried on every call, so whether fragments share one repository depends on
    // what the provider returns.
    injectDorsarixSession(instance, dorsarixSessionProvider.get());
  }

  public static void injectDorsarixSession(SettingsMenuFragment instance,
      DorsarixSessionRepository dorsarixSession) {
    // Writes the field directly, so dorsarixSession must stay non-private.
    instance.dorsarixSession = dorsarixSession;
  }
}

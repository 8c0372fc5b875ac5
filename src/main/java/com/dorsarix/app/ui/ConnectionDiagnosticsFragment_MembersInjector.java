/*
 * Sets the session repository and device service fields on a ConnectionDiagnosticsFragment that
 * already exists. create() and the constructor only keep the two providers. injectMembers()
 * resolves both, session first, and passes each value to a static setter that writes the field
 * with no checks, so a null from a provider is stored as is.
 */
package com.dorsarix.app.ui;

import com.dorsarix.app.dorsarix.data.DorsarixDeviceService;
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionDiagnosticsFragment_MembersInjector implements MembersInjector<ConnectionDiagnosticsFragment> {
  private final Provider<DorsarixSessionRepository> dorsarixSessionProvider;

  private final Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider;

  public ConnectionDiagnosticsFragment_MembersInjector(
      Provider<DorsarixSessionRepository> dorsarixSessionProvider,
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider) {
    this.dorsarixSessionProvider = dorsarixSessionProvider;
    this.dorsarixDeviceServiceProvider = dorsarixDeviceServiceProvider;
  }

  public static MembersInjector<ConnectionDiagnosticsFragment> create(
      Provider<DorsarixSessionRepository> dorsarixSessionProvider,
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider) {
    return new ConnectionDiagnosticsFragment_MembersInjector(dorsarixSessionProvider, dorsarixDeviceServiceProvider);
  }

  /**
   * This must run before the fragment reads dorsarixSession or dorsarixDeviceService, since this
   * is where both are assigned.
   */
  @Override
  public void injectMembers(ConnectionDiagnosticsFragment instance) {
    injectDorsarixSession(instance, dorsarixSessionProvider.get());
    injectDorsarixDeviceService(instance, dorsarixDeviceServiceProvider.get());
  }

  public static void injectDorsarixSession(ConnectionDiagnosticsFragment instance,
      DorsarixSessionRepository dorsarixSession) {
    instance.dorsarixSession = dorsarixSession;
  }

  public static void injectDorsarixDeviceService(ConnectionDiagnosticsFragment instance,
      DorsarixDeviceService dorsarixDeviceService) {
    instance.dorsarixDeviceService = dorsarixDeviceService;
  }
}

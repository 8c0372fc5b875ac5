/*
 * Assigns the session repository and device service to an existing HomeFragment. injectMembers()
 * gets one value from each provider, session first, and writes them through the two static inject
 * methods, which set the fields directly and return nothing. Nothing is cached here, so repeated
 * injection asks both providers again.
 */
package com.dorsarix.app.ui;

import com.dorsarix.app.dorsarix.data.DorsarixDeviceService;
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<DorsarixSessionRepository> dorsarixSessionProvider;

  private final Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider;

  public HomeFragment_MembersInjector(Provider<DorsarixSessionRepository> dorsarixSessionProvider,
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider) {
    this.dorsarixSessionProvider = dorsarixSessionProvider;
    this.dorsarixDeviceServiceProvider = dorsarixDeviceServiceProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<DorsarixSessionRepository> dorsarixSessionProvider,
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider) {
    return new HomeFragment_MembersInjector(dorsarixSessionProvider, dorsarixDeviceServiceProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    injectDorsarixSession(instance, dorsarixSessionProvider.get());
    injectDorsarixDeviceService(instance, dorsarixDeviceServiceProvider.get());
  }

  /**
   * Static, so the field can be set from a value in hand without building an injector.
   */
  public static void injectDorsarixSession(HomeFragment instance,
      DorsarixSessionRepository dorsarixSession) {
    instance.dorsarixSession = dorsarixSession;
  }

  public static void injectDorsarixDeviceService(HomeFragment instance,
      DorsarixDeviceService dorsarixDeviceService) {
    instance.dorsarixDeviceService = dorsarixDeviceService;
  }
}

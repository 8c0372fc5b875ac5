/*
 * Fills the dorsarixSession and dorsarixDeviceService fields of an existing
 * CompanySwitchBottomSheet. injectMembers() resolves the session repository provider, then the
 * device service provider, and writes each result through a static helper that assigns the field
 * directly. The helpers can also be called on their own with values in hand. Both fields must be
 * visible from this package for the assignments to compile.
 */
package com.dorsarix.app.ui;

import com.dorsarix.app.dorsarix.data.DorsarixDeviceService;
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanySwitchBottomSheet_MembersInjector implements MembersInjector<CompanySwitchBottomSheet> {
  private final Provider<DorsarixSessionRepository> dorsarixSessionProvider;

  private final Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider;

  public CompanySwitchBottomSheet_MembersInjector(
      Provider<DorsarixSessionRepository> dorsarixSessionProvider,
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider) {
    this.dorsarixSessionProvider = dorsarixSessionProvider;
    this.dorsarixDeviceServiceProvider = dorsarixDeviceServiceProvider;
  }

  public static MembersInjector<CompanySwitchBottomSheet> create(
      Provider<DorsarixSessionRepository> dorsarixSessionProvider,
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider) {
    return new CompanySwitchBottomSheet_MembersInjector(dorsarixSessionProvider, dorsarixDeviceServiceProvider);
  }

  @Override
  public void injectMembers(CompanySwitchBottomSheet instance) {
    injectDorsarixSession(instance, dorsarixSessionProvider.get());
    injectDorsarixDeviceService(instance, dorsarixDeviceServiceProvider.get());
  }

  public static void injectDorsarixSession(CompanySwitchBottomSheet instance,
      DorsarixSessionRepository dorsarixSession) {
    // Overwrites any value already in the field, so calling injectMembers() twice replaces both
    // references.
    instance.dorsarixSession = dorsarixSession;
  }

  public static void injectDorsarixDeviceService(CompanySwitchBottomSheet instance,
      DorsarixDeviceService dorsarixDeviceService) {
    instance.dorsarixDeviceService = dorsarixDeviceService;
  }
}

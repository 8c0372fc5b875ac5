/*
 * Fills a SplashFragment's dorsarixDeviceService field from a provider. injectMembers fetches a
 * service from the provider on each call and hands it to the static injectDorsarixDeviceService,
 * which does the actual field write and can be called directly.
 */
package com.dorsarix.app.ui;

import com.dorsarix.app.dorsarix.data.DorsarixDeviceService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashFragment_MembersInjector implements MembersInjector<SplashFragment> {
  private final Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider;

  public SplashFragment_MembersInjector(
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider) {
    this.dorsarixDeviceServiceProvider = dorsarixDeviceServiceProvider;
  }

  public static MembersInjector<SplashFragment> create(
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider) {
    return new SplashFragment_MembersInjector(dorsarixDeviceServiceProvider);
  }

  @Override
  public void injectMembers(SplashFragment instance) {
    // Each injection calls get() again, so sharing of one service instance rests entirely on the
    // provider's behaviour.
    injectDorsarixDeviceService(instance, dorsarixDeviceServiceProvider.get());
  }

  public static void injectDorsarixDeviceService(SplashFragment instance,
      DorsarixDeviceService dorsarixDeviceService) {
    // Writes the field directly, so dorsarixDeviceService must stay non-private.
    instance.dorsarixDeviceService = dorsarixDeviceService;
  }
}

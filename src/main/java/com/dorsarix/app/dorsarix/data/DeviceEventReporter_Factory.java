/*
 * Supplies DeviceEventReporter instances to Dagger. get() resolves the session repository and the
 * DorsarixApiProvider from their providers and passes both to newInstance, which calls the
 * constructor in that order.
 */
package com.dorsarix.app.dorsarix.data;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceEventReporter_Factory implements Factory<DeviceEventReporter> {
  private final Provider<DorsarixSessionRepository> sessionProvider;

  private final Provider<DorsarixApiProvider> apiProvider;

  public DeviceEventReporter_Factory(Provider<DorsarixSessionRepository> sessionProvider,
      Provider<DorsarixApiProvider> apiProvider) {
    this.sessionProvider = sessionProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public DeviceEventReporter get() {
    // Both providers are asked again on every call, so the reporter receives whatever instance
    // each provider's scoping yields.
    return newInstance(sessionProvider.get(), apiProvider.get());
  }

  public static DeviceEventReporter_Factory create(
      Provider<DorsarixSessionRepository> sessionProvider, Provider<DorsarixApiProvider> apiProvider) {
    return new DeviceEventReporter_Factory(sessionProvider, apiProvider);
  }

  public static DeviceEventReporter newInstance(DorsarixSessionRepository session,
      DorsarixApiProvider apiProvider) {
    return new DeviceEventReporter(session, apiProvider);
  }
}

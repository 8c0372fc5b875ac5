/*
 * Builds PrivacyConsentViewModel objects from a Context and the API provider. get() resolves the
 * Context first, then the API provider, and passes both through newInstance() to the constructor.
 * Unlike the device activation view model, this one takes no device service.
 */
package com.dorsarix.app.ui;

import android.content.Context;

import com.dorsarix.app.dorsarix.data.DorsarixApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyConsentViewModel_Factory implements Factory<PrivacyConsentViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<DorsarixApiProvider> apiProvider;

  public PrivacyConsentViewModel_Factory(Provider<Context> contextProvider,
      Provider<DorsarixApiProvider> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public PrivacyConsentViewModel get() {
    // A new view model is created on every call.
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static PrivacyConsentViewModel_Factory create(Provider<Context> contextProvider,
      Provider<DorsarixApiProvider> apiProvider) {
    return new PrivacyConsentViewModel_Factory(contextProvider, apiProvider);
  }

  public static PrivacyConsentViewModel newInstance(Context context,
      DorsarixApiProvider apiProvider) {
    return new PrivacyConsentViewModel(context, apiProvider);
  }
}

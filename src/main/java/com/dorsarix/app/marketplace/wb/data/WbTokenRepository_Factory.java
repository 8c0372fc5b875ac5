/*
 * Creates WbTokenRepository from an Android Context for Dagger. The constructor keeps only the
 * Context provider. Each get call resolves a Context and passes it to newInstance, so every call
 * builds a separate repository.
 */
package com.dorsarix.app.marketplace.wb.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WbTokenRepository_Factory implements Factory<WbTokenRepository> {
  private final Provider<Context> contextProvider;

  public WbTokenRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WbTokenRepository get() {
    return newInstance(contextProvider.get());
  }

  public static WbTokenRepository_Factory create(Provider<Context> contextProvider) {
    return new WbTokenRepository_Factory(contextProvider);
  }

  public static WbTokenRepository newInstance(Context context) {
    return new WbTokenRepository(context);
  }
}

/*
 * Supplies the download OkHttpClient. Each get() takes the application Context from its provider
 * and passes it to NetworkModule.provideDorsarixDownloadOkHttpClient, so every call builds a fresh
 * client from the module.
 */
package com.dorsarix.app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the @Named("dorsarix_download") client. Only the application Context goes in, so
 * the client carries no session header.
 */
public final class NetworkModule_ProvideDorsarixDownloadOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideDorsarixDownloadOkHttpClientFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideDorsarixDownloadOkHttpClient(contextProvider.get());
  }

  public static NetworkModule_ProvideDorsarixDownloadOkHttpClientFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideDorsarixDownloadOkHttpClientFactory(contextProvider);
  }

  /**
   * A null from the provides method throws a NullPointerException here rather than reaching the
   * graph.
   */
  public static OkHttpClient provideDorsarixDownloadOkHttpClient(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDorsarixDownloadOkHttpClient(context));
  }
}

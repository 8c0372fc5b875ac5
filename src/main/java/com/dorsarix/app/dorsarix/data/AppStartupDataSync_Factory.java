/*
 * Builds AppStartupDataSync objects for Dagger from eight providers: a Context, the session
 * repository, the WB token and WB order repositories, the Ozon FBS repository, the collection and
 * assembly repositories, and the device event reporter. The constructor only stores the providers,
 * so nothing is resolved at that point. Each get() pulls one value from every provider and hands
 * them to newInstance, which calls the AppStartupDataSync constructor. create() wraps a set of
 * providers in a factory, while newInstance() builds an instance from values already resolved.
 */
package com.dorsarix.app.dorsarix.data;

import android.content.Context;

import com.dorsarix.app.assembly.data.AssemblyRepository;
import com.dorsarix.app.collection.data.CollectionRepository;
import com.dorsarix.app.marketplace.ozon.fbs.data.OzonFbsRepository;
import com.dorsarix.app.marketplace.wb.data.WbOrderRepository;
import com.dorsarix.app.marketplace.wb.data.WbTokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppStartupDataSync_Factory implements Factory<AppStartupDataSync> {
  // Providers are kept instead of values so that dependencies are resolved only when get() runs;
  // all eight fields are final and assigned once in the constructor.
  private final Provider<Context> contextProvider;

  private final Provider<DorsarixSessionRepository> sessionProvider;

  private final Provider<WbTokenRepository> wbTokenRepositoryProvider;

  private final Provider<WbOrderRepository> wbOrderRepositoryProvider;

  private final Provider<OzonFbsRepository> ozonFbsRepositoryProvider;

  private final Provider<CollectionRepository> collectionRepositoryProvider;

  private final Provider<AssemblyRepository> assemblyRepositoryProvider;

  private final Provider<DeviceEventReporter> deviceEventReporterProvider;

  public AppStartupDataSync_Factory(Provider<Context> contextProvider,
      Provider<DorsarixSessionRepository> sessionProvider,
      Provider<WbTokenRepository> wbTokenRepositoryProvider,
      Provider<WbOrderRepository> wbOrderRepositoryProvider,
      Provider<OzonFbsRepository> ozonFbsRepositoryProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<AssemblyRepository> assemblyRepositoryProvider,
      Provider<DeviceEventReporter> deviceEventReporterProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.wbTokenRepositoryProvider = wbTokenRepositoryProvider;
    this.wbOrderRepositoryProvider = wbOrderRepositoryProvider;
    this.ozonFbsRepositoryProvider = ozonFbsRepositoryProvider;
    this.collectionRepositoryProvider = collectionRepositoryProvider;
    this.assemblyRepositoryProvider = assemblyRepositoryProvider;
    this.deviceEventReporterProvider = deviceEventReporterProvider;
  }

  @Override
  public AppStartupDataSync get() {
    // Resolves all eight providers in the order the AppStartupDataSync constructor takes them. The
    // scoping of each provider decides whether repeated get() calls share the same repositories or
    // receive new ones. If any provider throws, no instance is built and the exception reaches the
    // caller.
    return newInstance(contextProvider.get(), sessionProvider.get(), wbTokenRepositoryProvider.get(), wbOrderRepositoryProvider.get(), ozonFbsRepositoryProvider.get(), collectionRepositoryProvider.get(), assemblyRepositoryProvider.get(), deviceEventReporterProvider.get());
  }

  public static AppStartupDataSync_Factory create(Provider<Context> contextProvider,
      Provider<DorsarixSessionRepository> sessionProvider,
      Provider<WbTokenRepository> wbTokenRepositoryProvider,
      Provider<WbOrderRepository> wbOrderRepositoryProvider,
      Provider<OzonFbsRepository> ozonFbsRepositoryProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<AssemblyRepository> assemblyRepositoryProvider,
      Provider<DeviceEventReporter> deviceEventReporterProvider) {
    return new AppStartupDataSync_Factory(contextProvider, sessionProvider, wbTokenRepositoryProvider, wbOrderRepositoryProvider, ozonFbsRepositoryProvider, collectionRepositoryProvider, assemblyRepositoryProvider, deviceEventReporterProvider);
  }

  // Passes its arguments unchanged and in the same order, so a change to the AppStartupDataSync
  // constructor has to be mirrored here, in get() and in create().
  public static AppStartupDataSync newInstance(Context context, DorsarixSessionRepository session,
      WbTokenRepository wbTokenRepository, WbOrderRepository wbOrderRepository,
      OzonFbsRepository ozonFbsRepository, CollectionRepository collectionRepository,
      AssemblyRepository assemblyRepository, DeviceEventReporter deviceEventReporter) {
    return new AppStartupDataSync(context, session, wbTokenRepository, wbOrderRepository, ozonFbsRepository, collectionRepository, assemblyRepository, deviceEventReporter);
  }
}

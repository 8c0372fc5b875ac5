/*
 * Fills seven fields of a MainActivity from javax.inject Provider objects, implementing Dagger's
 * MembersInjector contract. The constructor or create stores one Provider per field. Each
 * injectMembers call asks every Provider for a value at that moment and hands it to a static
 * per-field method that writes the activity's field directly. The target fields must not be
 * private, since they are assigned from this class.
 */
package com.dorsarix.app;

import com.dorsarix.app.collection.data.CollectionRepository;
import com.dorsarix.app.dorsarix.data.AppStartupDataSync;
import com.dorsarix.app.dorsarix.data.DorsarixAppUpdateManager;
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents;
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService;
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;
import com.dorsarix.app.dorsarix.push.DorsarixFcmManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Providers are stored rather than values, so nothing is fetched until injectMembers runs, and
  // each call fetches again.
  private final Provider<DorsarixSessionRepository> dorsarixSessionRepositoryProvider;

  private final Provider<DorsarixAuthEvents> dorsarixAuthEventsProvider;

  private final Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider;

  private final Provider<DorsarixFcmManager> dorsarixFcmManagerProvider;

  private final Provider<CollectionRepository> collectionRepositoryProvider;

  private final Provider<AppStartupDataSync> appStartupDataSyncProvider;

  // Despite the shorter name, this supplies the DorsarixAppUpdateManager that ends up in
  // MainActivity.appUpdateManager.
  private final Provider<DorsarixAppUpdateManager> appUpdateManagerProvider;

  public MainActivity_MembersInjector(
      Provider<DorsarixSessionRepository> dorsarixSessionRepositoryProvider,
      Provider<DorsarixAuthEvents> dorsarixAuthEventsProvider,
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider,
      Provider<DorsarixFcmManager> dorsarixFcmManagerProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<AppStartupDataSync> appStartupDataSyncProvider,
      Provider<DorsarixAppUpdateManager> appUpdateManagerProvider) {
    // No null checks: a null Provider is accepted here and only fails with a NullPointerException
    // when injectMembers calls get on it.
    this.dorsarixSessionRepositoryProvider = dorsarixSessionRepositoryProvider;
    this.dorsarixAuthEventsProvider = dorsarixAuthEventsProvider;
    this.dorsarixDeviceServiceProvider = dorsarixDeviceServiceProvider;
    this.dorsarixFcmManagerProvider = dorsarixFcmManagerProvider;
    this.collectionRepositoryProvider = collectionRepositoryProvider;
    this.appStartupDataSyncProvider = appStartupDataSyncProvider;
    this.appUpdateManagerProvider = appUpdateManagerProvider;
  }

  // Static factory that forwards its seven arguments, in the same order, to the constructor.
  public static MembersInjector<MainActivity> create(
      Provider<DorsarixSessionRepository> dorsarixSessionRepositoryProvider,
      Provider<DorsarixAuthEvents> dorsarixAuthEventsProvider,
      Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider,
      Provider<DorsarixFcmManager> dorsarixFcmManagerProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<AppStartupDataSync> appStartupDataSyncProvider,
      Provider<DorsarixAppUpdateManager> appUpdateManagerProvider) {
    return new MainActivity_MembersInjector(dorsarixSessionRepositoryProvider, dorsarixAuthEventsProvider, dorsarixDeviceServiceProvider, dorsarixFcmManagerProvider, collectionRepositoryProvider, appStartupDataSyncProvider, appUpdateManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The get calls run in this fixed order. If one Provider throws, fields set by earlier lines
    // stay assigned and later ones are left unset.
    injectDorsarixSessionRepository(instance, dorsarixSessionRepositoryProvider.get());
    injectDorsarixAuthEvents(instance, dorsarixAuthEventsProvider.get());
    injectDorsarixDeviceService(instance, dorsarixDeviceServiceProvider.get());
    injectDorsarixFcmManager(instance, dorsarixFcmManagerProvider.get());
    injectCollectionRepository(instance, collectionRepositoryProvider.get());
    injectAppStartupDataSync(instance, appStartupDataSyncProvider.get());
    // Example: appUpdateManagerProvider.get() yields a manager, which injectAppUpdateManager
    // stores in instance.appUpdateManager.
    injectAppUpdateManager(instance, appUpdateManagerProvider.get());
  }

  // Public static setters let a caller assign one field with an existing value and no Provider,
  // bypassing the constructor.
  public static void injectDorsarixSessionRepository(MainActivity instance,
      DorsarixSessionRepository dorsarixSessionRepository) {
    // Plain field write with no null check, so passing null clears the field.
    instance.dorsarixSessionRepository = dorsarixSessionRepository;
  }

  public static void injectDorsarixAuthEvents(MainActivity instance,
      DorsarixAuthEvents dorsarixAuthEvents) {
    instance.dorsarixAuthEvents = dorsarixAuthEvents;
  }

  public static void injectDorsarixDeviceService(MainActivity instance,
      DorsarixDeviceService dorsarixDeviceService) {
    instance.dorsarixDeviceService = dorsarixDeviceService;
  }

  public static void injectDorsarixFcmManager(MainActivity instance,
      DorsarixFcmManager dorsarixFcmManager) {
    instance.dorsarixFcmManager = dorsarixFcmManager;
  }

  public static void injectCollectionRepository(MainActivity instance,
      CollectionRepository collectionRepository) {
    instance.collectionRepository = collectionRepository;
  }

  public static void injectAppStartupDataSync(MainActivity instance,
      AppStartupDataSync appStartupDataSync) {
    instance.appStartupDataSync = appStartupDataSync;
  }

  public static void injectAppUpdateManager(MainActivity instance,
      DorsarixAppUpdateManager appUpdateManager) {
    // Last field written by injectMembers, after the other six are already set.
    instance.appUpdateManager = appUpdateManager;
  }
}

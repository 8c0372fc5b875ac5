/*
 * Builds and wires the app's object graph as a tree of nested components: the singleton at the
 * root, an activity-retained component under it, activity, fragment and view components below
 * that, a ViewModel component under the retained one, and a service component under the singleton.
 * Each child is made by a small builder that null-checks its inputs and hands the child references
 * to all of its ancestors, which is how fragments and ViewModels reach application-wide objects.
 * The singleton, retained and ViewModel components create objects through a SwitchingProvider
 * whose int id picks one constructor call in a switch. Singleton bindings are scoped through
 * DoubleCheck, so each is built on its first get() and reused after that.
 */
package com.dorsarix.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.dorsarix.app.assembly.data.AssemblyDao;
import com.dorsarix.app.assembly.data.AssemblyDatabase;
import com.dorsarix.app.assembly.data.AssemblyLocalStore;
import com.dorsarix.app.assembly.data.AssemblyRepository;
import com.dorsarix.app.assembly.data.AssemblySyncService;
import com.dorsarix.app.assembly.ui.AssemblyHubFragment;
import com.dorsarix.app.assembly.ui.AssemblyHubViewModel;
import com.dorsarix.app.assembly.ui.AssemblyHubViewModel_HiltModules;
import com.dorsarix.app.assembly.ui.AssemblyInfoFragment;
import com.dorsarix.app.assembly.ui.AssemblyInfoViewModel;
import com.dorsarix.app.assembly.ui.AssemblyInfoViewModel_HiltModules;
import com.dorsarix.app.assembly.ui.AssemblyMenuFragment;
import com.dorsarix.app.assembly.ui.AssemblyMenuViewModel;
import com.dorsarix.app.assembly.ui.AssemblyMenuViewModel_HiltModules;
import com.dorsarix.app.assembly.ui.AssemblyScanFragment;
import com.dorsarix.app.assembly.ui.AssemblyScanModeFragment;
import com.dorsarix.app.assembly.ui.AssemblyScanModeViewModel;
import com.dorsarix.app.assembly.ui.AssemblyScanModeViewModel_HiltModules;
import com.dorsarix.app.assembly.ui.AssemblyScanViewModel;
import com.dorsarix.app.assembly.ui.AssemblyScanViewModel_HiltModules;
import com.dorsarix.app.collection.data.CollectionDatabase;
import com.dorsarix.app.collection.data.CollectionLocalStore;
import com.dorsarix.app.collection.data.CollectionRepository;
import com.dorsarix.app.collection.data.CollectionSyncMoshi;
import com.dorsarix.app.collection.data.CollectionSyncService;
import com.dorsarix.app.collection.ui.CollectionCreateFragment;
import com.dorsarix.app.collection.ui.CollectionCreateViewModel;
import com.dorsarix.app.collection.ui.CollectionCreateViewModel_HiltModules;
import com.dorsarix.app.collection.ui.CollectionHubFragment;
import com.dorsarix.app.collection.ui.CollectionHubViewModel;
import com.dorsarix.app.collection.ui.CollectionHubViewModel_HiltModules;
import com.dorsarix.app.collection.ui.CollectionInfoFragment;
import com.dorsarix.app.collection.ui.CollectionInfoViewModel;
import com.dorsarix.app.collection.ui.CollectionInfoViewModel_HiltModules;
import com.dorsarix.app.collection.ui.CollectionMenuFragment;
import com.dorsarix.app.collection.ui.CollectionMenuViewModel;
import com.dorsarix.app.collection.ui.CollectionMenuViewModel_HiltModules;
import com.dorsarix.app.collection.ui.CollectionScanFragment;
import com.dorsarix.app.collection.ui.CollectionScanViewModel;
import com.dorsarix.app.collection.ui.CollectionScanViewModel_HiltModules;
import com.dorsarix.app.di.DatabaseModule_ProvideAssemblyDaoFactory;
import com.dorsarix.app.di.DatabaseModule_ProvideAssemblyDatabaseFactory;
import com.dorsarix.app.di.DatabaseModule_ProvideCollectionDatabaseFactory;
import com.dorsarix.app.di.DatabaseModule_ProvideOzonAssemblyDaoFactory;
import com.dorsarix.app.di.DatabaseModule_ProvideOzonAssemblyDatabaseFactory;
import com.dorsarix.app.di.DatabaseModule_ProvideOzonFbsDaoFactory;
import com.dorsarix.app.di.DatabaseModule_ProvideOzonFbsDatabaseFactory;
import com.dorsarix.app.di.DatabaseModule_ProvideWbDatabaseFactory;
import com.dorsarix.app.di.DatabaseModule_ProvideWbOrderDaoFactory;
import com.dorsarix.app.di.DatabaseModule_ProvideWbSupplyDaoFactory;
import com.dorsarix.app.di.NetworkModule_ProvideMoshiFactory;
import com.dorsarix.app.di.NetworkModule_ProvideDorsarixDownloadOkHttpClientFactory;
import com.dorsarix.app.di.NetworkModule_ProvideDorsarixOkHttpClientFactory;
import com.dorsarix.app.di.NetworkModule_ProvideWbOkHttpClientFactory;
import com.dorsarix.app.marketplace.ozon.data.OzonAssemblyLocalStore;
import com.dorsarix.app.marketplace.ozon.data.OzonAssemblySyncCoordinator;
import com.dorsarix.app.marketplace.ozon.data.OzonAssemblySyncService;
import com.dorsarix.app.marketplace.ozon.data.OzonRepository;
import com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblyDao;
import com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblyDatabase;
import com.dorsarix.app.marketplace.ozon.fbs.data.OzonFbsRepository;
import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsDao;
import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsDatabase;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonChooseFragment;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonChooseFragment_MembersInjector;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonChooseViewModel;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonChooseViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsBatchAssemblyFragment;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsBatchAssemblyViewModel;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsBatchAssemblyViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsHubFragment;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsHubFragment_MembersInjector;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsHubViewModel;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsHubViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsPostingDetailFragment;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsPostingDetailViewModel;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsPostingDetailViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoInfoFragment;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoInfoViewModel;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoInfoViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoMenuFragment;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoMenuViewModel;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoMenuViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoScanFragment;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoScanViewModel;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoScanViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoSettingsFragment;
import com.dorsarix.app.marketplace.ozon.ui.OzonSuppliesFragment;
import com.dorsarix.app.marketplace.ozon.ui.OzonSuppliesFragment_MembersInjector;
import com.dorsarix.app.marketplace.ozon.ui.OzonSuppliesViewModel;
import com.dorsarix.app.marketplace.ozon.ui.OzonSuppliesViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.ui.OzonSupplyDetailFragment;
import com.dorsarix.app.marketplace.ozon.ui.OzonSupplyDetailViewModel;
import com.dorsarix.app.marketplace.ozon.ui.OzonSupplyDetailViewModel_HiltModules;
import com.dorsarix.app.marketplace.ui.MarketplaceChooseFragment;
import com.dorsarix.app.marketplace.ui.MarketplaceChooseFragment_MembersInjector;
import com.dorsarix.app.marketplace.ui.MarketplaceHubFragment;
import com.dorsarix.app.marketplace.ui.MarketplaceHubViewModel;
import com.dorsarix.app.marketplace.ui.MarketplaceHubViewModel_HiltModules;
import com.dorsarix.app.marketplace.ui.WbAssemblyFragment;
import com.dorsarix.app.marketplace.ui.WbAssemblyViewModel;
import com.dorsarix.app.marketplace.ui.WbAssemblyViewModel_HiltModules;
import com.dorsarix.app.marketplace.ui.WbBatchAssemblyFragment;
import com.dorsarix.app.marketplace.ui.WbBatchAssemblyViewModel;
import com.dorsarix.app.marketplace.ui.WbBatchAssemblyViewModel_HiltModules;
import com.dorsarix.app.marketplace.ui.WbOrderDetailFragment;
import com.dorsarix.app.marketplace.ui.WbOrderDetailViewModel;
import com.dorsarix.app.marketplace.ui.WbOrderDetailViewModel_HiltModules;
import com.dorsarix.app.marketplace.ui.WbSettingsFragment;
import com.dorsarix.app.marketplace.ui.WbSettingsViewModel;
import com.dorsarix.app.marketplace.ui.WbSettingsViewModel_HiltModules;
import com.dorsarix.app.marketplace.ui.WbSupplyPickerFragment;
import com.dorsarix.app.marketplace.ui.WbSupplyPickerViewModel;
import com.dorsarix.app.marketplace.ui.WbSupplyPickerViewModel_HiltModules;
import com.dorsarix.app.marketplace.wb.data.WbApiProvider;
import com.dorsarix.app.marketplace.wb.data.WbOrderRepository;
import com.dorsarix.app.marketplace.wb.data.WbProductCardCache;
import com.dorsarix.app.marketplace.wb.data.WbProductCardResolver;
import com.dorsarix.app.marketplace.wb.data.WbProductImageCache;
import com.dorsarix.app.marketplace.wb.data.WbRequestThrottler;
import com.dorsarix.app.marketplace.wb.data.WbSupplyScreenCache;
import com.dorsarix.app.marketplace.wb.data.WbTokenRepository;
import com.dorsarix.app.marketplace.wb.data.local.WbDatabase;
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao;
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao;
import com.dorsarix.app.dorsarix.data.AppStartupDataSync;
import com.dorsarix.app.dorsarix.data.DeviceEventReporter;
import com.dorsarix.app.dorsarix.data.DorsarixApiProvider;
import com.dorsarix.app.dorsarix.data.DorsarixAppUpdateManager;
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents;
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService;
import com.dorsarix.app.dorsarix.data.DorsarixOzonFbsSync;
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository;
import com.dorsarix.app.dorsarix.data.DorsarixUnauthorizedInterceptor;
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync;
import com.dorsarix.app.dorsarix.push.DorsarixFcmManager;
import com.dorsarix.app.ui.CompanySwitchBottomSheet;
import com.dorsarix.app.ui.CompanySwitchBottomSheet_MembersInjector;
import com.dorsarix.app.ui.CompanySwitchFragment;
import com.dorsarix.app.ui.CompanySwitchFragment_MembersInjector;
import com.dorsarix.app.ui.ConnectionDiagnosticsFragment;
import com.dorsarix.app.ui.ConnectionDiagnosticsFragment_MembersInjector;
import com.dorsarix.app.ui.DeviceActivationFragment;
import com.dorsarix.app.ui.DeviceActivationViewModel;
import com.dorsarix.app.ui.DeviceActivationViewModel_HiltModules;
import com.dorsarix.app.ui.HomeFragment;
import com.dorsarix.app.ui.HomeFragment_MembersInjector;
import com.dorsarix.app.ui.PrivacyConsentFragment;
import com.dorsarix.app.ui.PrivacyConsentViewModel;
import com.dorsarix.app.ui.PrivacyConsentViewModel_HiltModules;
import com.dorsarix.app.ui.SettingsMenuFragment;
import com.dorsarix.app.ui.SettingsMenuFragment_MembersInjector;
import com.dorsarix.app.ui.SplashFragment;
import com.dorsarix.app.ui.SplashFragment_MembersInjector;
import com.dorsarix.app.ui.SplashViewModel;
import com.dorsarix.app.ui.SplashViewModel_HiltModules;
import com.squareup.moshi.Moshi;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * Exposes only builder(). The private constructor means the outer class is never instantiated, and
 * everything hangs off the SingletonCImpl that Builder.build() returns.
 */
public final class DaggerDorsarixApplication_HiltComponents_SingletonC {
  private DaggerDorsarixApplication_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a fresh Builder. Two builds yield two SingletonCImpl objects with separate
   * provider fields, so every scoped instance, such as the session repository or a database,
   * exists once per component object and not once per process.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Source of the application Context for every binding that calls provideContext with it. It
     * stays null until the setter runs, and build() refuses to proceed in that state.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException at once, so a null module fails at
     * this call rather than later in build(). Calling the setter twice keeps the second module.
     */
    public Builder applicationContextModule(
        ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming ApplicationContextModule when
     * the setter was never called. The SingletonCImpl constructor only assigns provider fields, so
     * no repository, client or database is created until something first calls get() on one of
     * them.
     */
    public DorsarixApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Created by SingletonCImpl.retainedComponentBuilder(), one builder per call. It carries the
   * singleton reference down, so the retained component and every activity and ViewModel component
   * below it resolve application-wide objects through the same SingletonCImpl.
   */
  private static final class ActivityRetainedCBuilder implements DorsarixApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected here with NullPointerException. The holder is handed to
      // ActivityRetainedCImpl at build time.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Fails with IllegalStateException if the holder was never set. Each build creates a separate
     * ActivityRetainedCImpl with its own scoped ActivityRetainedLifecycle provider, so two builds
     * never share a lifecycle object.
     */
    @Override
    public DorsarixApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Produced by ActivityRetainedCImpl.activityComponentBuilder(). Holding both ancestors lets
   * ActivityCImpl inject MainActivity from singletons and create ViewModel builders tied to the
   * retained component.
   */
  private static final class ActivityCBuilder implements DorsarixApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * The Activity must be set first, or checkBuilderRequirement throws IllegalStateException. The
     * new ActivityCImpl caches nothing of its own, and every value it injects comes from the
     * singleton providers.
     */
    @Override
    public DorsarixApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Produced by ActivityCImpl.fragmentComponentBuilder(). All three ancestors are passed so
   * FragmentCImpl can read singleton providers for its member injections and borrow the activity's
   * ViewModel factory.
   */
  private static final class FragmentCBuilder implements DorsarixApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public DorsarixApplication_HiltComponents.FragmentC build() {
      // A fragment is required. A missing one raises IllegalStateException here, while a null one
      // has already failed with NullPointerException in fragment().
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Produced by FragmentCImpl.viewWithFragmentComponentBuilder() for views that live inside a
   * fragment, so it needs the whole ancestor chain down to that fragment's component.
   */
  private static final class ViewWithFragmentCBuilder implements DorsarixApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DorsarixApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Serves views attached directly to an activity, with no fragment between them. That is why it
   * carries only three ancestors and has no FragmentCImpl.
   */
  private static final class ViewCBuilder implements DorsarixApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DorsarixApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Parented by the activity-retained component rather than by an activity. A ViewModel built
   * through it can therefore reach singletons and the retained component, but nothing scoped to
   * one Activity or Fragment instance.
   */
  private static final class ViewModelCBuilder implements DorsarixApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Both inputs are mandatory. The SavedStateHandle is checked first, so when both are missing
     * the IllegalStateException names SavedStateHandle. Every build makes a new ViewModelCImpl
     * with a fresh set of unscoped SwitchingProviders.
     */
    @Override
    public DorsarixApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Sits directly under the singleton, so a service component can reach only application-wide
   * objects and never activity- or ViewModel-level ones.
   */
  private static final class ServiceCBuilder implements DorsarixApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public DorsarixApplication_HiltComponents.ServiceC build() {
      // The Service must be supplied first, or build() throws IllegalStateException.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Declares no inject methods and no providers, so a view created under a fragment receives
   * nothing from this component. It only keeps the ancestor references it was given.
   */
  private static final class ViewWithFragmentCImpl extends DorsarixApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * One instance per fragment injection. Its inject methods either do nothing or forward to a
   * private helper ending in 2, which sets the session and, for some screens,
   * DorsarixDeviceService from singleton providers.
   */
  private static final class FragmentCImpl extends DorsarixApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Handed to ViewWithFragmentCBuilder so that views inside this fragment get this exact
     * fragment component as their parent.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity, so a fragment's ViewModels use the same 28-entry key set and a
     * ViewModelCBuilder parented by the activity's retained component. Each call builds a new
     * factory object.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * An empty body means the fragment gets no fields set from this component. Screens with empty
     * inject methods, like this one, obtain their dependencies through ViewModels created by the
     * factory that getHiltInternalFactoryFactory returns.
     */
    @Override
    public void injectAssemblyHubFragment(AssemblyHubFragment assemblyHubFragment) {
    }

    @Override
    public void injectAssemblyInfoFragment(AssemblyInfoFragment assemblyInfoFragment) {
    }

    @Override
    public void injectAssemblyMenuFragment(AssemblyMenuFragment assemblyMenuFragment) {
    }

    @Override
    public void injectAssemblyScanModeFragment(AssemblyScanModeFragment assemblyScanModeFragment) {
    }

    @Override
    public void injectAssemblyScanFragment(AssemblyScanFragment assemblyScanFragment) {
    }

    @Override
    public void injectCollectionCreateFragment(CollectionCreateFragment collectionCreateFragment) {
    }

    @Override
    public void injectCollectionHubFragment(CollectionHubFragment collectionHubFragment) {
    }

    @Override
    public void injectCollectionInfoFragment(CollectionInfoFragment collectionInfoFragment) {
    }

    @Override
    public void injectCollectionMenuFragment(CollectionMenuFragment collectionMenuFragment) {
    }

    @Override
    public void injectCollectionScanFragment(CollectionScanFragment collectionScanFragment) {
    }

    @Override
    public void injectDeviceActivationFragment(DeviceActivationFragment deviceActivationFragment) {
    }

    @Override
    public void injectMarketplaceChooseFragment(
        MarketplaceChooseFragment marketplaceChooseFragment) {
      // The helper returns the fragment, but the return value is dropped here. Only the field
      // assignments it performs matter.
      injectMarketplaceChooseFragment2(marketplaceChooseFragment);
    }

    @Override
    public void injectMarketplaceHubFragment(MarketplaceHubFragment marketplaceHubFragment) {
    }

    @Override
    public void injectOzonCargoInfoFragment(OzonCargoInfoFragment ozonCargoInfoFragment) {
    }

    @Override
    public void injectOzonCargoMenuFragment(OzonCargoMenuFragment ozonCargoMenuFragment) {
    }

    @Override
    public void injectOzonCargoScanFragment(OzonCargoScanFragment ozonCargoScanFragment) {
    }

    @Override
    public void injectOzonCargoSettingsFragment(OzonCargoSettingsFragment ozonCargoSettingsFragment) {
    }

    @Override
    public void injectOzonChooseFragment(OzonChooseFragment ozonChooseFragment) {
      injectOzonChooseFragment2(ozonChooseFragment);
    }

    @Override
    public void injectOzonFbsBatchAssemblyFragment(
        OzonFbsBatchAssemblyFragment ozonFbsBatchAssemblyFragment) {
    }

    @Override
    public void injectOzonFbsHubFragment(OzonFbsHubFragment ozonFbsHubFragment) {
      injectOzonFbsHubFragment2(ozonFbsHubFragment);
    }

    @Override
    public void injectOzonFbsPostingDetailFragment(
        OzonFbsPostingDetailFragment ozonFbsPostingDetailFragment) {
    }

    @Override
    public void injectOzonSuppliesFragment(OzonSuppliesFragment ozonSuppliesFragment) {
      injectOzonSuppliesFragment2(ozonSuppliesFragment);
    }

    @Override
    public void injectOzonSupplyDetailFragment(OzonSupplyDetailFragment ozonSupplyDetailFragment) {
    }

    @Override
    public void injectPrivacyConsentFragment(PrivacyConsentFragment privacyConsentFragment) {
    }

    @Override
    public void injectWbAssemblyFragment(WbAssemblyFragment wbAssemblyFragment) {
    }

    @Override
    public void injectWbBatchAssemblyFragment(WbBatchAssemblyFragment wbBatchAssemblyFragment) {
    }

    @Override
    public void injectWbOrderDetailFragment(WbOrderDetailFragment wbOrderDetailFragment) {
    }

    @Override
    public void injectWbSettingsFragment(WbSettingsFragment wbSettingsFragment) {
    }

    @Override
    public void injectWbSupplyPickerFragment(WbSupplyPickerFragment wbSupplyPickerFragment) {
    }

    @Override
    public void injectCompanySwitchBottomSheet(CompanySwitchBottomSheet companySwitchBottomSheet) {
      injectCompanySwitchBottomSheet2(companySwitchBottomSheet);
    }

    @Override
    public void injectCompanySwitchFragment(CompanySwitchFragment companySwitchFragment) {
      injectCompanySwitchFragment2(companySwitchFragment);
    }

    @Override
    public void injectConnectionDiagnosticsFragment(
        ConnectionDiagnosticsFragment connectionDiagnosticsFragment) {
      injectConnectionDiagnosticsFragment2(connectionDiagnosticsFragment);
    }

    @Override
    public void injectHomeFragment(HomeFragment homeFragment) {
      injectHomeFragment2(homeFragment);
    }

    @Override
    public void injectSettingsMenuFragment(SettingsMenuFragment settingsMenuFragment) {
      injectSettingsMenuFragment2(settingsMenuFragment);
    }

    @Override
    public void injectSplashFragment(SplashFragment splashFragment) {
      injectSplashFragment2(splashFragment);
    }

    private MarketplaceChooseFragment injectMarketplaceChooseFragment2(
        MarketplaceChooseFragment instance) {
      // Fragments that declare the session get the singleton DorsarixSessionRepository. It is the
      // same object MainActivity and every repository receive.
      MarketplaceChooseFragment_MembersInjector.injectDorsarixSession(instance, singletonCImpl.dorsarixSessionRepositoryProvider.get());
      return instance;
    }

    private OzonChooseFragment injectOzonChooseFragment2(OzonChooseFragment instance) {
      // Getting the session builds at most DorsarixSessionRepository (id 1), which needs only the
      // Context. Injecting this fragment therefore creates no network client or database.
      OzonChooseFragment_MembersInjector.injectDorsarixSession(instance, singletonCImpl.dorsarixSessionRepositoryProvider.get());
      return instance;
    }

    private OzonFbsHubFragment injectOzonFbsHubFragment2(OzonFbsHubFragment instance) {
      OzonFbsHubFragment_MembersInjector.injectDorsarixSession(instance, singletonCImpl.dorsarixSessionRepositoryProvider.get());
      return instance;
    }

    private OzonSuppliesFragment injectOzonSuppliesFragment2(OzonSuppliesFragment instance) {
      OzonSuppliesFragment_MembersInjector.injectDorsarixSession(instance, singletonCImpl.dorsarixSessionRepositoryProvider.get());
      return instance;
    }

    private CompanySwitchBottomSheet injectCompanySwitchBottomSheet2(
        CompanySwitchBottomSheet instance) {
      // The session is fetched before the device service, so DorsarixDeviceService finds its
      // session dependency already cached. The rest of its chain is built in this call if nothing
      // created it before: API provider, Dorsarix OkHttpClient, interceptor, auth events, Moshi,
      // update manager with the download client, FCM manager and WB token repository.
      CompanySwitchBottomSheet_MembersInjector.injectDorsarixSession(instance, singletonCImpl.dorsarixSessionRepositoryProvider.get());
      CompanySwitchBottomSheet_MembersInjector.injectDorsarixDeviceService(instance, singletonCImpl.dorsarixDeviceServiceProvider.get());
      return instance;
    }

    private CompanySwitchFragment injectCompanySwitchFragment2(CompanySwitchFragment instance) {
      CompanySwitchFragment_MembersInjector.injectDorsarixSession(instance, singletonCImpl.dorsarixSessionRepositoryProvider.get());
      CompanySwitchFragment_MembersInjector.injectDorsarixDeviceService(instance, singletonCImpl.dorsarixDeviceServiceProvider.get());
      return instance;
    }

    private ConnectionDiagnosticsFragment injectConnectionDiagnosticsFragment2(
        ConnectionDiagnosticsFragment instance) {
      ConnectionDiagnosticsFragment_MembersInjector.injectDorsarixSession(instance, singletonCImpl.dorsarixSessionRepositoryProvider.get());
      ConnectionDiagnosticsFragment_MembersInjector.injectDorsarixDeviceService(instance, singletonCImpl.dorsarixDeviceServiceProvider.get());
      return instance;
    }

    private HomeFragment injectHomeFragment2(HomeFragment instance) {
      // If MainActivity has already been injected, both calls here only return cached instances,
      // because injectMainActivity2 requests the same two scoped providers.
      HomeFragment_MembersInjector.injectDorsarixSession(instance, singletonCImpl.dorsarixSessionRepositoryProvider.get());
      HomeFragment_MembersInjector.injectDorsarixDeviceService(instance, singletonCImpl.dorsarixDeviceServiceProvider.get());
      return instance;
    }

    private SettingsMenuFragment injectSettingsMenuFragment2(SettingsMenuFragment instance) {
      // Receives the session alone. Like the chooser fragments, it never triggers construction of
      // DorsarixDeviceService.
      SettingsMenuFragment_MembersInjector.injectDorsarixSession(instance, singletonCImpl.dorsarixSessionRepositoryProvider.get());
      return instance;
    }

    private SplashFragment injectSplashFragment2(SplashFragment instance) {
      // Splash receives only the device service. If nothing has resolved DorsarixDeviceService yet,
      // this get() builds it together with the API provider, update manager, FCM manager, Moshi
      // and the WB token repository.
      SplashFragment_MembersInjector.injectDorsarixDeviceService(instance, singletonCImpl.dorsarixDeviceServiceProvider.get());
      return instance;
    }
  }

  /**
   * Carries ancestor references but declares no inject methods or providers, so views attached
   * straight to an activity get nothing from it.
   */
  private static final class ViewCImpl extends DorsarixApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * One instance per activity injection. It injects MainActivity from singleton providers and
   * hands out the ViewModel key set, the ViewModel factory, and builders for the fragment and view
   * components below it.
   */
  private static final class ActivityCImpl extends DorsarixApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds both the key map and a new ViewModelCBuilder on every call. The builder's parent is
      // the retained component, not this ActivityCImpl.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Holds 28 entries, one per ViewModel in getHiltViewModelMap, with Boolean values from each
      // ViewModel's KeyModule.provide(). The factory uses this key set to recognize which
      // ViewModel classes it creates from that map, so a name added there but missing here would
      // not be matched. ImmutableMap.Builder.build throws IllegalArgumentException on duplicate
      // keys, so listing one name twice fails on the first call. builderWithExpectedSize only
      // presizes the map and does not cap the count.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(28).put(LazyClassKeyProvider.com_dorsarix_app_assembly_ui_AssemblyHubViewModel, AssemblyHubViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_assembly_ui_AssemblyInfoViewModel, AssemblyInfoViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_assembly_ui_AssemblyMenuViewModel, AssemblyMenuViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_assembly_ui_AssemblyScanModeViewModel, AssemblyScanModeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_assembly_ui_AssemblyScanViewModel, AssemblyScanViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_collection_ui_CollectionCreateViewModel, CollectionCreateViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_collection_ui_CollectionHubViewModel, CollectionHubViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_collection_ui_CollectionInfoViewModel, CollectionInfoViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_collection_ui_CollectionMenuViewModel, CollectionMenuViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_collection_ui_CollectionScanViewModel, CollectionScanViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_ui_DeviceActivationViewModel, DeviceActivationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ui_MarketplaceHubViewModel, MarketplaceHubViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_ui_OzonCargoInfoViewModel, OzonCargoInfoViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_ui_OzonCargoMenuViewModel, OzonCargoMenuViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_ui_OzonCargoScanViewModel, OzonCargoScanViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_fbs_ui_OzonChooseViewModel, OzonChooseViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_fbs_ui_OzonFbsBatchAssemblyViewModel, OzonFbsBatchAssemblyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_fbs_ui_OzonFbsHubViewModel, OzonFbsHubViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_fbs_ui_OzonFbsPostingDetailViewModel, OzonFbsPostingDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_ui_OzonSuppliesViewModel, OzonSuppliesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_ui_OzonSupplyDetailViewModel, OzonSupplyDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_ui_PrivacyConsentViewModel, PrivacyConsentViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_ui_SplashViewModel, SplashViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ui_WbAssemblyViewModel, WbAssemblyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ui_WbBatchAssemblyViewModel, WbBatchAssemblyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ui_WbOrderDetailViewModel, WbOrderDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ui_WbSettingsViewModel, WbSettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ui_WbSupplyPickerViewModel, WbSupplyPickerViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A new builder per call. Nothing is cached between calls.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this activity component as the parent, so the fragments of this activity share its
      // injected singletons and its ViewModel factory.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      // Order matters only for which get() builds what first. The session comes first and needs
      // only the Context. Auth events are built next with a Lazy over the API provider, and the
      // device service then builds the API provider and its client chain. appStartupDataSync pulls
      // in the WB, Ozon FBS, collection and assembly repositories. After this method, every
      // singleton exists except OzonRepository and its chain (ids 34 to 38).
      MainActivity_MembersInjector.injectDorsarixSessionRepository(instance, singletonCImpl.dorsarixSessionRepositoryProvider.get());
      MainActivity_MembersInjector.injectDorsarixAuthEvents(instance, singletonCImpl.dorsarixAuthEventsProvider.get());
      MainActivity_MembersInjector.injectDorsarixDeviceService(instance, singletonCImpl.dorsarixDeviceServiceProvider.get());
      MainActivity_MembersInjector.injectDorsarixFcmManager(instance, singletonCImpl.dorsarixFcmManagerProvider.get());
      MainActivity_MembersInjector.injectCollectionRepository(instance, singletonCImpl.collectionRepositoryProvider.get());
      MainActivity_MembersInjector.injectAppStartupDataSync(instance, singletonCImpl.appStartupDataSyncProvider.get());
      MainActivity_MembersInjector.injectAppUpdateManager(instance, singletonCImpl.dorsarixAppUpdateManagerProvider.get());
      return instance;
    }

    /**
     * Holds the fully qualified class names used as keys in getViewModelKeys. LazyClassKeyMap
     * matches a Class against these strings by name, so a misspelled string would make lookups for
     * that class miss.
     */
    private static final class LazyClassKeyProvider {
      static String com_dorsarix_app_marketplace_ozon_fbs_ui_OzonChooseViewModel = "com.dorsarix.app.marketplace.ozon.fbs.ui.OzonChooseViewModel";

      static String com_dorsarix_app_ui_PrivacyConsentViewModel = "com.dorsarix.app.ui.PrivacyConsentViewModel";

      static String com_dorsarix_app_marketplace_ozon_ui_OzonSuppliesViewModel = "com.dorsarix.app.marketplace.ozon.ui.OzonSuppliesViewModel";

      static String com_dorsarix_app_marketplace_ozon_fbs_ui_OzonFbsPostingDetailViewModel = "com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsPostingDetailViewModel";

      static String com_dorsarix_app_marketplace_ozon_ui_OzonCargoInfoViewModel = "com.dorsarix.app.marketplace.ozon.ui.OzonCargoInfoViewModel";

      static String com_dorsarix_app_ui_SplashViewModel = "com.dorsarix.app.ui.SplashViewModel";

      static String com_dorsarix_app_assembly_ui_AssemblyScanViewModel = "com.dorsarix.app.assembly.ui.AssemblyScanViewModel";

      static String com_dorsarix_app_collection_ui_CollectionMenuViewModel = "com.dorsarix.app.collection.ui.CollectionMenuViewModel";

      static String com_dorsarix_app_assembly_ui_AssemblyMenuViewModel = "com.dorsarix.app.assembly.ui.AssemblyMenuViewModel";

      static String com_dorsarix_app_marketplace_ozon_ui_OzonCargoMenuViewModel = "com.dorsarix.app.marketplace.ozon.ui.OzonCargoMenuViewModel";

      static String com_dorsarix_app_marketplace_ozon_fbs_ui_OzonFbsHubViewModel = "com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsHubViewModel";

      static String com_dorsarix_app_collection_ui_CollectionCreateViewModel = "com.dorsarix.app.collection.ui.CollectionCreateViewModel";

      static String com_dorsarix_app_marketplace_ozon_ui_OzonCargoScanViewModel = "com.dorsarix.app.marketplace.ozon.ui.OzonCargoScanViewModel";

      static String com_dorsarix_app_collection_ui_CollectionScanViewModel = "com.dorsarix.app.collection.ui.CollectionScanViewModel";

      static String com_dorsarix_app_marketplace_ozon_ui_OzonSupplyDetailViewModel = "com.dorsarix.app.marketplace.ozon.ui.OzonSupplyDetailViewModel";

      static String com_dorsarix_app_marketplace_ui_WbSupplyPickerViewModel = "com.dorsarix.app.marketplace.ui.WbSupplyPickerViewModel";

      static String com_dorsarix_app_marketplace_ui_WbBatchAssemblyViewModel = "com.dorsarix.app.marketplace.ui.WbBatchAssemblyViewModel";

      static String com_dorsarix_app_marketplace_ui_WbOrderDetailViewModel = "com.dorsarix.app.marketplace.ui.WbOrderDetailViewModel";

      static String com_dorsarix_app_assembly_ui_AssemblyHubViewModel = "com.dorsarix.app.assembly.ui.AssemblyHubViewModel";

      static String com_dorsarix_app_marketplace_ozon_fbs_ui_OzonFbsBatchAssemblyViewModel = "com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsBatchAssemblyViewModel";

      static String com_dorsarix_app_collection_ui_CollectionHubViewModel = "com.dorsarix.app.collection.ui.CollectionHubViewModel";

      static String com_dorsarix_app_assembly_ui_AssemblyScanModeViewModel = "com.dorsarix.app.assembly.ui.AssemblyScanModeViewModel";

      static String com_dorsarix_app_ui_DeviceActivationViewModel = "com.dorsarix.app.ui.DeviceActivationViewModel";

      static String com_dorsarix_app_marketplace_ui_WbAssemblyViewModel = "com.dorsarix.app.marketplace.ui.WbAssemblyViewModel";

      static String com_dorsarix_app_marketplace_ui_MarketplaceHubViewModel = "com.dorsarix.app.marketplace.ui.MarketplaceHubViewModel";

      static String com_dorsarix_app_collection_ui_CollectionInfoViewModel = "com.dorsarix.app.collection.ui.CollectionInfoViewModel";

      static String com_dorsarix_app_assembly_ui_AssemblyInfoViewModel = "com.dorsarix.app.assembly.ui.AssemblyInfoViewModel";

      static String com_dorsarix_app_marketplace_ui_WbSettingsViewModel = "com.dorsarix.app.marketplace.ui.WbSettingsViewModel";

      AssemblyHubViewModel assemblyHubViewModel;

      AssemblyInfoViewModel assemblyInfoViewModel;

      AssemblyMenuViewModel assemblyMenuViewModel;

      AssemblyScanModeViewModel assemblyScanModeViewModel;

      AssemblyScanViewModel assemblyScanViewModel;

      CollectionCreateViewModel collectionCreateViewModel;

      CollectionHubViewModel collectionHubViewModel;

      CollectionInfoViewModel collectionInfoViewModel;

      CollectionMenuViewModel collectionMenuViewModel;

      CollectionScanViewModel collectionScanViewModel;

      OzonChooseViewModel ozonChooseViewModel;

      OzonFbsBatchAssemblyViewModel ozonFbsBatchAssemblyViewModel;

      OzonFbsHubViewModel ozonFbsHubViewModel;

      OzonFbsPostingDetailViewModel ozonFbsPostingDetailViewModel;

      OzonCargoInfoViewModel ozonCargoInfoViewModel;

      OzonCargoMenuViewModel ozonCargoMenuViewModel;

      OzonCargoScanViewModel ozonCargoScanViewModel;

      OzonSuppliesViewModel ozonSuppliesViewModel;

      OzonSupplyDetailViewModel ozonSupplyDetailViewModel;

      MarketplaceHubViewModel marketplaceHubViewModel;

      WbAssemblyViewModel wbAssemblyViewModel;

      WbBatchAssemblyViewModel wbBatchAssemblyViewModel;

      WbOrderDetailViewModel wbOrderDetailViewModel;

      WbSettingsViewModel wbSettingsViewModel;

      WbSupplyPickerViewModel wbSupplyPickerViewModel;

      DeviceActivationViewModel deviceActivationViewModel;

      PrivacyConsentViewModel privacyConsentViewModel;

      SplashViewModel splashViewModel;
    }
  }

  /**
   * One instance per ViewModelCBuilder.build(). The 28 providers here are plain SwitchingProviders
   * without DoubleCheck, so each get() constructs a new ViewModel. What stays shared between
   * ViewModels is the singleton objects passed into their constructors.
   */
  private static final class ViewModelCImpl extends DorsarixApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Assigned in initialize (ids 0 to 24) or initialize2 (ids 25 to 27), and then only read by
     * getHiltViewModelMap.
     */
    private Provider<AssemblyHubViewModel> assemblyHubViewModelProvider;

    private Provider<AssemblyInfoViewModel> assemblyInfoViewModelProvider;

    private Provider<AssemblyMenuViewModel> assemblyMenuViewModelProvider;

    private Provider<AssemblyScanModeViewModel> assemblyScanModeViewModelProvider;

    private Provider<AssemblyScanViewModel> assemblyScanViewModelProvider;

    private Provider<CollectionCreateViewModel> collectionCreateViewModelProvider;

    private Provider<CollectionHubViewModel> collectionHubViewModelProvider;

    private Provider<CollectionInfoViewModel> collectionInfoViewModelProvider;

    private Provider<CollectionMenuViewModel> collectionMenuViewModelProvider;

    private Provider<CollectionScanViewModel> collectionScanViewModelProvider;

    private Provider<OzonChooseViewModel> ozonChooseViewModelProvider;

    private Provider<OzonFbsBatchAssemblyViewModel> ozonFbsBatchAssemblyViewModelProvider;

    private Provider<OzonFbsHubViewModel> ozonFbsHubViewModelProvider;

    private Provider<OzonFbsPostingDetailViewModel> ozonFbsPostingDetailViewModelProvider;

    private Provider<OzonCargoInfoViewModel> ozonCargoInfoViewModelProvider;

    private Provider<OzonCargoMenuViewModel> ozonCargoMenuViewModelProvider;

    private Provider<OzonCargoScanViewModel> ozonCargoScanViewModelProvider;

    private Provider<OzonSuppliesViewModel> ozonSuppliesViewModelProvider;

    private Provider<OzonSupplyDetailViewModel> ozonSupplyDetailViewModelProvider;

    private Provider<MarketplaceHubViewModel> marketplaceHubViewModelProvider;

    private Provider<WbAssemblyViewModel> wbAssemblyViewModelProvider;

    private Provider<WbBatchAssemblyViewModel> wbBatchAssemblyViewModelProvider;

    private Provider<WbOrderDetailViewModel> wbOrderDetailViewModelProvider;

    private Provider<WbSettingsViewModel> wbSettingsViewModelProvider;

    private Provider<WbSupplyPickerViewModel> wbSupplyPickerViewModelProvider;

    private Provider<DeviceActivationViewModel> deviceActivationViewModelProvider;

    private Provider<PrivacyConsentViewModel> privacyConsentViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    /**
     * Both initialize steps run inside the constructor, so every provider field is set before
     * getHiltViewModelMap can be called. A null field would make ImmutableMap.Builder.put throw
     * NullPointerException.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * The number passed to each SwitchingProvider must equal the case in its get() that builds
     * that type. The cast to T is unchecked, so a mismatched id would not fail here; the wrong
     * ViewModel would surface later as a ClassCastException where the value is used.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.assemblyHubViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.assemblyInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.assemblyMenuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.assemblyScanModeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.assemblyScanViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.collectionCreateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.collectionHubViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.collectionInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.collectionMenuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.collectionScanViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.ozonChooseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.ozonFbsBatchAssemblyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.ozonFbsHubViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.ozonFbsPostingDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.ozonCargoInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.ozonCargoMenuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.ozonCargoScanViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.ozonSuppliesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.ozonSupplyDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.marketplaceHubViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.wbAssemblyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.wbBatchAssemblyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.wbOrderDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.wbSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.wbSupplyPickerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.deviceActivationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.privacyConsentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      // Id 27 is the last case in SwitchingProvider.get. Any higher id reaches the default branch
      // and throws AssertionError.
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The keys mirror the 28 names in getViewModelKeys. Each field is cast to the raw Provider
      // type so it fits the map's javax.inject.Provider<ViewModel> values. The map is rebuilt on
      // every call but holds the same provider objects created in initialize.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(28).put(LazyClassKeyProvider.com_dorsarix_app_assembly_ui_AssemblyHubViewModel, ((Provider) assemblyHubViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_assembly_ui_AssemblyInfoViewModel, ((Provider) assemblyInfoViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_assembly_ui_AssemblyMenuViewModel, ((Provider) assemblyMenuViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_assembly_ui_AssemblyScanModeViewModel, ((Provider) assemblyScanModeViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_assembly_ui_AssemblyScanViewModel, ((Provider) assemblyScanViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_collection_ui_CollectionCreateViewModel, ((Provider) collectionCreateViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_collection_ui_CollectionHubViewModel, ((Provider) collectionHubViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_collection_ui_CollectionInfoViewModel, ((Provider) collectionInfoViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_collection_ui_CollectionMenuViewModel, ((Provider) collectionMenuViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_collection_ui_CollectionScanViewModel, ((Provider) collectionScanViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_fbs_ui_OzonChooseViewModel, ((Provider) ozonChooseViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_fbs_ui_OzonFbsBatchAssemblyViewModel, ((Provider) ozonFbsBatchAssemblyViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_fbs_ui_OzonFbsHubViewModel, ((Provider) ozonFbsHubViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_fbs_ui_OzonFbsPostingDetailViewModel, ((Provider) ozonFbsPostingDetailViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_ui_OzonCargoInfoViewModel, ((Provider) ozonCargoInfoViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_ui_OzonCargoMenuViewModel, ((Provider) ozonCargoMenuViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_ui_OzonCargoScanViewModel, ((Provider) ozonCargoScanViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_ui_OzonSuppliesViewModel, ((Provider) ozonSuppliesViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ozon_ui_OzonSupplyDetailViewModel, ((Provider) ozonSupplyDetailViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ui_MarketplaceHubViewModel, ((Provider) marketplaceHubViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ui_WbAssemblyViewModel, ((Provider) wbAssemblyViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ui_WbBatchAssemblyViewModel, ((Provider) wbBatchAssemblyViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ui_WbOrderDetailViewModel, ((Provider) wbOrderDetailViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ui_WbSettingsViewModel, ((Provider) wbSettingsViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_marketplace_ui_WbSupplyPickerViewModel, ((Provider) wbSupplyPickerViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_ui_DeviceActivationViewModel, ((Provider) deviceActivationViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_ui_PrivacyConsentViewModel, ((Provider) privacyConsentViewModelProvider)).put(LazyClassKeyProvider.com_dorsarix_app_ui_SplashViewModel, ((Provider) splashViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Returns an empty map. No ViewModel here is registered for assisted creation, so all 28
      // come from the regular provider map.
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * One class serves every ViewModel binding of this component. The id chosen at construction
     * fixes which constructor get() runs.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each call constructs a new ViewModel. The arguments are singletons, so separate
        // ViewModels share state through them; for example, AssemblyHubViewModel (id 0) and
        // AssemblyScanViewModel (id 4) receive the same AssemblyRepository object.
        switch (id) {
          case 0: // com.dorsarix.app.assembly.ui.AssemblyHubViewModel 
          return (T) new AssemblyHubViewModel(singletonCImpl.assemblyRepositoryProvider.get());

          case 1: // com.dorsarix.app.assembly.ui.AssemblyInfoViewModel 
          return (T) new AssemblyInfoViewModel(singletonCImpl.assemblyRepositoryProvider.get());

          case 2: // com.dorsarix.app.assembly.ui.AssemblyMenuViewModel 
          return (T) new AssemblyMenuViewModel(singletonCImpl.assemblyRepositoryProvider.get());

          case 3: // com.dorsarix.app.assembly.ui.AssemblyScanModeViewModel 
          return (T) new AssemblyScanModeViewModel(singletonCImpl.assemblyRepositoryProvider.get());

          case 4: // com.dorsarix.app.assembly.ui.AssemblyScanViewModel 
          return (T) new AssemblyScanViewModel(singletonCImpl.assemblyRepositoryProvider.get());

          case 5: // com.dorsarix.app.collection.ui.CollectionCreateViewModel 
          return (T) new CollectionCreateViewModel(singletonCImpl.collectionRepositoryProvider.get());

          case 6: // com.dorsarix.app.collection.ui.CollectionHubViewModel 
          // Like CollectionScanViewModel (id 9), this ViewModel also receives DeviceEventReporter,
          // the same scoped instance that CollectionRepository gets.
          return (T) new CollectionHubViewModel(singletonCImpl.collectionRepositoryProvider.get(), singletonCImpl.deviceEventReporterProvider.get());

          case 7: // com.dorsarix.app.collection.ui.CollectionInfoViewModel 
          return (T) new CollectionInfoViewModel(singletonCImpl.collectionRepositoryProvider.get());

          case 8: // com.dorsarix.app.collection.ui.CollectionMenuViewModel 
          return (T) new CollectionMenuViewModel(singletonCImpl.collectionRepositoryProvider.get());

          case 9: // com.dorsarix.app.collection.ui.CollectionScanViewModel 
          return (T) new CollectionScanViewModel(singletonCImpl.collectionRepositoryProvider.get(), singletonCImpl.deviceEventReporterProvider.get());

          case 10: // com.dorsarix.app.marketplace.ozon.fbs.ui.OzonChooseViewModel 
          // Requesting OzonRepository here builds its chain (ids 34 to 38 in the singleton switch)
          // if no Ozon cargo or supplies ViewModel has done so already. The startup sync never
          // requests it.
          return (T) new OzonChooseViewModel(singletonCImpl.ozonFbsRepositoryProvider.get(), singletonCImpl.ozonRepositoryProvider.get());

          case 11: // com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsBatchAssemblyViewModel 
          // The Moshi passed here is the scoped instance (id 5) that DorsarixApiProvider and
          // CollectionLocalStore also use.
          return (T) new OzonFbsBatchAssemblyViewModel(singletonCImpl.ozonFbsRepositoryProvider.get(), singletonCImpl.provideMoshiProvider.get());

          case 12: // com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsHubViewModel 
          return (T) new OzonFbsHubViewModel(singletonCImpl.ozonFbsRepositoryProvider.get());

          case 13: // com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsPostingDetailViewModel 
          return (T) new OzonFbsPostingDetailViewModel(singletonCImpl.ozonFbsRepositoryProvider.get());

          case 14: // com.dorsarix.app.marketplace.ozon.ui.OzonCargoInfoViewModel 
          return (T) new OzonCargoInfoViewModel(singletonCImpl.ozonRepositoryProvider.get());

          case 15: // com.dorsarix.app.marketplace.ozon.ui.OzonCargoMenuViewModel 
          return (T) new OzonCargoMenuViewModel(singletonCImpl.ozonRepositoryProvider.get());

          case 16: // com.dorsarix.app.marketplace.ozon.ui.OzonCargoScanViewModel 
          return (T) new OzonCargoScanViewModel(singletonCImpl.ozonRepositoryProvider.get());

          case 17: // com.dorsarix.app.marketplace.ozon.ui.OzonSuppliesViewModel 
          return (T) new OzonSuppliesViewModel(singletonCImpl.ozonRepositoryProvider.get());

          case 18: // com.dorsarix.app.marketplace.ozon.ui.OzonSupplyDetailViewModel 
          return (T) new OzonSupplyDetailViewModel(singletonCImpl.ozonRepositoryProvider.get());

          case 19: // com.dorsarix.app.marketplace.ui.MarketplaceHubViewModel 
          // Receives the order repository, WB token repository and session. Building
          // WbOrderRepository for the first time also builds DorsarixDeviceService, because case
          // 17 in the singleton switch requests it.
          return (T) new MarketplaceHubViewModel(singletonCImpl.wbOrderRepositoryProvider.get(), singletonCImpl.wbTokenRepositoryProvider.get(), singletonCImpl.dorsarixSessionRepositoryProvider.get());

          case 20: // com.dorsarix.app.marketplace.ui.WbAssemblyViewModel 
          return (T) new WbAssemblyViewModel(singletonCImpl.wbOrderRepositoryProvider.get());

          case 21: // com.dorsarix.app.marketplace.ui.WbBatchAssemblyViewModel 
          return (T) new WbBatchAssemblyViewModel(singletonCImpl.wbOrderRepositoryProvider.get(), singletonCImpl.deviceEventReporterProvider.get());

          case 22: // com.dorsarix.app.marketplace.ui.WbOrderDetailViewModel 
          // WbProductImageCache (id 25) is the same instance WbOrderRepository receives, so both
          // work on one cache object.
          return (T) new WbOrderDetailViewModel(singletonCImpl.wbOrderRepositoryProvider.get(), singletonCImpl.wbProductImageCacheProvider.get());

          case 23: // com.dorsarix.app.marketplace.ui.WbSettingsViewModel 
          // This takes six singletons, so building it forces DorsarixDeviceService and
          // WbOrderRepository into existence if they do not exist yet.
          return (T) new WbSettingsViewModel(singletonCImpl.wbTokenRepositoryProvider.get(), singletonCImpl.wbOrderRepositoryProvider.get(), singletonCImpl.wbApiProvider.get(), singletonCImpl.dorsarixSessionRepositoryProvider.get(), singletonCImpl.dorsarixDeviceServiceProvider.get(), singletonCImpl.dorsarixApiProvider.get());

          case 24: // com.dorsarix.app.marketplace.ui.WbSupplyPickerViewModel 
          return (T) new WbSupplyPickerViewModel(singletonCImpl.wbOrderRepositoryProvider.get(), singletonCImpl.wbTokenRepositoryProvider.get(), singletonCImpl.dorsarixSessionRepositoryProvider.get());

          case 25: // com.dorsarix.app.ui.DeviceActivationViewModel 
          // Shares its two inputs with SplashViewModel (id 27). Whichever of the two is built
          // first pays for AppStartupDataSync, which constructs the WB, Ozon FBS, collection and
          // assembly repositories.
          return (T) new DeviceActivationViewModel(singletonCImpl.dorsarixDeviceServiceProvider.get(), singletonCImpl.appStartupDataSyncProvider.get());

          case 26: // com.dorsarix.app.ui.PrivacyConsentViewModel 
          // The Context comes straight from the module on each call. DorsarixApiProvider is read
          // through its DelegateFactory field, which forwards to the scoped provider for id 2.
          return (T) new PrivacyConsentViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.dorsarixApiProvider.get());

          case 27: // com.dorsarix.app.ui.SplashViewModel 
          return (T) new SplashViewModel(singletonCImpl.dorsarixDeviceServiceProvider.get(), singletonCImpl.appStartupDataSyncProvider.get());

          // Reached only when a SwitchingProvider is made with an id outside 0 to 27. The
          // AssertionError message is that id.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * A separate copy of the key names, used by getHiltViewModelMap. It must name the same classes
     * as the copy in ActivityCImpl, or the key set and the provider map disagree about which
     * ViewModels exist.
     */
    private static final class LazyClassKeyProvider {
      static String com_dorsarix_app_marketplace_ozon_fbs_ui_OzonChooseViewModel = "com.dorsarix.app.marketplace.ozon.fbs.ui.OzonChooseViewModel";

      static String com_dorsarix_app_ui_PrivacyConsentViewModel = "com.dorsarix.app.ui.PrivacyConsentViewModel";

      static String com_dorsarix_app_marketplace_ozon_ui_OzonSuppliesViewModel = "com.dorsarix.app.marketplace.ozon.ui.OzonSuppliesViewModel";

      static String com_dorsarix_app_marketplace_ozon_fbs_ui_OzonFbsPostingDetailViewModel = "com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsPostingDetailViewModel";

      static String com_dorsarix_app_marketplace_ozon_ui_OzonCargoInfoViewModel = "com.dorsarix.app.marketplace.ozon.ui.OzonCargoInfoViewModel";

      static String com_dorsarix_app_ui_SplashViewModel = "com.dorsarix.app.ui.SplashViewModel";

      static String com_dorsarix_app_assembly_ui_AssemblyScanViewModel = "com.dorsarix.app.assembly.ui.AssemblyScanViewModel";

      static String com_dorsarix_app_collection_ui_CollectionMenuViewModel = "com.dorsarix.app.collection.ui.CollectionMenuViewModel";

      static String com_dorsarix_app_assembly_ui_AssemblyMenuViewModel = "com.dorsarix.app.assembly.ui.AssemblyMenuViewModel";

      static String com_dorsarix_app_marketplace_ozon_ui_OzonCargoMenuViewModel = "com.dorsarix.app.marketplace.ozon.ui.OzonCargoMenuViewModel";

      static String com_dorsarix_app_marketplace_ozon_fbs_ui_OzonFbsHubViewModel = "com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsHubViewModel";

      static String com_dorsarix_app_collection_ui_CollectionCreateViewModel = "com.dorsarix.app.collection.ui.CollectionCreateViewModel";

      static String com_dorsarix_app_marketplace_ozon_ui_OzonCargoScanViewModel = "com.dorsarix.app.marketplace.ozon.ui.OzonCargoScanViewModel";

      static String com_dorsarix_app_collection_ui_CollectionScanViewModel = "com.dorsarix.app.collection.ui.CollectionScanViewModel";

      static String com_dorsarix_app_marketplace_ozon_ui_OzonSupplyDetailViewModel = "com.dorsarix.app.marketplace.ozon.ui.OzonSupplyDetailViewModel";

      static String com_dorsarix_app_marketplace_ui_WbSupplyPickerViewModel = "com.dorsarix.app.marketplace.ui.WbSupplyPickerViewModel";

      static String com_dorsarix_app_marketplace_ui_WbBatchAssemblyViewModel = "com.dorsarix.app.marketplace.ui.WbBatchAssemblyViewModel";

      static String com_dorsarix_app_marketplace_ui_WbOrderDetailViewModel = "com.dorsarix.app.marketplace.ui.WbOrderDetailViewModel";

      static String com_dorsarix_app_assembly_ui_AssemblyHubViewModel = "com.dorsarix.app.assembly.ui.AssemblyHubViewModel";

      static String com_dorsarix_app_marketplace_ozon_fbs_ui_OzonFbsBatchAssemblyViewModel = "com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsBatchAssemblyViewModel";

      static String com_dorsarix_app_collection_ui_CollectionHubViewModel = "com.dorsarix.app.collection.ui.CollectionHubViewModel";

      static String com_dorsarix_app_assembly_ui_AssemblyScanModeViewModel = "com.dorsarix.app.assembly.ui.AssemblyScanModeViewModel";

      static String com_dorsarix_app_ui_DeviceActivationViewModel = "com.dorsarix.app.ui.DeviceActivationViewModel";

      static String com_dorsarix_app_marketplace_ui_WbAssemblyViewModel = "com.dorsarix.app.marketplace.ui.WbAssemblyViewModel";

      static String com_dorsarix_app_marketplace_ui_MarketplaceHubViewModel = "com.dorsarix.app.marketplace.ui.MarketplaceHubViewModel";

      static String com_dorsarix_app_collection_ui_CollectionInfoViewModel = "com.dorsarix.app.collection.ui.CollectionInfoViewModel";

      static String com_dorsarix_app_assembly_ui_AssemblyInfoViewModel = "com.dorsarix.app.assembly.ui.AssemblyInfoViewModel";

      static String com_dorsarix_app_marketplace_ui_WbSettingsViewModel = "com.dorsarix.app.marketplace.ui.WbSettingsViewModel";

      AssemblyHubViewModel assemblyHubViewModel;

      AssemblyInfoViewModel assemblyInfoViewModel;

      AssemblyMenuViewModel assemblyMenuViewModel;

      AssemblyScanModeViewModel assemblyScanModeViewModel;

      AssemblyScanViewModel assemblyScanViewModel;

      CollectionCreateViewModel collectionCreateViewModel;

      CollectionHubViewModel collectionHubViewModel;

      CollectionInfoViewModel collectionInfoViewModel;

      CollectionMenuViewModel collectionMenuViewModel;

      CollectionScanViewModel collectionScanViewModel;

      OzonChooseViewModel ozonChooseViewModel;

      OzonFbsBatchAssemblyViewModel ozonFbsBatchAssemblyViewModel;

      OzonFbsHubViewModel ozonFbsHubViewModel;

      OzonFbsPostingDetailViewModel ozonFbsPostingDetailViewModel;

      OzonCargoInfoViewModel ozonCargoInfoViewModel;

      OzonCargoMenuViewModel ozonCargoMenuViewModel;

      OzonCargoScanViewModel ozonCargoScanViewModel;

      OzonSuppliesViewModel ozonSuppliesViewModel;

      OzonSupplyDetailViewModel ozonSupplyDetailViewModel;

      MarketplaceHubViewModel marketplaceHubViewModel;

      WbAssemblyViewModel wbAssemblyViewModel;

      WbBatchAssemblyViewModel wbBatchAssemblyViewModel;

      WbOrderDetailViewModel wbOrderDetailViewModel;

      WbSettingsViewModel wbSettingsViewModel;

      WbSupplyPickerViewModel wbSupplyPickerViewModel;

      DeviceActivationViewModel deviceActivationViewModel;

      PrivacyConsentViewModel privacyConsentViewModel;

      SplashViewModel splashViewModel;
    }
  }

  /**
   * Keeps only the singleton reference and declares no inject methods, so a service built under it
   * receives no fields from this component.
   */
  private static final class ServiceCImpl extends DorsarixApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Root of the graph, created once per Builder.build(). It owns 39 scoped providers with ids 0 to
   * 38 in its SwitchingProvider, plus five unscoped DAO helpers and the interceptor factory
   * method.
   */
  private static final class SingletonCImpl extends DorsarixApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Passed into every SwitchingProvider so that their get() reads the provider fields of this
     * exact instance.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each provider field below is assigned once in initialize and read by SwitchingProvider cases
     * only when get() runs. All of them end up behind DoubleCheck, so each yields one object per
     * SingletonCImpl.
     */
    private Provider<DorsarixSessionRepository> dorsarixSessionRepositoryProvider;

    private Provider<DorsarixApiProvider> dorsarixApiProvider;

    private Provider<DorsarixAuthEvents> dorsarixAuthEventsProvider;

    /**
     * Three OkHttpClient providers share a type and are told apart only by field: this one (id 3)
     * for Dorsarix API calls, the download client (id 9) and the WB client (id 19). Reading the
     * wrong field would hand a consumer a client from a different factory method.
     */
    private Provider<OkHttpClient> provideDorsarixOkHttpClientProvider;

    private Provider<Moshi> provideMoshiProvider;

    private Provider<DeviceEventReporter> deviceEventReporterProvider;

    private Provider<DorsarixFcmManager> dorsarixFcmManagerProvider;

    private Provider<OkHttpClient> provideDorsarixDownloadOkHttpClientProvider;

    private Provider<DorsarixAppUpdateManager> dorsarixAppUpdateManagerProvider;

    private Provider<WbTokenRepository> wbTokenRepositoryProvider;

    private Provider<DorsarixDeviceService> dorsarixDeviceServiceProvider;

    private Provider<CollectionDatabase> provideCollectionDatabaseProvider;

    private Provider<CollectionLocalStore> collectionLocalStoreProvider;

    private Provider<CollectionSyncMoshi> collectionSyncMoshiProvider;

    private Provider<CollectionSyncService> collectionSyncServiceProvider;

    private Provider<CollectionRepository> collectionRepositoryProvider;

    private Provider<OkHttpClient> provideWbOkHttpClientProvider;

    private Provider<WbApiProvider> wbApiProvider;

    private Provider<WbDatabase> provideWbDatabaseProvider;

    private Provider<WbRequestThrottler> wbRequestThrottlerProvider;

    private Provider<WbProductCardResolver> wbProductCardResolverProvider;

    private Provider<DorsarixWbOrderSync> dorsarixWbOrderSyncProvider;

    private Provider<WbProductCardCache> wbProductCardCacheProvider;

    private Provider<WbProductImageCache> wbProductImageCacheProvider;

    private Provider<WbSupplyScreenCache> wbSupplyScreenCacheProvider;

    private Provider<WbOrderRepository> wbOrderRepositoryProvider;

    private Provider<OzonFbsDatabase> provideOzonFbsDatabaseProvider;

    private Provider<DorsarixOzonFbsSync> dorsarixOzonFbsSyncProvider;

    private Provider<OzonFbsRepository> ozonFbsRepositoryProvider;

    private Provider<AssemblyDatabase> provideAssemblyDatabaseProvider;

    private Provider<AssemblyLocalStore> assemblyLocalStoreProvider;

    private Provider<AssemblySyncService> assemblySyncServiceProvider;

    private Provider<AssemblyRepository> assemblyRepositoryProvider;

    private Provider<AppStartupDataSync> appStartupDataSyncProvider;

    private Provider<OzonAssemblyDatabase> provideOzonAssemblyDatabaseProvider;

    private Provider<OzonAssemblyLocalStore> ozonAssemblyLocalStoreProvider;

    private Provider<OzonAssemblySyncService> ozonAssemblySyncServiceProvider;

    private Provider<OzonAssemblySyncCoordinator> ozonAssemblySyncCoordinatorProvider;

    private Provider<OzonRepository> ozonRepositoryProvider;

    /**
     * Only assigns fields, so no object of the graph is constructed here. The first get() on any
     * provider triggers construction of that object and whatever it depends on.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    private DorsarixUnauthorizedInterceptor dorsarixUnauthorizedInterceptor() {
      // This method is not scoped, so each call builds a new interceptor. Its only caller is id 3,
      // which is wrapped in DoubleCheck, so in practice one interceptor exists. It is bound to the
      // single session repository and the single DorsarixAuthEvents.
      return new DorsarixUnauthorizedInterceptor(dorsarixSessionRepositoryProvider.get(), dorsarixAuthEventsProvider.get());
    }

    /**
     * Not scoped: each call asks the module factory for a DAO from the scoped WbDatabase. Its one
     * caller is case 17, which is itself scoped, so it runs once per graph unless that case
     * throws.
     */
    private WbOrderDao wbOrderDao() {
      return DatabaseModule_ProvideWbOrderDaoFactory.provideWbOrderDao(provideWbDatabaseProvider.get());
    }

    private WbSupplyDao wbSupplyDao() {
      // Reads the same provideWbDatabaseProvider as wbOrderDao, so the order and supply DAOs come
      // from one WbDatabase instance.
      return DatabaseModule_ProvideWbSupplyDaoFactory.provideWbSupplyDao(provideWbDatabaseProvider.get());
    }

    private OzonFbsDao ozonFbsDao() {
      // Called only from case 27 (OzonFbsRepository), which DoubleCheck runs once unless it
      // throws.
      return DatabaseModule_ProvideOzonFbsDaoFactory.provideOzonFbsDao(provideOzonFbsDatabaseProvider.get());
    }

    private AssemblyDao assemblyDao() {
      // Called only by case 31 for AssemblyLocalStore. AssemblySyncService and AssemblyRepository
      // reach the DAO only through that store.
      return DatabaseModule_ProvideAssemblyDaoFactory.provideAssemblyDao(provideAssemblyDatabaseProvider.get());
    }

    private OzonAssemblyDao ozonAssemblyDao() {
      // Called only by case 35 for OzonAssemblyLocalStore, with the database from id 36.
      return DatabaseModule_ProvideOzonAssemblyDaoFactory.provideOzonAssemblyDao(provideOzonAssemblyDatabaseProvider.get());
    }

    /**
     * SwitchingProvider cases read fields when get() runs, not when the providers are constructed.
     * Most assignments here could therefore be reordered, and the ids need not follow field order;
     * for instance, 13 is assigned before 12. The constraints are that the whole method completes
     * before any get() and that the API placeholder is filled as described below.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Id 1 depends only on the Context, and many other cases read it.
      this.dorsarixSessionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DorsarixSessionRepository>(singletonCImpl, 1));
      // DorsarixApiProvider sits in a cycle. It needs the Dorsarix OkHttpClient (id 3), that client
      // needs DorsarixUnauthorizedInterceptor, the interceptor needs DorsarixAuthEvents (id 4), and
      // DorsarixAuthEvents needs DorsarixApiProvider again. This field therefore starts as an empty
      // DelegateFactory, so DorsarixAuthEvents can capture it before the real provider exists. A
      // get() on it before the setDelegate call below has nothing to forward to and fails.
      this.dorsarixApiProvider = new DelegateFactory<>();
      this.dorsarixAuthEventsProvider = DoubleCheck.provider(new SwitchingProvider<DorsarixAuthEvents>(singletonCImpl, 4));
      this.provideDorsarixOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
      this.provideMoshiProvider = DoubleCheck.provider(new SwitchingProvider<Moshi>(singletonCImpl, 5));
      // The placeholder is filled only after the auth-events, OkHttpClient and Moshi providers are
      // assigned, so every field the real DorsarixApiProvider reads is already in place. The
      // placeholder object itself stays in the field. Anything that captured it earlier now
      // forwards to this scoped provider and gets the same single instance.
      DelegateFactory.setDelegate(dorsarixApiProvider, DoubleCheck.provider(new SwitchingProvider<DorsarixApiProvider>(singletonCImpl, 2)));
      // Case 0 reads dorsarixApiProvider, which forwards through the DelegateFactory filled just
      // above.
      this.deviceEventReporterProvider = DoubleCheck.provider(new SwitchingProvider<DeviceEventReporter>(singletonCImpl, 0));
      this.dorsarixFcmManagerProvider = DoubleCheck.provider(new SwitchingProvider<DorsarixFcmManager>(singletonCImpl, 6));
      this.provideDorsarixDownloadOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 9));
      this.dorsarixAppUpdateManagerProvider = DoubleCheck.provider(new SwitchingProvider<DorsarixAppUpdateManager>(singletonCImpl, 8));
      this.wbTokenRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WbTokenRepository>(singletonCImpl, 10));
      // Id 7 is requested by MainActivity, several fragments, three ViewModels and two
      // repositories (ids 17 and 27). Whichever asks first builds the update manager, FCM manager
      // and download client along with it.
      this.dorsarixDeviceServiceProvider = DoubleCheck.provider(new SwitchingProvider<DorsarixDeviceService>(singletonCImpl, 7));
      this.provideCollectionDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<CollectionDatabase>(singletonCImpl, 13));
      this.collectionLocalStoreProvider = DoubleCheck.provider(new SwitchingProvider<CollectionLocalStore>(singletonCImpl, 12));
      this.collectionSyncMoshiProvider = DoubleCheck.provider(new SwitchingProvider<CollectionSyncMoshi>(singletonCImpl, 15));
      this.collectionSyncServiceProvider = DoubleCheck.provider(new SwitchingProvider<CollectionSyncService>(singletonCImpl, 14));
      this.collectionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CollectionRepository>(singletonCImpl, 11));
      this.provideWbOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 19));
      this.wbApiProvider = DoubleCheck.provider(new SwitchingProvider<WbApiProvider>(singletonCImpl, 18));
      this.provideWbDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<WbDatabase>(singletonCImpl, 20));
      this.wbRequestThrottlerProvider = DoubleCheck.provider(new SwitchingProvider<WbRequestThrottler>(singletonCImpl, 21));
      this.wbProductCardResolverProvider = DoubleCheck.provider(new SwitchingProvider<WbProductCardResolver>(singletonCImpl, 22));
      this.dorsarixWbOrderSyncProvider = DoubleCheck.provider(new SwitchingProvider<DorsarixWbOrderSync>(singletonCImpl, 23));
      this.wbProductCardCacheProvider = DoubleCheck.provider(new SwitchingProvider<WbProductCardCache>(singletonCImpl, 24));
      this.wbProductImageCacheProvider = DoubleCheck.provider(new SwitchingProvider<WbProductImageCache>(singletonCImpl, 25));
      this.wbSupplyScreenCacheProvider = DoubleCheck.provider(new SwitchingProvider<WbSupplyScreenCache>(singletonCImpl, 26));
      // Case 17 reads fifteen values, including fields assigned both above and below this line.
      // This works because reads happen on get(), after initialize has finished.
      this.wbOrderRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WbOrderRepository>(singletonCImpl, 17));
      this.provideOzonFbsDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<OzonFbsDatabase>(singletonCImpl, 28));
      this.dorsarixOzonFbsSyncProvider = DoubleCheck.provider(new SwitchingProvider<DorsarixOzonFbsSync>(singletonCImpl, 29));
      this.ozonFbsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<OzonFbsRepository>(singletonCImpl, 27));
      this.provideAssemblyDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AssemblyDatabase>(singletonCImpl, 32));
      this.assemblyLocalStoreProvider = DoubleCheck.provider(new SwitchingProvider<AssemblyLocalStore>(singletonCImpl, 31));
      this.assemblySyncServiceProvider = DoubleCheck.provider(new SwitchingProvider<AssemblySyncService>(singletonCImpl, 33));
      this.assemblyRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AssemblyRepository>(singletonCImpl, 30));
      this.appStartupDataSyncProvider = DoubleCheck.provider(new SwitchingProvider<AppStartupDataSync>(singletonCImpl, 16));
      this.provideOzonAssemblyDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<OzonAssemblyDatabase>(singletonCImpl, 36));
      this.ozonAssemblyLocalStoreProvider = DoubleCheck.provider(new SwitchingProvider<OzonAssemblyLocalStore>(singletonCImpl, 35));
      this.ozonAssemblySyncServiceProvider = DoubleCheck.provider(new SwitchingProvider<OzonAssemblySyncService>(singletonCImpl, 38));
      this.ozonAssemblySyncCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<OzonAssemblySyncCoordinator>(singletonCImpl, 37));
      this.ozonRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<OzonRepository>(singletonCImpl, 34));
    }

    /**
     * DorsarixApplication gets no injected fields. Code there reaches objects through the accessor
     * methods below.
     */
    @Override
    public void injectDorsarixApplication(DorsarixApplication dorsarixApplication) {
    }

    /**
     * The first call builds DeviceEventReporter (id 0) together with the session and, through the
     * DelegateFactory, the API provider, Dorsarix client, interceptor, auth events and Moshi.
     */
    @Override
    public DeviceEventReporter deviceEventReporter() {
      return deviceEventReporterProvider.get();
    }

    @Override
    public DorsarixSessionRepository session() {
      // The first call creates the repository from the Context alone. Later calls return the
      // cached object.
      return dorsarixSessionRepositoryProvider.get();
    }

    @Override
    public DorsarixFcmManager fcmManager() {
      // The FCM manager needs the Context, the session and the API provider, so the first call
      // here also builds the Dorsarix network chain.
      return dorsarixFcmManagerProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so this component contributes no value to that flag set.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Returns a new builder on every call. Each retained component it builds gets its own
      // ActivityRetainedLifecycle while sharing this singleton.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Returns a new builder per call, parented directly by this singleton.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Every instance is wrapped in DoubleCheck in initialize, so each case normally runs once.
     * DoubleCheck stores the result only after get() returns, so if a case throws, the next
     * request runs it again.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.dorsarix.app.dorsarix.data.DeviceEventReporter 
          // Reads the API provider through the DelegateFactory. The call reaches the scoped id 2
          // and builds it if needed.
          return (T) new DeviceEventReporter(singletonCImpl.dorsarixSessionRepositoryProvider.get(), singletonCImpl.dorsarixApiProvider.get());

          case 1: // com.dorsarix.app.dorsarix.data.DorsarixSessionRepository 
          // Needs only the Context, so building it never recurses into another provider.
          return (T) new DorsarixSessionRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.dorsarix.app.dorsarix.data.DorsarixApiProvider 
          // On the first request, the session (id 1) is built. The Dorsarix OkHttpClient (id 3)
          // then calls dorsarixUnauthorizedInterceptor(), which reads the cached session and
          // builds DorsarixAuthEvents (id 4) holding only a Lazy over this provider. Once the
          // client is complete, Moshi (id 5) is built and this constructor runs. DoubleCheck
          // caches the result, and the Lazy inside the auth events returns that same object later.
          return (T) new DorsarixApiProvider(singletonCImpl.dorsarixSessionRepositoryProvider.get(), singletonCImpl.provideDorsarixOkHttpClientProvider.get(), singletonCImpl.provideMoshiProvider.get());

          case 3: // okhttp3.OkHttpClient 
          // This is the client DorsarixApiProvider uses. Of the three OkHttpClients here, only this
          // one receives the session repository and the unauthorized interceptor. The download
          // client (id 9) and the WB client (id 19) get neither, so only calls made through this
          // client pass through DorsarixUnauthorizedInterceptor.
          return (T) NetworkModule_ProvideDorsarixOkHttpClientFactory.provideDorsarixOkHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.dorsarixSessionRepositoryProvider.get(), singletonCImpl.dorsarixUnauthorizedInterceptor());

          case 4: // com.dorsarix.app.dorsarix.data.DorsarixAuthEvents 
          // The Lazy breaks the cycle at run time. DorsarixAuthEvents is built without building
          // DorsarixApiProvider, which is resolved only on the Lazy's first get(). Passing
          // dorsarixApiProvider.get() here instead would re-enter DorsarixApiProvider while it is
          // still being built (2 -> 3 -> interceptor -> 4 -> 2). Because the wrapped provider is
          // scoped, the Lazy yields the same DorsarixApiProvider every other consumer gets.
          return (T) new DorsarixAuthEvents(singletonCImpl.dorsarixSessionRepositoryProvider.get(), DoubleCheck.lazy(singletonCImpl.dorsarixApiProvider));

          case 5: // com.squareup.moshi.Moshi 
          // Takes no inputs. The one instance is shared by DorsarixApiProvider, WbApiProvider, the
          // collection repository, store and sync types, the Ozon FBS sync and repository,
          // DorsarixDeviceService and OzonFbsBatchAssemblyViewModel.
          return (T) NetworkModule_ProvideMoshiFactory.provideMoshi();

          case 6: // com.dorsarix.app.dorsarix.push.DorsarixFcmManager 
          // Reads the API provider directly with get(), unlike DorsarixAuthEvents. It is not part
          // of the cycle, so building it simply triggers id 2 if that is not built yet.
          return (T) new DorsarixFcmManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.dorsarixSessionRepositoryProvider.get(), singletonCImpl.dorsarixApiProvider.get());

          case 7: // com.dorsarix.app.dorsarix.data.DorsarixDeviceService 
          // DorsarixDeviceService depends on DorsarixAppUpdateManager (id 8) and DorsarixFcmManager (id
          // 6). The first request for it builds those too, plus the download client (id 9).
          return (T) new DorsarixDeviceService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.dorsarixSessionRepositoryProvider.get(), singletonCImpl.dorsarixApiProvider.get(), singletonCImpl.dorsarixAppUpdateManagerProvider.get(), singletonCImpl.dorsarixFcmManagerProvider.get(), singletonCImpl.provideMoshiProvider.get(), singletonCImpl.wbTokenRepositoryProvider.get());

          case 8: // com.dorsarix.app.dorsarix.data.DorsarixAppUpdateManager 
          // Receives the download client (id 9), not the Dorsarix client (id 3), alongside the API
          // provider and the session.
          return (T) new DorsarixAppUpdateManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDorsarixDownloadOkHttpClientProvider.get(), singletonCImpl.dorsarixApiProvider.get(), singletonCImpl.dorsarixSessionRepositoryProvider.get());

          case 9: // okhttp3.OkHttpClient 
          // The download client receives only the application Context. Nothing session- or
          // token-related is passed, so downloads made through DorsarixAppUpdateManager do not go
          // through DorsarixUnauthorizedInterceptor.
          return (T) NetworkModule_ProvideDorsarixDownloadOkHttpClientFactory.provideDorsarixDownloadOkHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // com.dorsarix.app.marketplace.wb.data.WbTokenRepository 
          // Needs only the Context. The instance is shared by the WB client (id 19),
          // WbApiProvider, DorsarixDeviceService, WbOrderRepository, AppStartupDataSync and three
          // ViewModels, so all of them see one token repository.
          return (T) new WbTokenRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.dorsarix.app.collection.data.CollectionRepository 
          // CollectionLocalStore (id 12) is scoped, so this repository and CollectionSyncService
          // (id 14) hold the same store object.
          return (T) new CollectionRepository(singletonCImpl.dorsarixApiProvider.get(), singletonCImpl.collectionLocalStoreProvider.get(), singletonCImpl.collectionSyncServiceProvider.get(), singletonCImpl.deviceEventReporterProvider.get(), singletonCImpl.provideMoshiProvider.get());

          case 12: // com.dorsarix.app.collection.data.CollectionLocalStore 
          // Built on the scoped CollectionDatabase (id 13) and the shared Moshi. Both consumers in
          // cases 11 and 14 receive this single store.
          return (T) new CollectionLocalStore(singletonCImpl.provideCollectionDatabaseProvider.get(), singletonCImpl.provideMoshiProvider.get());

          case 13: // com.dorsarix.app.collection.data.CollectionDatabase 
          return (T) DatabaseModule_ProvideCollectionDatabaseFactory.provideCollectionDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // com.dorsarix.app.collection.data.CollectionSyncService 
          // The local store is the cached id 12 if CollectionRepository already built it;
          // otherwise this call creates it.
          return (T) new CollectionSyncService(singletonCImpl.dorsarixApiProvider.get(), singletonCImpl.collectionLocalStoreProvider.get(), singletonCImpl.collectionSyncMoshiProvider.get());

          case 15: // com.dorsarix.app.collection.data.CollectionSyncMoshi 
          // Wraps the shared Moshi (id 5) and has no other input.
          return (T) new CollectionSyncMoshi(singletonCImpl.provideMoshiProvider.get());

          case 16: // com.dorsarix.app.dorsarix.data.AppStartupDataSync 
          // Takes eight inputs. The first request builds WbOrderRepository, OzonFbsRepository,
          // CollectionRepository, AssemblyRepository and everything under them, which includes
          // DorsarixDeviceService through ids 17 and 27.
          return (T) new AppStartupDataSync(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.dorsarixSessionRepositoryProvider.get(), singletonCImpl.wbTokenRepositoryProvider.get(), singletonCImpl.wbOrderRepositoryProvider.get(), singletonCImpl.ozonFbsRepositoryProvider.get(), singletonCImpl.collectionRepositoryProvider.get(), singletonCImpl.assemblyRepositoryProvider.get(), singletonCImpl.deviceEventReporterProvider.get());

          case 17: // com.dorsarix.app.marketplace.wb.data.WbOrderRepository 
          // Takes fifteen inputs. The two DAOs are fetched inline from one WbDatabase, and the
          // device service, auth events and event reporter are the same instances the rest of the
          // graph uses. The first build here may therefore construct much of the Dorsarix side as
          // well.
          return (T) new WbOrderRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.wbApiProvider.get(), singletonCImpl.wbOrderDao(), singletonCImpl.wbSupplyDao(), singletonCImpl.wbTokenRepositoryProvider.get(), singletonCImpl.wbRequestThrottlerProvider.get(), singletonCImpl.wbProductCardResolverProvider.get(), singletonCImpl.dorsarixSessionRepositoryProvider.get(), singletonCImpl.dorsarixDeviceServiceProvider.get(), singletonCImpl.dorsarixWbOrderSyncProvider.get(), singletonCImpl.dorsarixAuthEventsProvider.get(), singletonCImpl.deviceEventReporterProvider.get(), singletonCImpl.wbProductCardCacheProvider.get(), singletonCImpl.wbProductImageCacheProvider.get(), singletonCImpl.wbSupplyScreenCacheProvider.get());

          case 18: // com.dorsarix.app.marketplace.wb.data.WbApiProvider 
          // Uses the WB client (id 19) and the shared Moshi. It never touches the Dorsarix client
          // or the session.
          return (T) new WbApiProvider(singletonCImpl.wbTokenRepositoryProvider.get(), singletonCImpl.provideWbOkHttpClientProvider.get(), singletonCImpl.provideMoshiProvider.get());

          case 19: // okhttp3.OkHttpClient 
          // The WB client receives WbTokenRepository rather than the Dorsarix session, so WB
          // requests are kept apart from the Dorsarix session and its unauthorized handling.
          return (T) NetworkModule_ProvideWbOkHttpClientFactory.provideWbOkHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.wbTokenRepositoryProvider.get());

          case 20: // com.dorsarix.app.marketplace.wb.data.local.WbDatabase 
          return (T) DatabaseModule_ProvideWbDatabaseFactory.provideWbDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.dorsarix.app.marketplace.wb.data.WbRequestThrottler 
          // Takes no inputs. Being scoped, one throttler is shared by WbProductCardResolver (id
          // 22) and WbOrderRepository (id 17), so requests from both go through the same object.
          return (T) new WbRequestThrottler();

          case 22: // com.dorsarix.app.marketplace.wb.data.WbProductCardResolver 
          // Receives the same WbApiProvider and throttler as WbOrderRepository.
          return (T) new WbProductCardResolver(singletonCImpl.wbApiProvider.get(), singletonCImpl.wbRequestThrottlerProvider.get());

          case 23: // com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync 
          // Takes only the session and the API provider. The instance is passed to
          // WbOrderRepository.
          return (T) new DorsarixWbOrderSync(singletonCImpl.dorsarixSessionRepositoryProvider.get(), singletonCImpl.dorsarixApiProvider.get());

          case 24: // com.dorsarix.app.marketplace.wb.data.WbProductCardCache 
          // Takes no inputs. There is one cache per graph, and it goes to WbOrderRepository.
          return (T) new WbProductCardCache();

          case 25: // com.dorsarix.app.marketplace.wb.data.WbProductImageCache 
          // The same instance goes to WbOrderRepository and to WbOrderDetailViewModel, so both
          // work on one cache object.
          return (T) new WbProductImageCache(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 26: // com.dorsarix.app.marketplace.wb.data.WbSupplyScreenCache 
          // Takes no inputs. Only WbOrderRepository receives it.
          return (T) new WbSupplyScreenCache();

          case 27: // com.dorsarix.app.marketplace.ozon.fbs.data.OzonFbsRepository 
          // OzonFbsDao is fetched inline from the scoped OzonFbsDatabase (id 28). The device
          // service, session, API provider and Moshi are shared instances.
          return (T) new OzonFbsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.ozonFbsDao(), singletonCImpl.dorsarixApiProvider.get(), singletonCImpl.dorsarixSessionRepositoryProvider.get(), singletonCImpl.dorsarixOzonFbsSyncProvider.get(), singletonCImpl.dorsarixDeviceServiceProvider.get(), singletonCImpl.provideMoshiProvider.get());

          case 28: // com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsDatabase 
          return (T) DatabaseModule_ProvideOzonFbsDatabaseFactory.provideOzonFbsDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 29: // com.dorsarix.app.dorsarix.data.DorsarixOzonFbsSync 
          // Takes the session, the API provider and the shared Moshi. OzonFbsRepository is its
          // only consumer here.
          return (T) new DorsarixOzonFbsSync(singletonCImpl.dorsarixSessionRepositoryProvider.get(), singletonCImpl.dorsarixApiProvider.get(), singletonCImpl.provideMoshiProvider.get());

          case 30: // com.dorsarix.app.assembly.data.AssemblyRepository 
          // AssemblyLocalStore (id 31) is scoped, so this repository and AssemblySyncService (id
          // 33) work on the same store.
          return (T) new AssemblyRepository(singletonCImpl.dorsarixApiProvider.get(), singletonCImpl.assemblyLocalStoreProvider.get(), singletonCImpl.assemblySyncServiceProvider.get(), singletonCImpl.deviceEventReporterProvider.get());

          case 31: // com.dorsarix.app.assembly.data.AssemblyLocalStore 
          // Takes only the DAO, fetched inline from AssemblyDatabase (id 32).
          return (T) new AssemblyLocalStore(singletonCImpl.assemblyDao());

          case 32: // com.dorsarix.app.assembly.data.AssemblyDatabase 
          return (T) DatabaseModule_ProvideAssemblyDatabaseFactory.provideAssemblyDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // com.dorsarix.app.assembly.data.AssemblySyncService 
          // Shares the API provider and the local store with AssemblyRepository.
          return (T) new AssemblySyncService(singletonCImpl.dorsarixApiProvider.get(), singletonCImpl.assemblyLocalStoreProvider.get());

          case 34: // com.dorsarix.app.marketplace.ozon.data.OzonRepository 
          // Nothing in the startup chain requests this. It is first built by an Ozon cargo or
          // supplies ViewModel or by OzonChooseViewModel, and that first build also creates ids 35
          // to 38.
          return (T) new OzonRepository(singletonCImpl.dorsarixApiProvider.get(), singletonCImpl.ozonAssemblyLocalStoreProvider.get(), singletonCImpl.ozonAssemblySyncCoordinatorProvider.get());

          case 35: // com.dorsarix.app.marketplace.ozon.data.OzonAssemblyLocalStore 
          return (T) new OzonAssemblyLocalStore(singletonCImpl.ozonAssemblyDao());

          case 36: // com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblyDatabase 
          return (T) DatabaseModule_ProvideOzonAssemblyDatabaseFactory.provideOzonAssemblyDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 37: // com.dorsarix.app.marketplace.ozon.data.OzonAssemblySyncCoordinator 
          // Reads the local store (id 35) first, then the sync service (id 38), which gets the
          // same cached store. The coordinator and the sync service therefore share one
          // OzonAssemblyLocalStore.
          return (T) new OzonAssemblySyncCoordinator(singletonCImpl.ozonAssemblyLocalStoreProvider.get(), singletonCImpl.ozonAssemblySyncServiceProvider.get());

          case 38: // com.dorsarix.app.marketplace.ozon.data.OzonAssemblySyncService 
          return (T) new OzonAssemblySyncService(singletonCImpl.dorsarixApiProvider.get(), singletonCImpl.ozonAssemblyLocalStoreProvider.get());

          // Reached only for an id outside 0 to 38.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One instance per retained scope, built by ActivityRetainedCBuilder. It holds a single scoped
   * provider for ActivityRetainedLifecycle and is the parent of both activity and ViewModel
   * components.
   */
  private static final class ActivityRetainedCImpl extends DorsarixApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes the lifecycle a single object for this retained component; another
      // retained component gets its own.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Returns a new builder per call. Every ActivityCImpl it builds shares this retained
      // component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle object, and later calls return that same object.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Follows the same id-switch pattern as the other SwitchingProvider classes, with a single
     * case.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 throws AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}

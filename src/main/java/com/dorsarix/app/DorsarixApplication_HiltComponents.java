/*
 * Declares the Dagger component tree that gives the app's Android classes their dependencies.
 * SingletonC is the root, and nested builder modules attach each subcomponent to its parent:
 * SingletonC holds ActivityRetainedC and ServiceC, ActivityRetainedC holds ActivityC and
 * ViewModelC, ActivityC holds FragmentC and ViewC, and FragmentC holds ViewWithFragmentC. Hilt's
 * component managers walk down this chain at runtime, each getting its child's builder from a
 * parent instance through the entry-point interfaces these classes implement, so a parent must
 * exist before a child can be built. Injector interfaces choose which app classes get member
 * injection, and paired ViewModel modules choose which ViewModels Hilt can construct.
 */
package com.dorsarix.app;

import com.dorsarix.app.assembly.ui.AssemblyHubFragment_GeneratedInjector;
import com.dorsarix.app.assembly.ui.AssemblyHubViewModel_HiltModules;
import com.dorsarix.app.assembly.ui.AssemblyInfoFragment_GeneratedInjector;
import com.dorsarix.app.assembly.ui.AssemblyInfoViewModel_HiltModules;
import com.dorsarix.app.assembly.ui.AssemblyMenuFragment_GeneratedInjector;
import com.dorsarix.app.assembly.ui.AssemblyMenuViewModel_HiltModules;
import com.dorsarix.app.assembly.ui.AssemblyScanFragment_GeneratedInjector;
import com.dorsarix.app.assembly.ui.AssemblyScanModeFragment_GeneratedInjector;
import com.dorsarix.app.assembly.ui.AssemblyScanModeViewModel_HiltModules;
import com.dorsarix.app.assembly.ui.AssemblyScanViewModel_HiltModules;
import com.dorsarix.app.collection.ui.CollectionCreateFragment_GeneratedInjector;
import com.dorsarix.app.collection.ui.CollectionCreateViewModel_HiltModules;
import com.dorsarix.app.collection.ui.CollectionHubFragment_GeneratedInjector;
import com.dorsarix.app.collection.ui.CollectionHubViewModel_HiltModules;
import com.dorsarix.app.collection.ui.CollectionInfoFragment_GeneratedInjector;
import com.dorsarix.app.collection.ui.CollectionInfoViewModel_HiltModules;
import com.dorsarix.app.collection.ui.CollectionMenuFragment_GeneratedInjector;
import com.dorsarix.app.collection.ui.CollectionMenuViewModel_HiltModules;
import com.dorsarix.app.collection.ui.CollectionScanFragment_GeneratedInjector;
import com.dorsarix.app.collection.ui.CollectionScanViewModel_HiltModules;
import com.dorsarix.app.di.DatabaseModule;
import com.dorsarix.app.di.NetworkModule;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonChooseFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonChooseViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsBatchAssemblyFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsBatchAssemblyViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsHubFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsHubViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsPostingDetailFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsPostingDetailViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoInfoFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoInfoViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoMenuFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoMenuViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoScanFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoScanViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoSettingsFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ozon.ui.OzonSuppliesFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ozon.ui.OzonSuppliesViewModel_HiltModules;
import com.dorsarix.app.marketplace.ozon.ui.OzonSupplyDetailFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ozon.ui.OzonSupplyDetailViewModel_HiltModules;
import com.dorsarix.app.marketplace.ui.MarketplaceChooseFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ui.MarketplaceHubFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ui.MarketplaceHubViewModel_HiltModules;
import com.dorsarix.app.marketplace.ui.WbAssemblyFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ui.WbAssemblyViewModel_HiltModules;
import com.dorsarix.app.marketplace.ui.WbBatchAssemblyFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ui.WbBatchAssemblyViewModel_HiltModules;
import com.dorsarix.app.marketplace.ui.WbOrderDetailFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ui.WbOrderDetailViewModel_HiltModules;
import com.dorsarix.app.marketplace.ui.WbSettingsFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ui.WbSettingsViewModel_HiltModules;
import com.dorsarix.app.marketplace.ui.WbSupplyPickerFragment_GeneratedInjector;
import com.dorsarix.app.marketplace.ui.WbSupplyPickerViewModel_HiltModules;
import com.dorsarix.app.dorsarix.data.CrashReporterEntryPoint;
import com.dorsarix.app.dorsarix.push.FcmServiceEntryPoint;
import com.dorsarix.app.ui.CompanySwitchBottomSheet_GeneratedInjector;
import com.dorsarix.app.ui.CompanySwitchFragment_GeneratedInjector;
import com.dorsarix.app.ui.ConnectionDiagnosticsFragment_GeneratedInjector;
import com.dorsarix.app.ui.DeviceActivationFragment_GeneratedInjector;
import com.dorsarix.app.ui.DeviceActivationViewModel_HiltModules;
import com.dorsarix.app.ui.HomeFragment_GeneratedInjector;
import com.dorsarix.app.ui.PrivacyConsentFragment_GeneratedInjector;
import com.dorsarix.app.ui.PrivacyConsentViewModel_HiltModules;
import com.dorsarix.app.ui.SettingsMenuFragment_GeneratedInjector;
import com.dorsarix.app.ui.SplashFragment_GeneratedInjector;
import com.dorsarix.app.ui.SplashViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Serves only as a namespace for the nested modules and components, so the whole hierarchy is
 * declared in one place and named from one outer class.
 */
public final class DorsarixApplication_HiltComponents {
  /**
   * The private constructor keeps the holder from being instantiated, because every member is a
   * static nested type or an interface.
   */
  private DorsarixApplication_HiltComponents() {
  }

  /**
   * Listing ServiceC in subcomponents makes it a child of whichever component installs this
   * module, which here is SingletonC. As a result, service-scoped bindings can see singleton
   * bindings.
   */
  @dagger.Module(
      subcomponents = DorsarixApplication_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed on SingletonC, so each ActivityRetainedC built from this builder is a child of the
   * single application component. This is what lets retained and ViewModel scopes reach database
   * and network bindings.
   */
  @dagger.Module(
      subcomponents = DorsarixApplication_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint on
     * SingletonC exposes the generic builder type. This binding makes that request resolve to
     * ActivityRetainedC's Builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed only on FragmentC, so a view component of this kind always has a fragment parent and
   * can read fragment-scoped bindings.
   */
  @dagger.Module(
      subcomponents = DorsarixApplication_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Maps the generic ViewWithFragmentComponentBuilder, which FragmentC exposes through
     * ViewWithFragmentComponentBuilderEntryPoint, to this tree's concrete builder.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, so every FragmentC is created under an activity component and inherits
   * its bindings, including the activity-level ViewModel factory support.
   */
  @dagger.Module(
      subcomponents = DorsarixApplication_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * FragmentComponentManager gets the generic builder through ActivityC's
     * FragmentComponentBuilderEntryPoint. This binding lets that request reach FragmentC.Builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, so a ViewC hangs directly off the activity and cannot see
   * fragment-scoped bindings.
   */
  @dagger.Module(
      subcomponents = DorsarixApplication_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Resolves the generic ViewComponentBuilder that ActivityC exposes via
     * ViewComponentBuilderEntryPoint to ViewC's own builder.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC rather than ActivityC. As a result, ViewModel bindings can use
   * singleton and retained bindings but never activity, fragment or view bindings, which would not
   * outlive a configuration change.
   */
  @dagger.Module(
      subcomponents = DorsarixApplication_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Lets the ViewModel factory code ask for the generic ViewModelComponentBuilder while Dagger
     * hands it ViewModelC.Builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, so each ActivityC is built beneath the retained component of
   * its activity and shares that component's bindings.
   */
  @dagger.Module(
      subcomponents = DorsarixApplication_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Lets ActivityComponentManager, which reaches ActivityRetainedC through
     * ActivityComponentBuilderEntryPoint, receive ActivityC.Builder under the generic type.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * ServiceC implements no injector interface and installs no modules of its own. Services
   * therefore get no member injection through it, and FcmServiceEntryPoint on SingletonC gives
   * them a path to singleton bindings instead.
   */
  @Subcomponent
  abstract public static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Empty because ServiceComponentBuilder already declares the builder methods Dagger
     * implements. The nested Builder only ties them to ServiceC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Each KeyModule here has a matching BindsModule of the same ViewModel in ViewModelC. A
   * ViewModel added to one list but not the other leaves it known to Hilt by key only, or
   * constructible but never chosen.
   */
  @Subcomponent(
      modules = {
          AssemblyHubViewModel_HiltModules.KeyModule.class,
          AssemblyInfoViewModel_HiltModules.KeyModule.class,
          AssemblyMenuViewModel_HiltModules.KeyModule.class,
          AssemblyScanModeViewModel_HiltModules.KeyModule.class,
          AssemblyScanViewModel_HiltModules.KeyModule.class,
          CollectionCreateViewModel_HiltModules.KeyModule.class,
          CollectionHubViewModel_HiltModules.KeyModule.class,
          CollectionInfoViewModel_HiltModules.KeyModule.class,
          CollectionMenuViewModel_HiltModules.KeyModule.class,
          CollectionScanViewModel_HiltModules.KeyModule.class,
          DeviceActivationViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          MarketplaceHubViewModel_HiltModules.KeyModule.class,
          OzonCargoInfoViewModel_HiltModules.KeyModule.class,
          OzonCargoMenuViewModel_HiltModules.KeyModule.class,
          OzonCargoScanViewModel_HiltModules.KeyModule.class,
          OzonChooseViewModel_HiltModules.KeyModule.class,
          OzonFbsBatchAssemblyViewModel_HiltModules.KeyModule.class,
          OzonFbsHubViewModel_HiltModules.KeyModule.class,
          OzonFbsPostingDetailViewModel_HiltModules.KeyModule.class,
          OzonSuppliesViewModel_HiltModules.KeyModule.class,
          OzonSupplyDetailViewModel_HiltModules.KeyModule.class,
          PrivacyConsentViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          WbAssemblyViewModel_HiltModules.KeyModule.class,
          WbBatchAssemblyViewModel_HiltModules.KeyModule.class,
          WbOrderDetailViewModel_HiltModules.KeyModule.class,
          WbSettingsViewModel_HiltModules.KeyModule.class,
          WbSupplyPickerViewModel_HiltModules.KeyModule.class
      }
  )
  abstract public static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // The builder has no extra methods, so Dagger fills in only those inherited from
    // ActivityRetainedComponentBuilder. Its output is what the retained lifecycle entry point
    // hands to activity-level code.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * HiltWrapper_ActivityModule and HiltWrapper_DefaultViewModelFactories_ActivityModule supply
   * activity-level library bindings. The two builder modules make FragmentC and ViewC its
   * children. Implementing MainActivity_GeneratedInjector is what allows MainActivity to be
   * member-injected from this component.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  abstract public static class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, MainActivity_GeneratedInjector, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Dagger implements the inherited ActivityComponentBuilder methods for ActivityC, and
    // ActivityCBuilderModule's @Binds exposes the result under that generic type.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Each _GeneratedInjector interface enables member injection of one fragment class, separately
   * from the ViewModel lists. A fragment can appear here without any ViewModel module, and a
   * fragment missing from this list cannot be injected.
   * DefaultViewModelFactories.FragmentEntryPoint gives fragments the same ViewModel factory path
   * the activity uses.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  abstract public static class FragmentC implements FragmentComponent, AssemblyHubFragment_GeneratedInjector, AssemblyInfoFragment_GeneratedInjector, AssemblyMenuFragment_GeneratedInjector, AssemblyScanFragment_GeneratedInjector, AssemblyScanModeFragment_GeneratedInjector, CollectionCreateFragment_GeneratedInjector, CollectionHubFragment_GeneratedInjector, CollectionInfoFragment_GeneratedInjector, CollectionMenuFragment_GeneratedInjector, CollectionScanFragment_GeneratedInjector, OzonChooseFragment_GeneratedInjector, OzonFbsBatchAssemblyFragment_GeneratedInjector, OzonFbsHubFragment_GeneratedInjector, OzonFbsPostingDetailFragment_GeneratedInjector, OzonCargoInfoFragment_GeneratedInjector, OzonCargoMenuFragment_GeneratedInjector, OzonCargoScanFragment_GeneratedInjector, OzonCargoSettingsFragment_GeneratedInjector, OzonSuppliesFragment_GeneratedInjector, OzonSupplyDetailFragment_GeneratedInjector, MarketplaceChooseFragment_GeneratedInjector, MarketplaceHubFragment_GeneratedInjector, WbAssemblyFragment_GeneratedInjector, WbBatchAssemblyFragment_GeneratedInjector, WbOrderDetailFragment_GeneratedInjector, WbSettingsFragment_GeneratedInjector, WbSupplyPickerFragment_GeneratedInjector, CompanySwitchBottomSheet_GeneratedInjector, CompanySwitchFragment_GeneratedInjector, ConnectionDiagnosticsFragment_GeneratedInjector, DeviceActivationFragment_GeneratedInjector, HomeFragment_GeneratedInjector, PrivacyConsentFragment_GeneratedInjector, SettingsMenuFragment_GeneratedInjector, SplashFragment_GeneratedInjector, GeneratedComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
    // Fragment component managers build FragmentC through this builder after obtaining it from
    // ActivityC, so an activity component must exist first.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Has no modules and no injectors, so it adds nothing beyond the fragment bindings it inherits.
   * It stays part of the tree because ViewWithFragmentCBuilderModule and FragmentC's entry point
   * refer to it.
   */
  @Subcomponent
  abstract public static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Like ViewWithFragmentC, it declares no injector, so no view in this tree receives member
   * injection from it.
   */
  @Subcomponent
  abstract public static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * The target of ViewCBuilderModule's binding. It inherits all builder methods from
     * ViewComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * HiltWrapper_HiltViewModelFactory_ViewModelModule and the BindsModule list give this component
   * what HiltViewModelFactory needs to build each ViewModel whose key ActivityRetainedC declares.
   * A fresh ViewModelC exists per build request under the retained component.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          AssemblyHubViewModel_HiltModules.BindsModule.class,
          AssemblyInfoViewModel_HiltModules.BindsModule.class,
          AssemblyMenuViewModel_HiltModules.BindsModule.class,
          AssemblyScanModeViewModel_HiltModules.BindsModule.class,
          AssemblyScanViewModel_HiltModules.BindsModule.class,
          CollectionCreateViewModel_HiltModules.BindsModule.class,
          CollectionHubViewModel_HiltModules.BindsModule.class,
          CollectionInfoViewModel_HiltModules.BindsModule.class,
          CollectionMenuViewModel_HiltModules.BindsModule.class,
          CollectionScanViewModel_HiltModules.BindsModule.class,
          DeviceActivationViewModel_HiltModules.BindsModule.class,
          MarketplaceHubViewModel_HiltModules.BindsModule.class,
          OzonCargoInfoViewModel_HiltModules.BindsModule.class,
          OzonCargoMenuViewModel_HiltModules.BindsModule.class,
          OzonCargoScanViewModel_HiltModules.BindsModule.class,
          OzonChooseViewModel_HiltModules.BindsModule.class,
          OzonFbsBatchAssemblyViewModel_HiltModules.BindsModule.class,
          OzonFbsHubViewModel_HiltModules.BindsModule.class,
          OzonFbsPostingDetailViewModel_HiltModules.BindsModule.class,
          OzonSuppliesViewModel_HiltModules.BindsModule.class,
          OzonSupplyDetailViewModel_HiltModules.BindsModule.class,
          PrivacyConsentViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          WbAssemblyViewModel_HiltModules.BindsModule.class,
          WbBatchAssemblyViewModel_HiltModules.BindsModule.class,
          WbOrderDetailViewModel_HiltModules.BindsModule.class,
          WbSettingsViewModel_HiltModules.BindsModule.class,
          WbSupplyPickerViewModel_HiltModules.BindsModule.class
      }
  )
  abstract public static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // HiltViewModelFactory obtains this builder through ViewModelCBuilderModule's binding before
    // creating a ViewModel, so a retained component must already be alive.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  abstract public static class SingletonC implements DorsarixApplication_GeneratedInjector, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, SingletonComponent, GeneratedComponent, CrashReporterEntryPoint, FcmServiceEntryPoint {
  }
}

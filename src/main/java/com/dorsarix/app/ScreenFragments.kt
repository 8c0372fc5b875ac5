/*
 * Maps each navigation Screen to a newly constructed Fragment. create is a single when expression:
 * every listed screen gets a fresh instance on each call, and only the WB order detail screen uses
 * the order id argument. A screen with no branch fails with IllegalStateException from error, so a
 * new Screen value needs a matching branch here.
 */
package com.dorsarix.app

import androidx.fragment.app.Fragment
import com.dorsarix.app.assembly.ui.AssemblyHubFragment
import com.dorsarix.app.assembly.ui.AssemblyInfoFragment
import com.dorsarix.app.assembly.ui.AssemblyMenuFragment
import com.dorsarix.app.assembly.ui.AssemblyScanFragment
import com.dorsarix.app.assembly.ui.AssemblyScanModeFragment
import com.dorsarix.app.collection.ui.CollectionCreateFragment
import com.dorsarix.app.collection.ui.CollectionHubFragment
import com.dorsarix.app.collection.ui.CollectionInfoFragment
import com.dorsarix.app.collection.ui.CollectionMenuFragment
import com.dorsarix.app.collection.ui.CollectionScanFragment
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonChooseFragment
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsBatchAssemblyFragment
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsHubFragment
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsPostingDetailFragment
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoInfoFragment
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoMenuFragment
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoScanFragment
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoSettingsFragment
import com.dorsarix.app.marketplace.ozon.ui.OzonSuppliesFragment
import com.dorsarix.app.marketplace.ozon.ui.OzonSupplyDetailFragment
import com.dorsarix.app.marketplace.ui.MarketplaceChooseFragment
import com.dorsarix.app.marketplace.ui.MarketplaceHubFragment
import com.dorsarix.app.marketplace.ui.WbAssemblyFragment
import com.dorsarix.app.marketplace.ui.WbBatchAssemblyFragment
import com.dorsarix.app.marketplace.ui.WbOrderDetailFragment
import com.dorsarix.app.marketplace.ui.WbSettingsFragment
import com.dorsarix.app.marketplace.ui.WbSupplyPickerFragment
import com.dorsarix.app.ui.AboutFragment
import com.dorsarix.app.ui.CompanySwitchFragment
import com.dorsarix.app.ui.ConnectionDiagnosticsFragment
import com.dorsarix.app.ui.DeviceActivationFragment
import com.dorsarix.app.ui.HomeFragment
import com.dorsarix.app.ui.ModulesSettingsFragment
import com.dorsarix.app.ui.PersonalizationFragment
import com.dorsarix.app.ui.PrivacyConsentFragment
import com.dorsarix.app.ui.ScannerSettingsFragment
import com.dorsarix.app.ui.SettingsMenuFragment
import com.dorsarix.app.ui.SplashFragment

object ScreenFragments {

    /**
     * wbDetailOrderId is passed on every call but is ignored unless screen is WB_ORDER_DETAIL. For
     * example, create(Screen.HOME, 42L) returns a HomeFragment and the 42 is dropped.
     */
    fun create(screen: Screen, wbDetailOrderId: Long): Fragment = when (screen) {
        // PRIVACY_CONSENT falls into the else branch of allowsGlobalCompanySwitchScan, so that
        // function returns true for it.
        Screen.PRIVACY_CONSENT -> PrivacyConsentFragment()
        // SPLASH and DEVICE_ACTIVATION are the two non-scan screens where
        // allowsGlobalCompanySwitchScan returns false.
        Screen.SPLASH -> SplashFragment()
        Screen.DEVICE_ACTIVATION -> DeviceActivationFragment()
        Screen.HOME -> HomeFragment()
        Screen.ABOUT -> AboutFragment()
        Screen.SETTINGS_MENU -> SettingsMenuFragment()
        Screen.COMPANY_SWITCH -> CompanySwitchFragment()
        Screen.SCANNER_SETTINGS -> ScannerSettingsFragment()
        Screen.PERSONALIZATION -> PersonalizationFragment()
        Screen.MODULES_SETTINGS -> ModulesSettingsFragment()
        Screen.CONNECTION_DIAGNOSTICS -> ConnectionDiagnosticsFragment()
        Screen.WB_SUPPLIES -> WbSupplyPickerFragment()
        Screen.MARKETPLACE_HUB -> MarketplaceHubFragment()
        Screen.WB_SETTINGS -> WbSettingsFragment()
        // WB_ASSEMBLY, WB_BATCH_ASSEMBLY, COLLECTION_SCAN, ASSEMBLY_SCAN and OZON_CARGO_SCAN are
        // the screens for which isOperationalScanScreen returns true.
        Screen.WB_ASSEMBLY -> WbAssemblyFragment()
        Screen.WB_BATCH_ASSEMBLY -> WbBatchAssemblyFragment()
        // The id goes through the fragment's newInstance factory instead of a constructor, which
        // makes this the only screen here built with an argument.
        Screen.WB_ORDER_DETAIL -> WbOrderDetailFragment.newInstance(wbDetailOrderId)
        Screen.COLLECTION_HOME -> CollectionHubFragment()
        Screen.COLLECTION_MENU -> CollectionMenuFragment()
        Screen.COLLECTION_CREATE -> CollectionCreateFragment()
        Screen.COLLECTION_SCAN -> CollectionScanFragment()
        Screen.COLLECTION_INFO -> CollectionInfoFragment()
        Screen.ASSEMBLY_HOME -> AssemblyHubFragment()
        Screen.ASSEMBLY_MENU -> AssemblyMenuFragment()
        Screen.ASSEMBLY_SCAN -> AssemblyScanFragment()
        Screen.ASSEMBLY_INFO -> AssemblyInfoFragment()
        Screen.ASSEMBLY_SCAN_MODE -> AssemblyScanModeFragment()
        Screen.MARKETPLACE_CHOOSE -> MarketplaceChooseFragment()
        Screen.OZON_CHOOSE -> OzonChooseFragment()
        Screen.OZON_FBS_HUB -> OzonFbsHubFragment()
        // OZON_FBS_BATCH_ASSEMBLY is not among the operational scan screens, so the global
        // company-switch scan stays allowed on it.
        Screen.OZON_FBS_BATCH_ASSEMBLY -> OzonFbsBatchAssemblyFragment()
        // Built with no arguments, unlike WB_ORDER_DETAIL, so this mapping passes it no posting
        // id.
        Screen.OZON_FBS_POSTING_DETAIL -> OzonFbsPostingDetailFragment()
        Screen.OZON_SUPPLIES -> OzonSuppliesFragment()
        // Like the posting detail, OZON_SUPPLY_DETAIL receives no id from this mapping.
        Screen.OZON_SUPPLY_DETAIL -> OzonSupplyDetailFragment()
        Screen.OZON_CARGO_MENU -> OzonCargoMenuFragment()
        Screen.OZON_CARGO_SCAN -> OzonCargoScanFragment()
        Screen.OZON_CARGO_INFO -> OzonCargoInfoFragment()
        Screen.OZON_CARGO_SETTINGS -> OzonCargoSettingsFragment()
        else -> error("No fragment for screen: $screen")
    }
}

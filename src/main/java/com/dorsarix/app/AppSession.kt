/*
 * Holds screen, activation, update, sync and marketplace-flow state as public mutable fields that
 * other code reads and writes directly, with no locking or validation. Every field starts from a
 * fixed default. The only behaviour is resetMarketplaceNavigation, which returns the Wildberries
 * and Ozon flow fields to those defaults.
 */
package com.dorsarix.app

import com.dorsarix.app.dorsarix.data.api.DorsarixAppUpdateDto

/**
 * Shared mutable fields that hold cross-screen navigation state.
 */
class AppSession {
    // ── Navigation ──────────────────────────────────────────────────────
    var currentScreen: Screen = Screen.SPLASH
    var fontScalePercent: Int = 100
    var startupScreenFinished: Boolean = false

    // ── Last handled barcode ────────────────────────────────────────────
    var lastHandledBarcode: String = ""
    var lastHandledAt: Long = 0L

    // ── Activation state ────────────────────────────────────────────────
    var activationLicenseTitle: String = ""
    var activationLicenseText: String = ""
    var activationRetryLabel: String = ""
    var activationInstructionLabel: String = ""
    var activationInstructionUrl: String = ""
    var activationBannerMessage: String = ""
    var activationIsDeviceDisabled: Boolean = false
    var activationIsRevoked: Boolean = false

    // ── Update state ─────────────────────────────────────────────────────
    var startupUpdateDialogShown: Boolean = false
    var latestAppUpdate: DorsarixAppUpdateDto? = null
    /**
     * This Russian status text is the starting value until other code assigns a new message.
     */
    var lastUpdateStatusMessage: String = "Проверяем обновления..."
    var pendingUpdateApkPath: String = ""

    // ── Data sync flags ──────────────────────────────────────────────────
    var appInitialDataSyncDone: Boolean = false
    var wbMarketplaceInitialSyncDone: Boolean = false

    // ── Collection and assembly flow ────────────────────────────────────
    var currentCollectionDocumentUuid: String = ""
    var currentAssemblyTaskUuid: String = ""
    var currentAssemblyTaskFinished: Boolean = false

    // ── Wildberries marketplace flow ─────────────────────────────────────
    var wbAssemblyOrderId: Long = 0L
    var wbDetailOrderId: Long = 0L
    var wbBatchPreselectOrderId: Long = 0L
    var wbCameFromSuppliesList: Boolean = false
    var wbSelectedSupplyId: String = ""
    var wbMultipleOpenSupplies: Boolean = false

    // ── Ozon marketplace flow ────────────────────────────────────────────
    var ozonSupplyOrderId: Long = 0L
    var ozonChooseShowMenu: Boolean = false
    var ozonDefaultSupplyId: String = ""
    var ozonFbsSingleAssemblyMode: Boolean = false
    var ozonFbsDetailPostingNumber: String = ""
    var ozonFbsBatchPreselectPostingNumber: String = ""

    /**
     * Assigns each listed field the same value it is declared with. It does not touch
     * ozonFbsSingleAssemblyMode or the navigation, activation, update, collection and assembly
     * groups.
     */
    fun resetMarketplaceNavigation() {
        wbAssemblyOrderId = 0L
        wbDetailOrderId = 0L
        wbBatchPreselectOrderId = 0L
        // This sync flag is also cleared, while appInitialDataSyncDone keeps its value.
        wbMarketplaceInitialSyncDone = false
        wbCameFromSuppliesList = false
        wbSelectedSupplyId = ""
        wbMultipleOpenSupplies = false
        ozonSupplyOrderId = 0L
        ozonDefaultSupplyId = ""
        ozonFbsDetailPostingNumber = ""
        ozonFbsBatchPreselectPostingNumber = ""
        ozonChooseShowMenu = false
    }
}

/*
 * Hosts every screen of the app in one fragment container and serves as the MainHost that those
 * screens call back into. Every screen change goes through navigate, which checks the plan, the
 * activation and the licence, records the chosen screen in session, and swaps the fragment.
 * Scanner reads, key presses and back presses are routed by that recorded screen, either to the
 * current fragment or to fixed numeric shortcuts. Alongside this, the activity collects revocation
 * events while started, rechecks the subscription on each resume, and polls connectivity every 3 s
 * to start an incremental sync when the connection returns. It also runs update checks and shows
 * download notifications, keeping the results in session so dialogs and the About screen can reuse
 * them.
 */
package com.dorsarix.app

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.assembly.ui.AssemblyScanFragment
import com.dorsarix.app.collection.data.CollectionRepository
import com.dorsarix.app.marketplace.MarketplaceNavigator
import com.dorsarix.app.marketplace.ozon.fbs.ui.OzonFbsBatchAssemblyFragment
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoMenuFragment
import com.dorsarix.app.marketplace.ozon.ui.OzonCargoScanFragment
import com.dorsarix.app.marketplace.ui.WbBatchAssemblyFragment
import com.dorsarix.app.marketplace.wb.WbQrParser
import com.dorsarix.app.dorsarix.DorsarixLicenseTexts
import com.dorsarix.app.dorsarix.data.AppStartupDataSync
import com.dorsarix.app.dorsarix.data.PrivacyConsentStorage
import com.dorsarix.app.dorsarix.data.DorsarixAppUpdateManager
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import com.dorsarix.app.dorsarix.data.DorsarixRevokedEvent
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.app.dorsarix.data.DorsarixStartupOutcome
import com.dorsarix.app.dorsarix.data.api.DorsarixAppUpdateDto
import com.dorsarix.app.dorsarix.push.DorsarixFcmManager
import com.dorsarix.app.ui.AboutFragment
import com.dorsarix.app.ui.CompanySwitchFragment
import com.dorsarix.vision.api.DorsarixCodeFormat
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Channel id shared by the progress and finished notifications. createUpdateNotificationChannel
 * registers it on API 26+, and it must exist before either notification is posted there.
 */
private const val updateProgressChannelId = "dorsarix_update_progress_v2"

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), MainHost {
    /**
     * Assigned in onCreate. onResume and onDestroy call into it, so they rely on onCreate having
     * run first.
     */
    private lateinit var atolScanner: AtolScannerManager
    /**
     * Holds the current screen, the startup flags and the update results that fragments read
     * through MainHost. A fresh AppSession comes with each activity instance, and nothing here
     * writes it into the saved instance state.
     */
    override val session = AppSession()
    /**
     * Bound to the main looper, so the connectivity poll runs on the UI thread next to the
     * navigation code it can trigger.
     */
    private val internetHandler = Handler(Looper.getMainLooper())

    @Inject
    lateinit var dorsarixSessionRepository: DorsarixSessionRepository
    @Inject
    lateinit var dorsarixDeviceService: DorsarixDeviceService
    @Inject
    lateinit var appStartupDataSync: AppStartupDataSync
    @Inject
    lateinit var dorsarixFcmManager: DorsarixFcmManager
    @Inject
    lateinit var dorsarixAuthEvents: DorsarixAuthEvents
    @Inject
    lateinit var collectionRepository: CollectionRepository
    @Inject
    lateinit var appUpdateManager: DorsarixAppUpdateManager
    /**
     * Each of these three jobs is kept so that a new request can cancel the one still running,
     * leaving at most one company switch, one subscription check and one background sync in
     * flight.
     */
    private var companySwitchJob: Job? = null
    private var subscriptionCheckJob: Job? = null
    private var backgroundSyncJob: Job? = null
    /**
     * Starts false, so the first poll that finds a validated network counts as a reconnect.
     */
    private var lastInternetAvailable = false
    /**
     * Reposts itself every 3 000 ms after each run. onCreate starts it and onDestroy removes it,
     * and the Handler is not tied to the lifecycle, so it keeps polling while the activity is
     * stopped.
     */
    private val internetIndicatorRunnable = object : Runnable {
        override fun run() {
            updateInternetIndicator()
            internetHandler.postDelayed(this, 3_000L)
        }
    }

    /**
     * Every later getString and layout inflation in this activity resolves through the context
     * returned by AppLocale.wrap.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppLocale.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Runs before any fragment is created, so session.fontScalePercent is already set when
        // applyGlobalUiStyle first runs.
        loadPersonalizationSettings()
        // Hardware reads enter onBarcodeScanned with a null format, and scanner messages are shown
        // as toasts.
        atolScanner = AtolScannerManager(
            this,
            { barcode -> onBarcodeScanned(barcode, null) },
            { message -> showToast(message) },
        )
        // A failure to start the scanner is swallowed so the activity still opens. The scanner
        // then simply delivers nothing.
        runCatching { atolScanner.start() }
        // Must run before any update notification is posted, because on API 26+ a notification on
        // an unregistered channel is not shown.
        createUpdateNotificationChannel()
        // Only an activated device asks for notification permission and syncs its push token at
        // launch. An unactivated one does this later, after a Ready startup check in
        // verifySubscriptionOnEntry.
        if (dorsarixSessionRepository.isActivated()) {
            ensurePushNotificationPermission()
            dorsarixFcmManager.syncTokenAsync()
        }
        // The callback stays enabled, so every system back press goes to handleBackNavigation and
        // never pops the fragment back stack directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBackNavigation()
        })
        // On recreation the fragment manager restores the previous fragment, so the first screen
        // is only chosen on a fresh start: consent if still needed, otherwise splash.
        if (savedInstanceState == null) {
            navigate(
                if (PrivacyConsentStorage.needsConsent(this)) Screen.PRIVACY_CONSENT
                else Screen.SPLASH,
                addToBackStack = false,
            )
        }
        // repeatOnLifecycle stops collecting when the activity falls below STARTED and resumes on
        // the next start, so revocation handling, which navigates, only runs while the UI is
        // visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                dorsarixAuthEvents.revoked.collect { event -> handleDeviceRevoked(event) }
            }
        }
        internetHandler.post(internetIndicatorRunnable)
        // A silent check with showDialogIfAvailable false. Any result can only surface through
        // showStartupUpdateDialogIfNeeded.
        checkForUpdates(false)
    }

    override fun onResume() {
        super.onResume()
        atolScanner.onResume()
        // Runs on every resume, not just the first, so returning from the background rechecks the
        // subscription unless the cached startup is still usable.
        verifySubscriptionOnEntry()
    }

    override fun onStop() {
        super.onStop()
        // lifecycleScope lives until onDestroy, so this IO call can still run after onStop.
        // isFinishing is true only when the activity is closing rather than being hidden.
        if (dorsarixSessionRepository.isActivated()) {
            lifecycleScope.launch(Dispatchers.IO) {
                dorsarixDeviceService.notifySessionEnd(isFinishing)
            }
        }
    }

    override fun onDestroy() {
        // Stops the 3 s poll before teardown so it cannot fire on a destroyed activity.
        internetHandler.removeCallbacks(internetIndicatorRunnable)
        atolScanner.stop()
        super.onDestroy()
    }

    /**
     * Picks the screen in three passes, and each pass can override the one before. For example,
     * WB_SUPPLIES blocked by the plan becomes HOME with a toast. On a device that is not
     * activated, HOME then becomes DEVICE_ACTIVATION because it is outside std35AllowedScreens.
     * The third pass tests the requested screen, not the redirected one.
     */
    override fun navigate(screen: Screen, addToBackStack: Boolean) {
        var effectiveScreen = screen
        if (screen !in alwaysAccessibleScreens && !AppModuleSettings.isScreenAllowedByPlan(this, screen)) {
            showToast(getString(R.string.modules_unavailable_plan))
            effectiveScreen = Screen.HOME
        }
        // Any screen outside std35AllowedScreens needs both an activated device and an active
        // licence, HOME included.
        if (effectiveScreen !in std35AllowedScreens && (!dorsarixSessionRepository.isActivated() || !dorsarixSessionRepository.isLicenseActive())) {
            effectiveScreen = Screen.DEVICE_ACTIVATION
        }
        if (requiresDorsarixDevice(screen) && !dorsarixSessionRepository.isActivated()) {
            effectiveScreen = Screen.DEVICE_ACTIVATION
        }
        // Recorded before the transaction, because back handling, key dispatch and number
        // shortcuts all switch on this value rather than on the fragment actually shown.
        session.currentScreen = effectiveScreen
        closeAllCameraScanners()
        // Clearing the whole stack makes HOME the root, so a back entry never leads past it.
        if (effectiveScreen == Screen.HOME) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragmentFor(effectiveScreen))
        // Splash and consent are never put on the back stack. Other entries are named after their
        // screen.
        if (addToBackStack && effectiveScreen != Screen.SPLASH && effectiveScreen != Screen.PRIVACY_CONSENT) {
            transaction.addToBackStack(effectiveScreen.name)
        }
        // After onSaveInstanceState a plain commit throws IllegalStateException, which can happen
        // when a coroutine navigates late. The state-loss commit avoids the crash, but the change
        // can be lost if the activity is recreated.
        if (supportFragmentManager.isStateSaved) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
        // Each arrival at HOME starts another silent update check.
        if (effectiveScreen == Screen.HOME) {
            checkForUpdates(false)
        }
    }

    /**
     * Gives fragments the same parent mapping as the system back button.
     */
    override fun navigateBack() = handleBackNavigation()

    private suspend fun observeRevokedEvents() {
        dorsarixAuthEvents.revoked.collect { event ->
            handleDeviceRevoked(event)
        }
    }

    /**
     * Fills the activation texts from the event and clears the startup and sync flags, so splash
     * and initial data sync count as not done. The back stack is then emptied before opening the
     * activation screen without a back entry, where back finishes the activity.
     */
    private fun handleDeviceRevoked(event: DorsarixRevokedEvent) {
        session.activationIsRevoked = true
        session.activationLicenseTitle = event.title
        session.activationLicenseText = event.bodyText
        session.activationBannerMessage = event.statusMessage
        session.activationRetryLabel = DorsarixLicenseTexts.revokedRetryLabel()
        session.startupScreenFinished = false
        session.wbMarketplaceInitialSyncDone = false
        session.appInitialDataSyncDone = false
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        navigate(Screen.DEVICE_ACTIVATION, addToBackStack = false)
    }

    private fun verifySubscriptionOnEntry() {
        // The check is skipped on screens that already handle startup or activation, and on the
        // consent screen that comes before them.
        if (session.currentScreen == Screen.SPLASH || session.currentScreen == Screen.DEVICE_ACTIVATION ||
            session.currentScreen == Screen.PRIVACY_CONSENT
        ) {
            return
        }
        // Skipped too while the last successful bootstrap is fresh and the licence active.
        if (dorsarixDeviceService.canUseCachedStartup()) return
        // Cancels an earlier check so only the outcome of the latest one navigates.
        subscriptionCheckJob?.cancel()
        subscriptionCheckJob = lifecycleScope.launch {
            // Ready repeats the permission request and push token sync, because an unactivated
            // device skips both in onCreate.
            when (val outcome = dorsarixDeviceService.checkStartup()) {
                DorsarixStartupOutcome.Ready -> {
                    ensurePushNotificationPermission()
                    dorsarixFcmManager.syncTokenAsync()
                }
                is DorsarixStartupOutcome.NeedsActivation -> openActivationScreen(outcome)
                is DorsarixStartupOutcome.NetworkError -> {
                    // A network error forces activation only when local state already shows the
                    // device as unactivated or the licence as inactive. An activated device with
                    // an active licence stays on its screen while offline.
                    if (!dorsarixSessionRepository.isActivated() || !dorsarixSessionRepository.isLicenseActive()) {
                        openActivationScreen(DorsarixStartupOutcome.NeedsActivation(null, outcome.message))
                    }
                }
            }
        }
    }

    /**
     * Shared handling for a NeedsActivation outcome, including the one built from a network error
     * with a null licence. A null message becomes an empty banner.
     */
    private fun openActivationScreen(outcome: DorsarixStartupOutcome.NeedsActivation) {
        dorsarixDeviceService.applyLicenseToSession(session, outcome.license)
        session.activationBannerMessage = outcome.message?.trim().orEmpty()
        // The revoked flag is set only when the licence title equals this fixed text exactly. A
        // null licence gives false.
        session.activationIsRevoked = outcome.license?.title == "Страница недоступна"
        session.activationIsDeviceDisabled = outcome.deviceDisabled
        session.startupScreenFinished = false
        session.wbMarketplaceInitialSyncDone = false
        session.appInitialDataSyncDone = false
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        navigate(Screen.DEVICE_ACTIVATION, addToBackStack = false)
    }

    /**
     * Marketplace, collection and assembly screens need an activated device. navigate checks this
     * against the requested screen.
     */
    private fun requiresDorsarixDevice(screen: Screen): Boolean = when (screen) {
        Screen.MARKETPLACE_CHOOSE,
        Screen.WB_SUPPLIES,
        Screen.MARKETPLACE_HUB,
        Screen.WB_SETTINGS,
        Screen.WB_ASSEMBLY,
        Screen.WB_BATCH_ASSEMBLY,
        Screen.WB_ORDER_DETAIL,
        Screen.OZON_CHOOSE,
        Screen.OZON_FBS_HUB,
        Screen.OZON_FBS_BATCH_ASSEMBLY,
        Screen.OZON_FBS_POSTING_DETAIL,
        Screen.OZON_SUPPLIES,
        Screen.OZON_SUPPLY_DETAIL,
        Screen.OZON_CARGO_MENU,
        Screen.OZON_CARGO_SCAN,
        Screen.OZON_CARGO_INFO,
        Screen.OZON_CARGO_SETTINGS,
        Screen.COLLECTION_HOME,
        Screen.COLLECTION_MENU,
        Screen.COLLECTION_CREATE,
        Screen.COLLECTION_SCAN,
        Screen.COLLECTION_INFO,
        Screen.ASSEMBLY_HOME,
        Screen.ASSEMBLY_MENU,
        Screen.ASSEMBLY_SCAN,
        Screen.ASSEMBLY_INFO,
        Screen.ASSEMBLY_SCAN_MODE -> true
        else -> false
    }

    /**
     * These screens skip only the plan check. Apart from those also in std35AllowedScreens, they
     * still need activation and an active licence.
     */
    private val alwaysAccessibleScreens = setOf(
        Screen.SPLASH,
        Screen.PRIVACY_CONSENT,
        Screen.DEVICE_ACTIVATION,
        Screen.HOME,
        Screen.SETTINGS_MENU,
        Screen.COMPANY_SWITCH,
        Screen.ABOUT,
        Screen.MODULES_SETTINGS,
        Screen.CONNECTION_DIAGNOSTICS,
        Screen.PERSONALIZATION,
        Screen.SCANNER_SETTINGS,
    )

    /**
     * The only screens that stay reachable without an activated device and an active licence.
     * Every other request ends on DEVICE_ACTIVATION.
     */
    private val std35AllowedScreens = setOf(
        Screen.SPLASH,
        Screen.PRIVACY_CONSENT,
        Screen.DEVICE_ACTIVATION,
        Screen.CONNECTION_DIAGNOSTICS,
    )

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun applyGlobalUiStyle(root: View?) {
        // With a null root the style is applied to the whole content view, using the font scale
        // read from preferences at creation.
        UiStyleHelper.apply(root ?: findViewById<View>(android.R.id.content), session.fontScalePercent)
    }

    /**
     * Uses the string resource when versionName is null, and "1.0" when the package lookup itself
     * throws.
     */
    override fun currentVersionName(): String = runCatching {
        packageManager.getPackageInfo(packageName, 0).versionName ?: getString(R.string.app_version_name)
    }.getOrDefault("1.0")

    override fun closeAllCameraScanners() = Unit

    override fun deviceCode(): String = DeviceUtils.deviceCode(this)

    override fun isHardwareScannerDevice(): Boolean = DeviceUtils.isHardwareScannerDevice(this)

    /**
     * Routes one scan to the current fragment first, and otherwise treats it as a possible company
     * enrollment code.
     */
    override fun onBarcodeScanned(barcode: String, format: DorsarixCodeFormat?) {
        val now = System.currentTimeMillis()
        // Ignore the same code read again within 500 ms.
        if (barcode == session.lastHandledBarcode && now - session.lastHandledAt < 500) {
            return
        }
        // Recorded before dispatch, so a read that no fragment consumes still starts the 500 ms
        // window.
        session.lastHandledBarcode = barcode
        session.lastHandledAt = now
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // A fragment that implements BarcodeHandlerFragment and returns true stops all further
        // handling.
        val consumedByFragment = (currentFragment as? BarcodeHandlerFragment)?.handleBarcode(barcode, format) ?: false
        if (consumedByFragment) {
            return
        }
        // The global switch needs a screen that allows it, an activated device, and a payload that
        // either looks like enrollment or parses as a WbQrParser activation. Unactivated devices
        // are handled through processEnrollmentQr instead.
        if (session.currentScreen.allowsGlobalCompanySwitchScan() &&
            dorsarixSessionRepository.isActivated() &&
            (
                dorsarixDeviceService.looksLikeEnrollmentPayload(barcode) ||
                    WbQrParser.parseActivation(barcode) != null
                )
        ) {
            handleGlobalEnrollmentScan(barcode)
        }
    }

    /**
     * On an unactivated device a scanned code is an activation attempt, while on an activated one
     * it is a company switch.
     */
    fun processEnrollmentQr(barcode: String) {
        if (!dorsarixSessionRepository.isActivated()) {
            lifecycleScope.launch {
                dorsarixDeviceService.activateFromScan(barcode)
                    .onSuccess {
                        // After a successful activation the revoked and disabled states and the
                        // banner are cleared. The startup and sync flags are marked done before
                        // going to HOME with no back entry.
                        session.activationIsRevoked = false
                        session.activationIsDeviceDisabled = false
                        session.activationBannerMessage = ""
                        session.startupScreenFinished = true
                        session.appInitialDataSyncDone = true
                        navigate(Screen.HOME, addToBackStack = false)
                    }
                    .onFailure { throwable ->
                        showToast(throwable.message ?: getString(R.string.activation_connect_failed))
                    }
            }
            return
        }
        handleGlobalEnrollmentScan(barcode)
    }

    /**
     * Cancels any running switch so only the latest scan can complete. A failure is reported
     * inside CompanySwitchFragment when it is showing, otherwise as a toast.
     */
    private fun handleGlobalEnrollmentScan(barcode: String) {
        companySwitchJob?.cancel()
        companySwitchJob = lifecycleScope.launch {
            dorsarixDeviceService.switchFromEnrollmentScan(barcode)
                .onSuccess { companyName -> onCompanySwitched(companyName) }
                .onFailure { throwable ->
                    val message = throwable.message ?: getString(R.string.company_connect_failed)
                    val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                    if (fragment is CompanySwitchFragment) {
                        fragment.showSwitchResult(message, true)
                    } else {
                        showToast(message)
                    }
                }
        }
    }

    /**
     * Marketplace navigation state is reset first. The incremental sync runs on IO and must finish
     * before the success message, the cleared back stack and the move to HOME. Clearing
     * appInitialDataSyncDone also stops reconnect syncs in updateInternetIndicator until something
     * sets the flag again.
     */
    fun onCompanySwitched(companyName: String) {
        session.resetMarketplaceNavigation()
        session.appInitialDataSyncDone = false
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                appStartupDataSync.syncIncremental()
            }
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (fragment is CompanySwitchFragment) {
                fragment.showSwitchResult(getString(R.string.company_switch_success, companyName), false)
            } else {
                showToast(getString(R.string.company_switch_success, companyName))
            }
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            navigate(Screen.HOME, addToBackStack = false)
        }
    }

    /**
     * clearTenantCaches runs outside runCatching, so its exceptions propagate. Only failures of
     * syncAll, called with an empty progress callback, become a failed Result.
     */
    private suspend fun clearTenantCachesAndSync(): Result<AppStartupDataSync.SyncSummary> {
        appStartupDataSync.clearTenantCaches()
        return runCatching {
            appStartupDataSync.syncAll { }
        }
    }

    override fun ensureUpdateNotificationPermission() {
        ensurePushNotificationPermission()
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Below that, or when
     * push is disabled in dorsarixFcmManager, nothing is requested.
     */
    private fun ensurePushNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }
        if (!dorsarixFcmManager.isEnabled()) {
            return
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Registered as a property initializer so registration happens at construction, before the
     * activity starts, as registerForActivityResult requires. The result is ignored.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun showUpdateDownloadNotification(downloaded: Long, total: Long, finished: Boolean) {
        // Without the notification permission on API 33+ the update stays silent, and the download
        // itself is not affected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent(this, MainActivity::class.java)
        // Tapping the notification brings MainActivity forward. FLAG_IMMUTABLE is required for
        // PendingIntent from API 31.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val hasTotal = total > 0L
        // Integer percent of the download. 5 242 880 of 10 485 760 bytes gives 50. A downloaded
        // count above total is clamped to 100, and a total of 0 or less leaves the percent at 0.
        val progress = if (hasTotal) ((downloaded * 100) / total).toInt().coerceIn(0, 100) else 0
        val text = when {
            finished -> getString(R.string.dorsarix_update_download_complete)
            hasTotal -> getString(
                R.string.dorsarix_update_download_progress,
                DorsarixAppUpdateManager.formatBytes(downloaded),
                DorsarixAppUpdateManager.formatBytes(total),
            )
            else -> getString(
                R.string.dorsarix_update_download_progress_unknown,
                DorsarixAppUpdateManager.formatBytes(downloaded),
            )
        }
        // Uses the same id as finishUpdateDownloadNotification, so the final message replaces
        // this progress notification rather than adding a second one.
        manager.notify(
            AppConstants.UPDATE_NOTIFICATION_ID,
            NotificationCompat.Builder(this, updateProgressChannelId)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.about_update_title))
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setOngoing(!finished)
                .setOnlyAlertOnce(true)
                .setProgress(if (hasTotal) 100 else 0, progress, !hasTotal && !finished)
                .build(),
        )
    }

    /**
     * Replaces the progress notification under the same id with a dismissible one. Zero max and
     * progress remove the bar, and no tap intent is set.
     */
    override fun finishUpdateDownloadNotification(message: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(
            AppConstants.UPDATE_NOTIFICATION_ID,
            NotificationCompat.Builder(this, updateProgressChannelId)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(getString(R.string.about_update_title))
                .setContentText(message)
                .setOngoing(false)
                .setProgress(0, 0, false)
                .build(),
        )
    }

    override fun installUpdateApk(apkFile: File) {
        // The path is stored before anything else so the APK can still be installed later if
        // installation does not start now. It is cleared only when AppInstaller reports success.
        session.pendingUpdateApkPath = apkFile.absolutePath
        // A finishing or destroyed activity cannot start the installer, so it only tells the user
        // the download is complete.
        if (isFinishing || isDestroyed) {
            showToast(getString(R.string.about_download_complete_install))
            return
        }
        // The installer activity is started through the given lambda, and a failure to start it
        // becomes a toast. The last callback lets AppInstaller ask the user to uninstall first.
        val installed = AppInstaller.installApk(
            this,
            apkFile,
            packageName,
            AppInstaller.canRequestPackageInstalls(this),
            { intent ->
                runCatching { startActivity(intent) }.onFailure { throwable ->
                    showToast(getString(R.string.about_installer_failed, throwable.message.orEmpty()))
                }
            },
            ::showToast,
            ::showUninstallRequiredDialog,
        )
        if (installed) {
            session.pendingUpdateApkPath = ""
        }
    }

    private fun showToastReference(): (String) -> Unit = ::showToast

    /**
     * Marks the notification as done, tells the user, then tries to install right away.
     */
    override fun completeUpdateDownload(apkFile: File, versionName: String) {
        finishUpdateDownloadNotification(getString(R.string.about_version_downloaded_notification, versionName))
        showToast(getString(R.string.about_version_downloaded_toast, versionName))
        installUpdateApk(apkFile)
    }

    /**
     * Opens the system app-details page so the user can uninstall the current package. Cancel
     * simply closes the dialog.
     */
    private fun showUninstallRequiredDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.about_uninstall_title))
            .setMessage(getString(R.string.about_uninstall_message))
            .setPositiveButton(getString(R.string.about_uninstall_open)) { _, _ ->
                AppInstaller.openAppDetailsForUninstall(this, packageName)
            }
            .setNegativeButton(getString(R.string.common_cancel), null)
            .show()
    }

    /**
     * An unactivated device gets a status message and no network call. When showDialogIfAvailable
     * is true the user asked for the check, so results are shown as a dialog or toast. Otherwise
     * only the startup dialog logic runs.
     */
    override fun checkForUpdates(showDialogIfAvailable: Boolean) {
        if (!dorsarixSessionRepository.isActivated()) {
            session.latestAppUpdate = null
            session.lastUpdateStatusMessage = getString(R.string.about_connect_for_updates)
            aboutFragment()?.updateStatus(session.lastUpdateStatusMessage)
            if (showDialogIfAvailable) {
                showToast(session.lastUpdateStatusMessage)
            }
            return
        }
        // The button stays disabled until one of the Main-context blocks below runs again.
        aboutFragment()?.setCheckButtonEnabled(false)
        aboutFragment()?.updateStatus(getString(R.string.about_checking_updates))
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The check runs on IO, and the session fields are written there before the UI is
                // updated on Main.
                val raw = appUpdateManager.checkForUpdate()
                val update = appUpdateManager.applyCheckedUpdate(raw)
                session.latestAppUpdate = update
                session.lastUpdateStatusMessage = appUpdateManager.statusMessage(raw, update)
                withContext(Dispatchers.Main) {
                    aboutFragment()?.setCheckButtonEnabled(true)
                    aboutFragment()?.updateStatus(session.lastUpdateStatusMessage)
                    if (showDialogIfAvailable) {
                        if (update != null) {
                            aboutFragment()?.showUpdateDialog(update)
                        } else {
                            showToast(session.lastUpdateStatusMessage)
                        }
                    } else {
                        showStartupUpdateDialogIfNeeded()
                    }
                }
            } catch (throwable: Throwable) {
                session.latestAppUpdate = null
                session.lastUpdateStatusMessage = getString(
                    R.string.about_update_check_error,
                    throwable.message ?: throwable.javaClass.simpleName,
                )
                withContext(Dispatchers.Main) {
                    aboutFragment()?.setCheckButtonEnabled(true)
                    aboutFragment()?.updateStatus(session.lastUpdateStatusMessage)
                    if (showDialogIfAvailable) {
                        showToast(session.lastUpdateStatusMessage)
                    }
                }
            }
        }
    }

    /**
     * Re-enables the About controls, resets its progress, and then chooses between the dialog, the
     * startup dialog and a status toast from the update result and the request flag.
     */
    private fun handleUpdateCheckResult(available: DorsarixAppUpdateDto?, showDialogIfAvailable: Boolean) {
        aboutFragment()?.setCheckButtonEnabled(true)
        aboutFragment()?.updateStatus(session.lastUpdateStatusMessage)
        aboutFragment()?.updateProgress(0, 0, false)
        if (available != null && showDialogIfAvailable) {
            aboutFragment()?.showUpdateDialog(available)
        } else if (available != null) {
            showStartupUpdateDialogIfNeeded()
        } else if (showDialogIfAvailable) {
            showToast(session.lastUpdateStatusMessage)
        }
    }

    /**
     * Shows the stored status message, as a toast as well when the user asked for the check.
     */
    private fun handleUpdateCheckStatus(showDialogIfAvailable: Boolean) {
        aboutFragment()?.setCheckButtonEnabled(true)
        aboutFragment()?.updateStatus(session.lastUpdateStatusMessage)
        if (showDialogIfAvailable) {
            showToast(session.lastUpdateStatusMessage)
        }
    }

    override fun downloadAppUpdate(update: DorsarixAppUpdateDto, callbacks: DorsarixAppUpdateManager.DownloadCallbacks) {
        appUpdateManager.download(update, callbacks)
    }

    /**
     * Shows the startup update prompt at most once per session, and only after the startup screen
     * has finished and an update is known.
     */
    override fun showStartupUpdateDialogIfNeeded() {
        val update = session.latestAppUpdate ?: return
        if (!session.startupScreenFinished || session.startupUpdateDialogShown) {
            return
        }
        // The flag is set before posting, so a second call made before the posted block runs
        // cannot queue another dialog.
        session.startupUpdateDialogShown = true
        // Posting to the container defers the dialog until the current navigation work has run.
        // The About screen shows its own dialog, and other screens get a generic one that points
        // to About.
        findViewById<View>(R.id.fragment_container).post {
            val about = aboutFragment()
            if (about != null) {
                about.showUpdateDialog(update)
                return@post
            }
            val version = update.versionName?.takeIf { it.isNotBlank() } ?: getString(R.string.about_update_new_version)
            val title = if (update.mandatory) R.string.about_update_required else R.string.about_update_available
            val builder = AlertDialog.Builder(this)
                .setTitle(getString(title))
                .setMessage(
                    buildString {
                        append(getString(R.string.about_update_available_short, version))
                        if (update.mandatory) {
                            append("\n\n")
                            append(getString(R.string.about_update_mandatory))
                        }
                        append("\n\n")
                        append(getString(R.string.about_update_open_about))
                    },
                )
            // A mandatory update offers no "later" button, only the button that opens About.
            if (!update.mandatory) {
                builder.setNegativeButton(getString(R.string.common_later), null)
            }
            builder.setPositiveButton(getString(R.string.common_open)) { _, _ ->
                navigate(Screen.ABOUT)
            }.show()
        }
    }

    /**
     * Only key-up events are handled here, and key-down events pass through unchanged. On the four
     * scan screens Enter and Escape go to the fragment, and false is returned when that fragment
     * is not in the container. All other keys on those screens skip the number shortcuts.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event)
        }
        when (session.currentScreen) {
            Screen.WB_BATCH_ASSEMBLY -> {
                val fragment = batchAssemblyFragment()
                return when (event.keyCode) {
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> fragment?.onEnterKey() ?: false
                    KeyEvent.KEYCODE_ESCAPE -> fragment?.onEscapeKey() ?: false
                    else -> super.dispatchKeyEvent(event)
                }
            }
            Screen.OZON_FBS_BATCH_ASSEMBLY -> {
                val fragment = ozonFbsBatchAssemblyFragment()
                return when (event.keyCode) {
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> fragment?.onEnterKey() ?: false
                    KeyEvent.KEYCODE_ESCAPE -> fragment?.onEscapeKey() ?: false
                    else -> super.dispatchKeyEvent(event)
                }
            }
            Screen.OZON_CARGO_SCAN -> {
                val fragment = ozonCargoScanFragment()
                return when (event.keyCode) {
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> fragment?.onEnterKey() ?: false
                    KeyEvent.KEYCODE_ESCAPE -> fragment?.onEscapeKey() ?: false
                    else -> super.dispatchKeyEvent(event)
                }
            }
            Screen.ASSEMBLY_SCAN -> {
                val fragment = assemblyScanFragment()
                return when (event.keyCode) {
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> fragment?.onEnterKey() ?: false
                    KeyEvent.KEYCODE_ESCAPE -> fragment?.onEscapeKey() ?: false
                    else -> super.dispatchKeyEvent(event)
                }
            }
            else -> Unit
        }
        // While a text field has focus, digits are typed normally instead of triggering shortcuts.
        if (currentFocus is EditText) {
            return super.dispatchKeyEvent(event)
        }
        return when (event.keyCode) {
            KeyEvent.KEYCODE_1 -> handleNumberKey(1)
            KeyEvent.KEYCODE_2 -> handleNumberKey(2)
            KeyEvent.KEYCODE_3 -> handleNumberKey(3)
            KeyEvent.KEYCODE_4 -> handleNumberKey(4)
            KeyEvent.KEYCODE_5 -> handleNumberKey(5)
            KeyEvent.KEYCODE_6 -> handleNumberKey(6)
            else -> super.dispatchKeyEvent(event)
        }
    }

    /**
     * Returns true for every screen listed below, even when the number has no action there. It
     * returns false only when HOME has no shortcut with that number and for unlisted screens, and
     * dispatchKeyEvent passes that value on unchanged.
     */
    private fun handleNumberKey(number: Int): Boolean {
        when (session.currentScreen) {
            Screen.MARKETPLACE_CHOOSE -> {
                // Each marketplace key works only when that marketplace is both configured on the
                // server side and enabled in module settings. Otherwise the key does nothing.
                val wbAvailable = dorsarixSessionRepository.isMarketplaceWbConfigured() &&
                    AppModuleSettings.isMarketplaceWbEnabled(this)
                val ozonAvailable = dorsarixSessionRepository.isMarketplaceOzonConfigured() &&
                    AppModuleSettings.isMarketplaceOzonEnabled(this)
                if (number == 1) {
                    if (ozonAvailable) {
                        navigate(Screen.OZON_CHOOSE)
                    }
                } else if (number == 2 && wbAvailable) {
                    navigate(Screen.WB_SUPPLIES)
                }
            }
            Screen.WB_SUPPLIES -> if (number == 1) {
                navigate(Screen.WB_SETTINGS)
            }
            Screen.OZON_CARGO_MENU -> when (number) {
                1 -> navigate(Screen.OZON_CARGO_SCAN)
                2 -> navigate(Screen.OZON_CARGO_SETTINGS)
                3 -> navigate(Screen.OZON_CARGO_INFO)
                4 -> ozonCargoMenuFragment()?.onFinishKey()
            }
            Screen.ASSEMBLY_MENU -> when (number) {
                1 -> navigate(Screen.ASSEMBLY_SCAN)
                2 -> navigate(Screen.ASSEMBLY_INFO)
                // Scan mode is refused with a toast once the current assembly task is finished.
                3 -> if (session.currentAssemblyTaskFinished) {
                    showToast(getString(R.string.assembly_resume_first))
                } else {
                    navigate(Screen.ASSEMBLY_SCAN_MODE)
                }
                4 -> navigate(Screen.ASSEMBLY_HOME)
            }
            Screen.HOME -> {
                // Home shortcuts are numbered by AppModuleSettings for the configured
                // marketplaces. The marketplace entry goes through MarketplaceNavigator rather
                // than straight to a screen.
                val shortcut = AppModuleSettings.homeShortcuts(
                    this,
                    dorsarixSessionRepository.isMarketplaceWbConfigured(),
                    dorsarixSessionRepository.isMarketplaceOzonConfigured(),
                ).firstOrNull { it.number == number } ?: return false
                if (shortcut.screen == Screen.MARKETPLACE_CHOOSE) {
                    MarketplaceNavigator.openMarketplace(this, this, dorsarixSessionRepository)
                } else {
                    navigate(shortcut.screen)
                }
            }
            // Devices with a hardware scanner get scanner settings as item 4, which moves
            // personalization to 5 and About to 6.
            Screen.SETTINGS_MENU -> if (isHardwareScannerDevice()) {
                when (number) {
                    1 -> navigate(Screen.COMPANY_SWITCH)
                    2 -> navigate(Screen.MODULES_SETTINGS)
                    3 -> navigate(Screen.CONNECTION_DIAGNOSTICS)
                    4 -> navigate(Screen.SCANNER_SETTINGS)
                    5 -> navigate(Screen.PERSONALIZATION)
                    6 -> navigate(Screen.ABOUT)
                }
            } else {
                when (number) {
                    1 -> navigate(Screen.COMPANY_SWITCH)
                    2 -> navigate(Screen.MODULES_SETTINGS)
                    3 -> navigate(Screen.CONNECTION_DIAGNOSTICS)
                    4 -> navigate(Screen.PERSONALIZATION)
                    5 -> navigate(Screen.ABOUT)
                }
            }
            Screen.COMPANY_SWITCH -> {
                val linkedCompanies = dorsarixSessionRepository.linkedCompanies
                // Keys are 1-based indexes into the linked companies. With three companies,
                // pressing 2 selects index 1. Numbers beyond the list, an empty list, or the
                // active company do nothing.
                if (number in 1..linkedCompanies.size) {
                    val company = linkedCompanies[number - 1]
                    if (!company.active) {
                        companySwitchJob?.cancel()
                        companySwitchJob = lifecycleScope.launch {
                            dorsarixDeviceService.switchToCompany(company.id)
                                .onSuccess { companyName -> onCompanySwitched(companyName) }
                                .onFailure { throwable ->
                                    showToast(throwable.message ?: getString(R.string.company_switch_failed))
                                }
                        }
                    }
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Each screen has a fixed parent. HOME, SPLASH, PRIVACY_CONSENT and DEVICE_ACTIVATION close
     * the activity, and any screen not listed falls back to HOME.
     */
    private fun handleBackNavigation() {
        when (session.currentScreen) {
            Screen.MARKETPLACE_CHOOSE -> navigate(Screen.HOME, addToBackStack = false)
            Screen.WB_SUPPLIES ->
                navigate(MarketplaceNavigator.marketplaceBackScreen(this, dorsarixSessionRepository))
            Screen.MARKETPLACE_HUB -> when {
                // The "came from supplies list" flag is used once and cleared. If several supplies
                // are open, back also returns to the list. Otherwise the marketplace's own back
                // screen is used.
                session.wbCameFromSuppliesList -> {
                    session.wbCameFromSuppliesList = false
                    navigate(Screen.WB_SUPPLIES)
                }
                session.wbMultipleOpenSupplies -> navigate(Screen.WB_SUPPLIES)
                else -> navigate(MarketplaceNavigator.marketplaceBackScreen(this, dorsarixSessionRepository))
            }
            Screen.WB_SETTINGS -> navigate(Screen.WB_SUPPLIES)
            Screen.WB_ASSEMBLY,
            Screen.WB_BATCH_ASSEMBLY,
            Screen.WB_ORDER_DETAIL -> navigate(Screen.MARKETPLACE_HUB)
            Screen.OZON_CHOOSE ->
                navigate(MarketplaceNavigator.marketplaceBackScreen(this, dorsarixSessionRepository))
            // Returns to the choice menu only when it was shown. Otherwise back goes to wherever
            // MarketplaceNavigator says.
            Screen.OZON_FBS_HUB -> if (session.ozonChooseShowMenu) {
                navigate(Screen.OZON_CHOOSE)
            } else {
                navigate(MarketplaceNavigator.marketplaceBackScreen(this, dorsarixSessionRepository))
            }
            Screen.OZON_FBS_BATCH_ASSEMBLY,
            Screen.OZON_FBS_POSTING_DETAIL -> navigate(Screen.OZON_FBS_HUB)
            Screen.OZON_SUPPLIES -> if (session.ozonChooseShowMenu) {
                navigate(Screen.OZON_CHOOSE)
            } else {
                navigate(MarketplaceNavigator.marketplaceBackScreen(this, dorsarixSessionRepository))
            }
            Screen.OZON_SUPPLY_DETAIL -> navigate(Screen.OZON_SUPPLIES)
            Screen.OZON_CARGO_MENU -> navigate(Screen.OZON_SUPPLY_DETAIL)
            Screen.OZON_CARGO_SCAN,
            Screen.OZON_CARGO_INFO,
            Screen.OZON_CARGO_SETTINGS -> navigate(Screen.OZON_CARGO_MENU)
            Screen.COLLECTION_HOME -> navigate(Screen.HOME, addToBackStack = false)
            Screen.COLLECTION_MENU -> navigate(Screen.COLLECTION_HOME)
            Screen.COLLECTION_CREATE,
            Screen.COLLECTION_SCAN,
            Screen.COLLECTION_INFO -> navigate(Screen.COLLECTION_MENU)
            Screen.ASSEMBLY_HOME -> navigate(Screen.HOME, addToBackStack = false)
            Screen.ASSEMBLY_MENU -> navigate(Screen.ASSEMBLY_HOME)
            Screen.ASSEMBLY_SCAN,
            Screen.ASSEMBLY_INFO,
            Screen.ASSEMBLY_SCAN_MODE -> navigate(Screen.ASSEMBLY_MENU)
            Screen.HOME,
            Screen.SPLASH -> finish()
            Screen.SETTINGS_MENU -> navigate(Screen.HOME, addToBackStack = false)
            Screen.COMPANY_SWITCH,
            Screen.ABOUT,
            Screen.SCANNER_SETTINGS,
            Screen.PERSONALIZATION,
            Screen.CONNECTION_DIAGNOSTICS,
            Screen.MODULES_SETTINGS -> navigate(Screen.SETTINGS_MENU)
            Screen.PRIVACY_CONSENT,
            Screen.DEVICE_ACTIVATION -> finish()
            else -> navigate(Screen.HOME, addToBackStack = false)
        }
    }

    /**
     * Every fragment gets the current wbDetailOrderId, whatever the screen.
     */
    private fun fragmentFor(screen: Screen) = ScreenFragments.create(screen, session.wbDetailOrderId)

    private fun loadPersonalizationSettings() {
        val preferences = getSharedPreferences("personalization_settings", Context.MODE_PRIVATE)
        // Scale is a percentage, and 100 is used when nothing has been stored.
        session.fontScalePercent = preferences.getInt("font_scale_percent", 100)
    }

    /**
     * Updates no view. It only tracks the last connectivity state and starts a sync on a
     * reconnect. For polls going offline, offline, online, online, only the third starts a sync,
     * and only if the initial data sync is already done.
     */
    private fun updateInternetIndicator() {
        if (!hasInternetConnection()) {
            lastInternetAvailable = false
            return
        }
        // Connection came back after the initial sync: catch up in the background.
        if (!lastInternetAvailable && session.appInitialDataSyncDone) {
            backgroundSyncJob?.cancel()
            // A newer reconnect cancels a sync that is still running, and sync failures are
            // swallowed.
            backgroundSyncJob = lifecycleScope.launch(Dispatchers.IO) {
                runCatching { appStartupDataSync.syncIncremental() }
            }
        }
        lastInternetAvailable = true
    }

    /**
     * Counts as connected only when the active network has internet capability and the system has
     * validated it, so a network that is up but not yet validated reads as offline.
     */
    private fun hasInternetConnection(): Boolean {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    private fun createUpdateNotificationChannel() {
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // leaves its settings as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel(
                updateProgressChannelId,
                getString(R.string.about_update_channel),
                NotificationManager.IMPORTANCE_DEFAULT,
            ),
        )
    }

    /**
     * These lookups return null whenever a different fragment occupies the container, so callers
     * use safe calls and the action is simply skipped.
     */
    private fun aboutFragment(): AboutFragment? =
        supportFragmentManager.findFragmentById(R.id.fragment_container) as? AboutFragment

    private fun batchAssemblyFragment(): WbBatchAssemblyFragment? =
        supportFragmentManager.findFragmentById(R.id.fragment_container) as? WbBatchAssemblyFragment

    private fun ozonFbsBatchAssemblyFragment(): OzonFbsBatchAssemblyFragment? =
        supportFragmentManager.findFragmentById(R.id.fragment_container) as? OzonFbsBatchAssemblyFragment

    private fun ozonCargoScanFragment(): OzonCargoScanFragment? =
        supportFragmentManager.findFragmentById(R.id.fragment_container) as? OzonCargoScanFragment

    private fun assemblyScanFragment(): AssemblyScanFragment? =
        supportFragmentManager.findFragmentById(R.id.fragment_container) as? AssemblyScanFragment

    private fun ozonCargoMenuFragment(): OzonCargoMenuFragment? =
        supportFragmentManager.findFragmentById(R.id.fragment_container) as? OzonCargoMenuFragment
}

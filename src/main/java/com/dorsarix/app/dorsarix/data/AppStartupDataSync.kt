/*
 * Refreshes the collection and assembly modules at startup and in the background, sending pending
 * local changes before re-reading each list. Both sync methods first require an activated session
 * or a stored WB token, then a validated internet connection. Each module runs only when the
 * session is activated and its module setting is enabled. syncAll reports progress strings and
 * collects failure messages into a summary, while syncIncremental does the same calls silently and
 * drops every failure.
 */
package com.dorsarix.app.dorsarix.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.dorsarix.app.AppModuleSettings
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.assembly.data.AssemblyRepository
import com.dorsarix.app.collection.data.CollectionRepository
import com.dorsarix.app.marketplace.ozon.fbs.data.OzonFbsRepository
import com.dorsarix.app.marketplace.wb.data.WbOrderRepository
import com.dorsarix.app.marketplace.wb.data.WbTokenRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppStartupDataSync @Inject constructor(
    @ApplicationContext private val context: Context,
    private val session: DorsarixSessionRepository,
    private val wbTokenRepository: WbTokenRepository,
    private val wbOrderRepository: WbOrderRepository,
    private val ozonFbsRepository: OzonFbsRepository,
    private val collectionRepository: CollectionRepository,
    private val assemblyRepository: AssemblyRepository,
    private val deviceEventReporter: DeviceEventReporter,
) {
    /**
     * Holds the failure messages from one syncAll run, with duplicates removed; it is empty when
     * the run was skipped or offline.
     */
    data class SyncSummary(val warnings: List<String> = emptyList())

    /**
     * A WB token alone passes this gate, but both module blocks still need activation, so such a
     * run does no module work.
     */
    private fun hasApiConnection(): Boolean =
        session.isActivated() || wbTokenRepository.hasToken()

    /**
     * Each cache clear is wrapped separately, so a failure in the first still lets the second run;
     * both failures are discarded.
     */
    suspend fun clearTenantCaches() {
        session.saveSyncRevision(0L)
        wbOrderRepository.runCatching { clearLocalMarketplaceCache() }
        ozonFbsRepository.runCatching { clearLocalCache() }
    }

    suspend fun syncAll(
        onProgress: (String) -> Unit,
    ): SyncSummary {
        val warnings = mutableListOf<String>()
        // Without any connection, nothing is reported through onProgress and an empty summary is
        // returned.
        if (!hasApiConnection()) return SyncSummary()

        // Offline runs show one progress message, then read local lists only, and never produce
        // warnings.
        if (!hasInternet()) {
            onProgress(ResStr.s(R.string.dorsarix_no_network_offline))
            syncOfflineCache()
            return SyncSummary()
        }

        if (session.isActivated() && AppModuleSettings.isCollectionEnabled(context)) {
            if (collectionRepository.hasPendingSync()) {
                onProgress(ResStr.s(R.string.dorsarix_sync_collection_send))
                // Upload comes before listDocuments so the refreshed list is read after pending
                // changes are sent. A null or blank exception message falls back to the module's
                // localized text.
                collectionRepository.runCatching { syncPending() }
                    .onFailure { warnings.add(it.message.orEmpty().ifBlank { ResStr.s(R.string.dorsarix_sync_collection_send_failed) }) }
            }
            onProgress(ResStr.s(R.string.dorsarix_sync_collection_update))
            collectionRepository.runCatching { listDocuments() }
                .onFailure { warnings.add(it.message.orEmpty().ifBlank { ResStr.s(R.string.dorsarix_sync_collection_update_failed) }) }
        }

        if (session.isActivated() && AppModuleSettings.isAssemblyTasksEnabled(context)) {
            if (assemblyRepository.hasPendingSync()) {
                onProgress(ResStr.s(R.string.dorsarix_sync_assembly_send))
                assemblyRepository.runCatching { syncPending() }
                    .onFailure { warnings.add(it.message.orEmpty().ifBlank { ResStr.s(R.string.dorsarix_sync_assembly_send_failed) }) }
            }
            onProgress(ResStr.s(R.string.dorsarix_sync_assembly_update))
            assemblyRepository.runCatching { listTasks() }
                .onFailure { warnings.add(it.message.orEmpty().ifBlank { ResStr.s(R.string.dorsarix_sync_assembly_update_failed) }) }
        }
        // For example, if the send and the update steps both fail with the same message, it is
        // reported once and returned once.
        warnings.distinct().forEach { warning ->
            deviceEventReporter.reportWarning(warning, module = "startup")
        }
        return SyncSummary(warnings.distinct())
    }

    /**
     * Follows the same gates and order as syncAll but gives no progress and keeps no warnings.
     */
    suspend fun syncIncremental() {
        if (!hasApiConnection() || !hasInternet()) return

        if (session.isActivated() && AppModuleSettings.isCollectionEnabled(context)) {
            if (collectionRepository.hasPendingSync()) {
                collectionRepository.runCatching { syncPending() }
            }
            collectionRepository.runCatching { listDocuments() }
        }

        // A disabled assembly module ends the run here; the collection step above has already
        // finished.
        if (!session.isActivated() || !AppModuleSettings.isAssemblyTasksEnabled(context)) return

        if (assemblyRepository.hasPendingSync()) {
            assemblyRepository.runCatching { syncPending() }
        }
        assemblyRepository.runCatching { listTasks() }
    }

    /**
     * Called only from the offline branch of syncAll, so each listing here runs without network
     * and its failure is ignored.
     */
    private suspend fun syncOfflineCache() {
        if (session.isActivated() && AppModuleSettings.isCollectionEnabled(context)) {
            collectionRepository.runCatching { listDocuments() }
        }
        if (session.isActivated() && AppModuleSettings.isAssemblyTasksEnabled(context)) {
            assemblyRepository.runCatching { listTasks() }
        }
    }

    /**
     * Returns false when there is no active network or no capabilities. NET_CAPABILITY_VALIDATED
     * is also required, so a network that has not passed Android's connectivity check counts as
     * offline.
     */
    private fun hasInternet(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork ?: return false
        val caps = manager.getNetworkCapabilities(network) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
}

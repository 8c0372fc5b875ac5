package com.dorsarix.app

import com.dorsarix.app.dorsarix.data.AppStartupDataSync

private suspend fun MainActivity.clearTenantCachesAndSync(): Result<AppStartupDataSync.SyncSummary> {
    appStartupDataSync.clearTenantCaches()
    // Only sync failures come back as a failed Result; a failure while clearing caches still
    // throws.
    return runCatching {
        appStartupDataSync.syncAll { }
    }
}

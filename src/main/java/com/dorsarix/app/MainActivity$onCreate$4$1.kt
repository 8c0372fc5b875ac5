package com.dorsarix.app

private suspend fun MainActivity.observeRevokedEvents() {
    // Suspends for as long as the revoked flow keeps running.
    dorsarixAuthEvents.revoked.collect { event ->
        handleDeviceRevoked(event)
    }
}

package com.dorsarix.app

import com.dorsarix.app.dorsarix.data.api.DorsarixAppUpdateDto

private fun MainActivity.handleUpdateCheckResult(available: DorsarixAppUpdateDto?, showDialogIfAvailable: Boolean) {
    aboutFragment()?.setCheckButtonEnabled(true)
    aboutFragment()?.updateStatus(session.lastUpdateStatusMessage)
    aboutFragment()?.updateProgress(0, 0, false)
    // With an update found, a manual check opens the About screen's dialog, while a background
    // check defers to the startup dialog.
    if (available != null && showDialogIfAvailable) {
        aboutFragment()?.showUpdateDialog(available)
    } else if (available != null) {
        showStartupUpdateDialogIfNeeded()
    } else if (showDialogIfAvailable) {
        showToast(session.lastUpdateStatusMessage)
    }
}

package com.dorsarix.app

private fun MainActivity.handleUpdateCheckStatus(showDialogIfAvailable: Boolean) {
    aboutFragment()?.setCheckButtonEnabled(true)
    aboutFragment()?.updateStatus(session.lastUpdateStatusMessage)
    // Only a manual check shows the status as a toast.
    if (showDialogIfAvailable) {
        showToast(session.lastUpdateStatusMessage)
    }
}

package com.dorsarix.app

/**
 * A bound reference, so each call shows its toast through this activity.
 */
private fun MainActivity.showToastReference(): (String) -> Unit = ::showToast

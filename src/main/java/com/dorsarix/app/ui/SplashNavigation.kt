/*
 * Splash screen destinations: home, or activation with an optional licence, banner text and a
 * device-disabled flag.
 */
package com.dorsarix.app.ui

import com.dorsarix.app.dorsarix.data.api.DorsarixLicenseDto

sealed class SplashNavigation {
    data object Home : SplashNavigation()
    data class Activation(
        val license: DorsarixLicenseDto? = null,
        val bannerMessage: String? = null,
        val deviceDisabled: Boolean = false
    ) : SplashNavigation()
}

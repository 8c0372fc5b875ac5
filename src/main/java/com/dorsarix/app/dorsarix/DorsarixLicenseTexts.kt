package com.dorsarix.app.dorsarix

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.api.DorsarixLicenseDto

object DorsarixLicenseTexts {
    const val DEFAULT_TITLE_KEY = "Доступ к сервису не настроен"
    const val REVOKED_TITLE = "Страница недоступна"
    const val REVOKED_RETRY_LABEL = "Проверить подключение"

    const val DEFAULT_INSTRUCTION_URL = "https://portal.example/help/device-connect"
    const val DEFAULT_PRIVACY_URL = "https://portal.example/privacy"

    /**
     * Server text is used only when it is non-blank. A null DTO, a missing field or blank text
     * falls back to the bundled resource.
     */
    fun title(dto: DorsarixLicenseDto?): String =
        dto?.title?.takeIf { it.isNotBlank() } ?: ResStr.s(R.string.license_default_title)

    fun text(dto: DorsarixLicenseDto?): String =
        dto?.text?.takeIf { it.isNotBlank() } ?: ResStr.s(R.string.license_default_text)

    fun retryLabel(dto: DorsarixLicenseDto?): String =
        dto?.actions?.retryLabel?.takeIf { it.isNotBlank() }
            ?: ResStr.s(R.string.device_activation_retry)

    fun instructionLabel(dto: DorsarixLicenseDto?): String =
        dto?.actions?.instructionLabel?.takeIf { it.isNotBlank() }
            ?: ResStr.s(R.string.license_instruction_label)

    /**
     * The fallback is the constant URL, not a string resource.
     */
    fun instructionUrl(dto: DorsarixLicenseDto?): String =
        dto?.actions?.instructionUrl?.takeIf { it.isNotBlank() }
            ?: DEFAULT_INSTRUCTION_URL

    /**
     * Revoked and device-disabled texts always come from resources and ignore any DTO.
     */
    fun revokedText(): String = ResStr.s(R.string.license_revoked_text)

    fun revokedRetryLabel(): String = ResStr.s(R.string.license_revoked_retry)

    fun deviceDisabledTitle(): String = ResStr.s(R.string.device_activation_disabled_title)

    fun deviceDisabledText(): String = ResStr.s(R.string.license_device_disabled_text)

    fun deviceDisabledRetryLabel(): String = ResStr.s(R.string.license_device_disabled_retry)

    fun defaultTitle(): String = ResStr.s(R.string.license_default_title)

    fun defaultText(): String = ResStr.s(R.string.license_default_text)

    fun defaultRetryLabel(): String = ResStr.s(R.string.device_activation_retry)
}

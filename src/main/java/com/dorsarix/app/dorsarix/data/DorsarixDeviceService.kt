/*
 * Handles device activation, reconnection, company switching and the periodic server sync for a
 * Dorsarix device. Scan and activation-code input is parsed into either an activation code or a QR
 * payload and sent to the device API. Each successful response is written the same way: session
 * token and names, linked companies, marketplace flags, plan sections and legal texts, then a
 * bootstrap refresh. Startup logic combines the stored session with bootstrap and reconnect
 * results into a single DorsarixStartupOutcome for the UI. Every network call goes through
 * apiProvider, which is invalidated after the base URL or the session changes.
 */
package com.dorsarix.app.dorsarix.data

import android.content.Context
import android.os.Build
import com.dorsarix.app.AppModuleSettings
import com.dorsarix.app.AppSession
import com.dorsarix.app.DeviceUtils
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.WbQrParser
import com.dorsarix.app.marketplace.wb.data.WbTokenRepository
import com.dorsarix.app.dorsarix.ActivationErrorMessages
import com.dorsarix.app.dorsarix.DeviceTelemetry
import com.dorsarix.app.dorsarix.DorsarixLicenseTexts
import com.dorsarix.app.dorsarix.data.api.DorsarixActivateRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixApiErrorResponse
import com.dorsarix.app.dorsarix.data.api.DorsarixCompanyDto
import com.dorsarix.app.dorsarix.data.api.DorsarixHeartbeatResponse
import com.dorsarix.app.dorsarix.data.api.DorsarixLegalDocumentsDto
import com.dorsarix.app.dorsarix.data.api.DorsarixLicenseDto
import com.dorsarix.app.dorsarix.data.api.DorsarixMarketplaceConfigDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOperatorDto
import com.dorsarix.app.dorsarix.data.api.DorsarixPreflightRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixPreflightResponse
import com.dorsarix.app.dorsarix.data.api.DorsarixReconnectRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixSwitchCompanyRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixSwitchCompanyResponse
import com.dorsarix.app.dorsarix.enrollment.EnrollmentQrNormalizer
import com.dorsarix.app.dorsarix.push.DorsarixFcmManager
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.net.SocketTimeoutException
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Singleton so every caller shares one instance, while all persistent state lives in
 * sessionRepository and the other injected stores.
 */
@Singleton
class DorsarixDeviceService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sessionRepository: DorsarixSessionRepository,
    private val apiProvider: DorsarixApiProvider,
    private val appUpdateManager: DorsarixAppUpdateManager,
    private val fcmManager: DorsarixFcmManager,
    private val moshi: Moshi,
    private val wbTokenRepository: WbTokenRepository
) {
    fun isDeviceActivated(): Boolean = sessionRepository.isActivated()

    fun needsNetworkOnStartup(): Boolean = sessionRepository.isActivated()

    /**
     * Startup may skip the network only when all three stored flags hold: activated, license
     * active, and a bootstrap recent enough for the repository to call fresh.
     */
    fun canUseCachedStartup(): Boolean {
        return sessionRepository.isActivated() &&
            sessionRepository.isLicenseActive() &&
            sessionRepository.isBootstrapFresh()
    }

    /**
     * Never throws: every path, including an unexpected exception, is mapped to Ready,
     * NeedsActivation or NetworkError.
     */
    suspend fun checkStartup(): DorsarixStartupOutcome {
        return try {
            // An unactivated device first tries a reconnect by hardware identity before asking the
            // user for a code.
            if (!sessionRepository.isActivated()) {
                reconnectOrActivationNeeded(null, revoked = false)
            } else {
                val bootstrap = refreshBootstrap()
                // Branch order matters: refreshBootstrap calls clearSession on 401 or 403, so when
                // isActivated then reports false the last branch produces the revoked screen
                // instead of a plain activation prompt.
                when {
                    bootstrap.isSuccess -> {
                        sessionRepository.markBootstrapChecked()
                        DorsarixStartupOutcome.Ready
                    }
                    // A failure whose cause is an IOException still yields Ready when the stored
                    // session is activated with an active license, so a device that is briefly
                    // offline keeps working.
                    bootstrap.exceptionOrNull()?.cause is IOException &&
                        sessionRepository.isActivated() &&
                        sessionRepository.isLicenseActive() -> DorsarixStartupOutcome.Ready
                    // The bootstrap failure message is used twice, as the license text and as the
                    // outcome message; a blank message leaves the license text null.
                    sessionRepository.isActivated() -> DorsarixStartupOutcome.NeedsActivation(
                        license = inactiveLicenseFrom(bootstrap.exceptionOrNull()?.message),
                        message = bootstrap.exceptionOrNull()?.message
                    )
                    else -> reconnectOrActivationNeeded(
                        errorMessage = ResStr.s(R.string.dorsarix_device_revoked),
                        revoked = true
                    )
                }
            }
        } catch (e: IOException) {
            DorsarixStartupOutcome.NetworkError(
                e.message?.takeIf { it.isNotBlank() } ?: ResStr.s(R.string.dorsarix_no_server_connection)
            )
        } catch (e: HttpException) {
            // Server error fields decide the screen: deviceDisabled or deviceUnbound in the body
            // marks the outcome as device-disabled.
            val apiError = parseApiError(e)
            DorsarixStartupOutcome.NeedsActivation(
                license = apiError?.license,
                message = apiError?.message ?: httpErrorMessage(e),
                deviceDisabled = apiError?.deviceDisabled == true || apiError?.deviceUnbound == true
            )
        } catch (e: Exception) {
            DorsarixStartupOutcome.NetworkError(
                e.message?.takeIf { it.isNotBlank() } ?: ResStr.s(R.string.dorsarix_subscription_check_error)
            )
        }
    }

    /**
     * Restores a session for a device the server already knows, identified by uuid, serial and
     * build data, with no code from the user.
     */
    suspend fun tryReconnect(): DorsarixStartupOutcome {
        return try {
            val api = apiProvider.deviceApi
            val response = api.reconnect(buildReconnectRequest())
            val token = response.token.trim()
            val license = response.license
            // A blank token, a missing license or an inactive license counts as not activated;
            // nothing is saved in that case.
            if (token.isEmpty() || license == null || !license.isActive) {
                DorsarixStartupOutcome.NeedsActivation(
                    license = license ?: inactiveLicenseFrom(response.message),
                    message = response.message
                )
            } else {
                // Saved in the same order as activate: session first, then companies, marketplace,
                // sections and legal, so persistCompanies can compare against the stored company
                // id.
                sessionRepository.saveSession(
                    token = token,
                    companyName = response.companyName.orEmpty(),
                    deviceName = response.deviceName.orEmpty(),
                    licenseActive = true,
                    companyId = response.companyId
                )
                persistCompanies(response.companies, response.companyId, response.companyName)
                applyMarketplaceConfig(response.marketplace)
                applySections(response.sections, response.companyId)
                applyLegal(response.legal)
                // Invalidated after the new token is saved and before refreshBootstrap, so the
                // bootstrap request goes through a rebuilt provider; the bootstrap result is
                // ignored and does not change the Ready outcome.
                apiProvider.invalidate()
                refreshBootstrap()
                sessionRepository.markBootstrapChecked()
                fcmManager.syncTokenAsync(force = true)
                DorsarixStartupOutcome.Ready
            }
        } catch (e: HttpException) {
            val parsed = parseApiError(e)
            // 403 splits into a disabled or unbound device versus an inactive license; 404 means
            // the server has no record of this device, so an inactive license with no text is
            // shown; any other code is treated as a network problem.
            when (e.code()) {
                403 -> when {
                    parsed?.deviceDisabled == true || parsed?.deviceUnbound == true ->
                        DorsarixStartupOutcome.NeedsActivation(
                            message = parsed?.message,
                            deviceDisabled = true
                        )
                    else -> DorsarixStartupOutcome.NeedsActivation(
                        license = parsed?.license ?: inactiveLicenseFrom(parsed?.message),
                        message = parsed?.message ?: httpErrorMessage(e)
                    )
                }
                404 -> DorsarixStartupOutcome.NeedsActivation(license = inactiveLicenseFrom(null), message = null)
                else -> DorsarixStartupOutcome.NetworkError(httpErrorMessage(e))
            }
        } catch (e: IOException) {
            DorsarixStartupOutcome.NetworkError(networkErrorMessage(e))
        } catch (e: Exception) {
            DorsarixStartupOutcome.NetworkError(ActivationErrorMessages.toUserMessage(e))
        }
    }

    /**
     * With revoked true no request is made and a fixed revoked license is returned; otherwise
     * tryReconnect decides.
     */
    private suspend fun reconnectOrActivationNeeded(
        errorMessage: String?,
        revoked: Boolean
    ): DorsarixStartupOutcome {
        if (revoked) {
            return DorsarixStartupOutcome.NeedsActivation(
                license = DorsarixLicenseDto(
                    isActive = false,
                    title = "Страница недоступна",
                    text = DorsarixLicenseTexts.revokedText()
                ),
                message = errorMessage
            )
        }
        // A network failure during reconnect becomes NeedsActivation rather than NetworkError,
        // because an unactivated device cannot proceed offline anyway.
        return when (val reconnect = tryReconnect()) {
            is DorsarixStartupOutcome.Ready -> reconnect
            is DorsarixStartupOutcome.NeedsActivation -> reconnect
            is DorsarixStartupOutcome.NetworkError -> DorsarixStartupOutcome.NeedsActivation(
                license = inactiveLicenseFrom(null),
                message = reconnect.message
            )
        }
    }

    /**
     * Telemetry values are optional; a battery level that is not an integer is sent as null.
     */
    private fun buildReconnectRequest(): DorsarixReconnectRequest {
        val telemetry = DeviceTelemetry.heartbeatPayload(context)
        return DorsarixReconnectRequest(
            uuid = DeviceUtils.deviceCode(context),
            serialNumber = resolveSerialNumber(),
            manufacturer = Build.MANUFACTURER,
            model = Build.MODEL,
            androidVersion = Build.VERSION.RELEASE,
            appVersion = appVersionName(),
            appVersionCode = appVersionCode(),
            networkType = telemetry["network_type"],
            ipAddress = telemetry["ip_address"],
            batteryLevel = telemetry["battery_level"]?.toIntOrNull()
        )
    }

    /**
     * Checks a code or QR payload before activation. qrPayload is sent only when no activation
     * code is given, so a non-blank code always takes priority. A 404 is turned into a response
     * object; other HTTP errors are rethrown, and network exceptions pass through to the caller.
     */
    suspend fun preflight(activationCode: String?, qrPayload: String?): DorsarixPreflightResponse {
        return try {
            apiProvider.deviceApi.preflight(
                DorsarixPreflightRequest(
                    activationCode = activationCode?.trim()?.ifEmpty { null },
                    qrPayload = qrPayload?.trim()?.takeIf { it.isNotEmpty() && activationCode?.trim().isNullOrEmpty() }
                )
            )
        } catch (e: HttpException) {
            if (e.code() != 404) throw e
            // The 404 body is parsed for ok, message and activation; without a parsable body, ok
            // is false and the HTTP message also becomes the license text.
            val body = parseApiError(e)
            if (body != null) {
                DorsarixPreflightResponse(
                    ok = body.ok,
                    message = body.message,
                    activation = body.activation,
                    license = body.license ?: inactiveLicenseFrom(body.message)
                )
            } else {
                DorsarixPreflightResponse(
                    ok = false,
                    message = httpErrorMessage(e),
                    license = inactiveLicenseFrom(httpErrorMessage(e))
                )
            }
        }
    }

    /**
     * Recognised activation QR codes go first: a serverUrl inside them replaces the stored base
     * URL before any request. Account-enrollment codes send the raw payload; other recognised
     * codes send only their activation code.
     */
    suspend fun activateFromScan(rawBarcode: String): Result<Unit> {
        val raw = rawBarcode.trim()
        if (raw.isEmpty()) {
            return Result.failure(IllegalStateException(ResStr.s(R.string.marking_val_empty_barcode)))
        }
        val parsed = WbQrParser.parseActivation(raw)
        if (parsed != null) {
            parsed.serverUrl?.let {
                sessionRepository.saveBaseUrl(it)
                apiProvider.invalidate()
            }
            if (parsed.isAccountEnrollment) {
                return activate(
                    activationCode = "",
                    qrPayload = parsed.rawPayload ?: raw
                )
            }
            return activate(activationCode = parsed.activationCode, qrPayload = "")
        }
        // Fallback for unrecognised scans: the payload is sent as a QR payload only when no code
        // could be extracted, as the two fields exclude each other.
        val activationCode = extractActivationCode(raw)
        val qrPayload = if (activationCode.isEmpty()) raw else ""
        return activate(activationCode = activationCode, qrPayload = qrPayload)
    }

    /**
     * Returns failure instead of throwing. HTTP, timeout and IO errors are rewrapped as
     * IllegalStateException with a user-facing message, keeping the original as the cause.
     */
    suspend fun activate(activationCode: String, qrPayload: String = ""): Result<Unit> {
        return try {
            val normalizedCode = activationCode.trim()
            val normalizedQr = qrPayload.trim()
            val activationCodeField = normalizedCode.ifEmpty { null }
            // Same exclusivity rule as preflight: code "ABC12345" with any QR sends only the code;
            // an empty code with QR "{...}" sends only the QR.
            val qrPayloadField = normalizedQr.takeIf { it.isNotEmpty() && normalizedCode.isEmpty() }
            val request = DorsarixActivateRequest(
                activationCode = activationCodeField,
                qrPayload = qrPayloadField,
                uuid = DeviceUtils.deviceCode(context),
                serialNumber = resolveSerialNumber(),
                manufacturer = Build.MANUFACTURER,
                model = Build.MODEL,
                androidVersion = Build.VERSION.RELEASE,
                appVersion = appVersionName(),
                appVersionCode = appVersionCode()
            )
            val response = try {
                apiProvider.deviceApi.activate(request)
            } catch (e: HttpException) {
                throw IllegalStateException(httpErrorMessage(e), e)
            } catch (e: SocketTimeoutException) {
                throw IllegalStateException(networkErrorMessage(e), e)
            } catch (e: IOException) {
                throw IllegalStateException(networkErrorMessage(e), e)
            }
            val token = response.token.trim()
            // A response without a token is a failed activation even if the HTTP status was
            // successful.
            if (token.isEmpty()) {
                throw IllegalStateException(response.message ?: ResStr.s(R.string.dorsarix_activate_failed))
            }
            val license = response.license
            // The error message prefers the license text, then the server message, then a generic
            // inactive-subscription string.
            if (license == null || !license.isActive) {
                throw IllegalStateException(
                    license?.text ?: response.message ?: ResStr.s(R.string.dorsarix_subscription_inactive)
                )
            }
            sessionRepository.saveSession(
                token = token,
                companyName = response.companyName.orEmpty(),
                deviceName = response.deviceName.orEmpty(),
                licenseActive = true,
                companyId = response.companyId
            )
            persistCompanies(response.companies, response.companyId, response.companyName)
            applyMarketplaceConfig(response.marketplace)
            applySections(response.sections, response.companyId)
            applyLegal(response.legal)
            // Provider rebuilt after the new token is stored; the result of refreshBootstrap is
            // not checked, so activation succeeds even if bootstrap then fails.
            apiProvider.invalidate()
            refreshBootstrap()
            sessionRepository.markBootstrapChecked()
            fcmManager.syncTokenAsync(force = true)
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Heuristic only, with no network call: a recognised activation QR, JSON carrying an
     * enrollment marker, or a normalized string of at least 16 letters and digits. For example, 15
     * alphanumeric characters return false unless one of the first two checks matched.
     */
    fun looksLikeEnrollmentPayload(payload: String): Boolean {
        if (WbQrParser.parseActivation(payload) != null) return true
        val normalized = EnrollmentQrNormalizer.normalize(payload)
        if (normalized.isEmpty()) return false
        val json = EnrollmentQrNormalizer.extractJsonObject(payload)
        if (json != null && jsonLooksLikeEnrollment(json)) return true
        return normalized.length >= 16 && normalized.all { it.isLetterOrDigit() }
    }

    /**
     * Switching to the company already stored returns its name without a request; ids of zero or
     * less fail before any call.
     */
    suspend fun switchToCompany(companyId: Long): Result<String> {
        return try {
            if (companyId <= 0) throw IllegalStateException(ResStr.s(R.string.dorsarix_company_not_selected))
            if (companyId == sessionRepository.companyId) {
                return Result.success(sessionRepository.companyName)
            }
            val response = requestSwitchCompany(DorsarixSwitchCompanyRequest(companyId = companyId))
            applySwitchResponse(response)
            // Name fallback order: top-level companyName, then the nested company name, then the
            // stored name.
            Result.success(response.companyName ?: response.company?.name ?: sessionRepository.companyName)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Same scan parsing as activateFromScan, but it switches the company of an already activated
     * device instead of creating a new session.
     */
    suspend fun switchFromEnrollmentScan(rawBarcode: String): Result<String> {
        return try {
            val raw = rawBarcode.trim()
            if (raw.isEmpty()) throw IllegalStateException(ResStr.s(R.string.marking_val_empty_barcode))
            val parsed = WbQrParser.parseActivation(raw)
            if (parsed != null) {
                parsed.serverUrl?.let {
                    sessionRepository.saveBaseUrl(it)
                    apiProvider.invalidate()
                }
                val name = if (parsed.isAccountEnrollment) {
                    switchWithEnrollment(activationCode = "", qrPayload = parsed.rawPayload ?: raw)
                } else {
                    switchWithEnrollment(activationCode = parsed.activationCode, qrPayload = "")
                }
                return Result.success(name)
            }
            val code = extractActivationCode(raw)
            // When the extracted code equals the raw text, raw is still passed as qrPayload, but
            // switchWithEnrollment drops it because the code is non-empty.
            val qrPayload = if (code.isNotEmpty() && code != raw) "" else raw
            Result.success(switchWithEnrollment(code, qrPayload))
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Returns an empty string when the response carries no company name in either place.
     */
    private suspend fun switchWithEnrollment(activationCode: String, qrPayload: String): String {
        val request = DorsarixSwitchCompanyRequest(
            activationCode = activationCode.takeIf { it.isNotEmpty() },
            qrPayload = qrPayload.takeIf { it.isNotEmpty() && activationCode.isEmpty() }
        )
        val response = requestSwitchCompany(request)
        applySwitchResponse(response)
        return response.companyName ?: response.company?.name.orEmpty()
    }

    /**
     * Both ok=false and HTTP errors become IllegalStateException; network exceptions pass through
     * unchanged.
     */
    private suspend fun requestSwitchCompany(request: DorsarixSwitchCompanyRequest): DorsarixSwitchCompanyResponse {
        return try {
            val response = apiProvider.deviceApi.switchCompany(request)
            if (!response.ok) {
                throw IllegalStateException(
                    response.message ?: ResStr.s(R.string.dorsarix_switch_company_failed)
                )
            }
            response
        } catch (e: HttpException) {
            throw IllegalStateException(httpErrorMessage(e), e)
        }
    }

    /**
     * Keeps the existing device token and device name; only company data changes. The id falls
     * back from the response field to the nested company, then to the stored id.
     */
    private suspend fun applySwitchResponse(response: DorsarixSwitchCompanyResponse) {
        val name = response.companyName ?: response.company?.name.orEmpty()
        val id = response.companyId ?: response.company?.id ?: sessionRepository.companyId
        sessionRepository.saveSession(
            token = sessionRepository.getDeviceToken(),
            companyName = name,
            deviceName = sessionRepository.deviceName,
            licenseActive = true,
            companyId = id
        )
        persistCompanies(response.companies, id, name)
        applyMarketplaceConfig(response.marketplace)
        // The raw response companyId is passed; applySections falls back to the stored id when it
        // is null or zero.
        applySections(response.sections, response.companyId)
        refreshBootstrap()
        sessionRepository.markBootstrapChecked()
    }

    /**
     * Chooses the active company and stores the linked list; returns without saving when no
     * positive id can be resolved.
     */
    private fun persistCompanies(
        companies: List<DorsarixCompanyDto>?,
        activeCompanyId: Long?,
        fallbackCompanyName: String?
    ) {
        val persistedId = sessionRepository.companyId.takeIf { it > 0 }
        val requestedId = activeCompanyId?.takeIf { it > 0 }
        val knownIds = companies?.mapNotNull { dto -> dto.id?.takeIf { it > 0 } }?.toSet() ?: emptySet()
        // Preference: requested company, then the stored one, then the first flagged active, then the first listed.
        val resolvedActiveId = when {
            // A requested id is trusted when the server sent no usable ids at all. Example:
            // companies [5 (inactive), 7 (active)], requested 9, stored 5 gives 5; with stored 0
            // it gives 7, the first flagged active.
            requestedId != null && (knownIds.isEmpty() || requestedId in knownIds) -> requestedId
            persistedId != null && persistedId in knownIds -> persistedId
            else -> companies?.firstOrNull { it.active == true }?.id?.takeIf { it > 0 }
                ?: companies?.firstOrNull()?.id?.takeIf { it > 0 }
        }
        if (resolvedActiveId == null) return
        val linked = companies
            ?.mapNotNull { dto ->
                val id = dto.id?.takeIf { it > 0 } ?: return@mapNotNull null
                // Entries without a positive id are dropped, and a blank name takes the fallback
                // name.
                id to dto.name.orEmpty().ifBlank { fallbackCompanyName.orEmpty() }
            }
            ?.takeIf { it.isNotEmpty() }
            ?: listOf(resolvedActiveId to fallbackCompanyName.orEmpty())
        sessionRepository.saveCompanies(linked, resolvedActiveId)
    }

    /**
     * A present config always clears the stored WB API token before the flags are saved; a null
     * config changes nothing.
     */
    private fun applyMarketplaceConfig(config: DorsarixMarketplaceConfigDto?) {
        if (config == null) return
        wbTokenRepository.clearApiToken()
        sessionRepository.saveMarketplaceConfig(
            wbConfigured = config.wbConfigured,
            ozonConfigured = config.ozonConfigured,
            wbKeyError = config.wbKeyError
        )
    }

    /**
     * Three cases in order: the server sent companies, so they are used directly; otherwise the
     * stored linked list is rebuilt with the new active flag; otherwise only the session company
     * id and name are updated.
     */
    private fun syncActiveCompanyFromHeartbeat(response: DorsarixHeartbeatResponse) {
        // Heartbeats without a positive company id leave company data untouched.
        val activeId = response.companyId?.takeIf { it > 0 } ?: return
        val name = response.companyName?.trim().orEmpty()
        if (response.companies?.any { (it.id ?: 0) > 0 } == true) {
            persistCompanies(response.companies, activeId, name)
            return
        }
        val linked = sessionRepository.linkedCompanies
        if (linked.isNotEmpty()) {
            persistCompanies(linked.map { DorsarixCompanyDto(id = it.id, name = it.name, active = it.id == activeId) }, activeId, name)
            return
        }
        // The license flag is carried over from storage, so a heartbeat never changes license
        // state.
        sessionRepository.saveSession(
            token = sessionRepository.getDeviceToken(),
            companyName = name.ifBlank { sessionRepository.companyName },
            deviceName = sessionRepository.deviceName,
            licenseActive = sessionRepository.isLicenseActive(),
            companyId = activeId
        )
    }

    private fun applyLegal(legal: DorsarixLegalDocumentsDto?) {
        PrivacyConsentStorage.cacheLegalDocuments(context, legal)
    }

    private fun applyOperator(operator: DorsarixOperatorDto?) {
        if (operator != null) {
            sessionRepository.saveOperator(operator.id, operator.name)
        }
    }

    /**
     * Plan sections are stored per company, so the scope falls back to the stored company when
     * none is given.
     */
    private fun applySections(sections: List<String>?, companyId: Long? = null) {
        val companyForScope = (companyId?.takeIf { it > 0 } ?: sessionRepository.companyId)
        AppModuleSettings.applyPlanSections(context, sections, companyForScope)
    }

    /**
     * Re-reads license, company, device, marketplace, sections, legal and operator data for the
     * stored token. Never throws; the caller reads the Result.
     */
    suspend fun refreshBootstrap(): Result<Unit> {
        return try {
            if (!sessionRepository.isActivated()) {
                throw IllegalStateException(ResStr.s(R.string.dorsarix_device_not_activated))
            }
            val response = try {
                apiProvider.deviceApi.bootstrap()
            } catch (e: HttpException) {
                // 401 or 403 means the token is no longer accepted, so the session is cleared and
                // the provider dropped before the error is rethrown.
                if (e.code() == 401 || e.code() == 403) {
                    sessionRepository.clearSession()
                    apiProvider.invalidate()
                }
                throw IllegalStateException(httpErrorMessage(e), e)
            }
            val license = response.license
            val company = response.company
            val device = response.device
            val token = sessionRepository.getDeviceToken()
            val companyName = company?.name ?: sessionRepository.companyName
            val deviceName = device?.name ?: sessionRepository.deviceName

            // Inactive license: the session keeps its token and names but is marked unlicensed,
            // and no company id is written before the failure is returned.
            if (license == null || !license.isActive) {
                sessionRepository.saveSession(
                    token = token,
                    companyName = companyName,
                    deviceName = deviceName,
                    licenseActive = false
                )
                throw IllegalStateException(
                    license?.text ?: response.message ?: DorsarixLicenseTexts.defaultText()
                )
            }

            sessionRepository.saveSession(
                token = token,
                companyName = companyName,
                deviceName = deviceName,
                licenseActive = true,
                companyId = company?.id
            )
            persistCompanies(response.companies, company?.id, company?.name)
            // Writes the marketplace flags directly, without clearing the stored WB token as
            // applyMarketplaceConfig does.
            response.marketplace?.let {
                sessionRepository.saveMarketplaceConfig(
                    wbConfigured = it.wbConfigured,
                    ozonConfigured = it.ozonConfigured,
                    wbKeyError = it.wbKeyError
                )
            }
            applySections(response.sections, company?.id)
            applyLegal(response.legal)
            applyOperator(response.operator)
            // Update check failures are swallowed so they cannot fail the bootstrap.
            runCatching { appUpdateManager.checkForUpdate() }
            sessionRepository.markBootstrapChecked()
            fcmManager.syncTokenAsync(force = true)
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun refreshMarketplaceConfig(): Result<Unit> = refreshBootstrap()

    /**
     * Returns the server sync revision, or null when the device is not activated or the server
     * sent none. Network and HTTP exceptions are not caught here.
     */
    suspend fun heartbeat(): Long? {
        if (!sessionRepository.isActivated()) return null
        if (fcmManager.isEnabled()) {
            val hasCachedToken = !fcmManager.cachedToken().isNullOrBlank()
            // A forced FCM sync runs when no token is cached or the cached one was never uploaded;
            // otherwise the sync may skip unchanged work.
            val needFullSync = !hasCachedToken || !fcmManager.hasUploadedToken()
            fcmManager.syncToken(force = needFullSync)
        }
        val response = apiProvider.deviceApi.heartbeat(buildHeartbeatPayload())
        syncActiveCompanyFromHeartbeat(response)
        sessionRepository.updateTenantProfile(response.companyName, response.deviceName)
        applyMarketplaceConfig(response.marketplace)
        val revision = response.syncRevision
        if (revision != null) {
            sessionRepository.saveSyncRevision(revision)
        }
        return revision
    }

    /**
     * Later putAll calls overwrite earlier keys: telemetry overrides the base fields, and FCM
     * extras override both.
     */
    private fun buildHeartbeatPayload(): Map<String, String> {
        val payload = linkedMapOf<String, String>(
            "manufacturer" to (Build.MANUFACTURER ?: ""),
            "model" to (Build.MODEL ?: ""),
            "android_version" to (Build.VERSION.RELEASE ?: ""),
            "app_version" to appVersionName(),
            "app_version_code" to appVersionCode().toString()
        )
        resolveSerialNumber()?.let { payload["serial_number"] = it }
        payload.putAll(DeviceTelemetry.heartbeatPayload(context))
        payload.putAll(fcmManager.heartbeatExtras())
        return payload
    }

    /**
     * Best effort: any failure of the session-end request is ignored.
     */
    suspend fun notifySessionEnd(closed: Boolean) {
        if (!sessionRepository.isActivated()) return
        runCatching {
            val reason = if (closed) "closed" else "background"
            apiProvider.deviceApi.sessionEnd(mapOf("reason" to reason))
        }
    }

    /**
     * Build.getSerial can throw without the required permission, and runCatching turns that into
     * an empty value. The placeholder "unknown" is also rejected, in any letter case. The fallback
     * is the device code; null comes back only when that is blank too.
     */
    private fun resolveSerialNumber(): String? {
        val serial = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Build.getSerial()
            } else {
                @Suppress("DEPRECATION")
                Build.SERIAL
            }
        }.getOrNull()?.trim().orEmpty()
        if (serial.isNotBlank() && !serial.equals("unknown", ignoreCase = true)) {
            return serial
        }
        return DeviceUtils.deviceCode(context).takeIf { it.isNotBlank() }
    }

    fun applyLicenseToSession(session: AppSession, license: DorsarixLicenseDto?) {
        session.activationLicenseTitle = DorsarixLicenseTexts.title(license)
        session.activationLicenseText = DorsarixLicenseTexts.text(license)
        session.activationRetryLabel = DorsarixLicenseTexts.retryLabel(license)
        session.activationInstructionLabel = DorsarixLicenseTexts.instructionLabel(license)
        session.activationInstructionUrl = DorsarixLicenseTexts.instructionUrl(license)
    }

    /**
     * Checks each candidate from EnrollmentQrNormalizer in order. A JSON candidate yields the
     * first non-blank value among the three keys, and the return inside runCatching exits the
     * whole function. A candidate of 8 to 128 letters or digits is taken as is. Otherwise the
     * normalized payload is returned, which may be empty.
     */
    private fun extractActivationCode(payload: String): String {
        for (candidate in EnrollmentQrNormalizer.candidates(payload)) {
            if (candidate.startsWith("{")) {
                runCatching {
                    val json = JSONObject(candidate)
                    listOf("activation_code", "enrollment_token", "device_enrollment_token")
                        .firstNotNullOfOrNull { key ->
                            json.optString(key, "").trim().takeIf { it.isNotEmpty() }
                        }
                        ?.let { return it }
                }
            }
            if (candidate.length in 8..128 && candidate.all { it.isLetterOrDigit() }) {
                return candidate
            }
        }
        return EnrollmentQrNormalizer.normalize(payload)
    }

    /**
     * Unparsable JSON counts as not enrollment.
     */
    private fun jsonLooksLikeEnrollment(jsonText: String): Boolean {
        return runCatching {
            val json = JSONObject(jsonText)
            if (json.optString("type").trim() == "dorsarix_account") return@runCatching true
            listOf(
                "activation_code",
                "enrollment_token",
                "device_enrollment_token",
                "company_id",
                "account_token",
                "account_enrollment_token"
            ).any { json.optString(it).trim().isNotEmpty() }
        }.getOrDefault(false)
    }

    /**
     * Blank messages become a null text, so the license screen can fall back to its default
     * wording.
     */
    private fun inactiveLicenseFrom(message: String?): DorsarixLicenseDto = DorsarixLicenseDto(
        isActive = false,
        title = "Доступ к сервису не настроен",
        text = message?.takeIf { it.isNotBlank() }
    )

    /**
     * Returns null for an empty body or JSON that Moshi cannot map.
     */
    private fun parseApiError(e: HttpException): DorsarixApiErrorResponse? {
        val body = e.response()?.errorBody()?.string().orEmpty()
        if (body.isBlank()) return null
        return runCatching {
            moshi.adapter(DorsarixApiErrorResponse::class.java).fromJson(body)
        }.getOrNull()
    }

    /**
     * A non-blank server message always wins; status codes map to fixed strings only when the body
     * has none.
     */
    private fun httpErrorMessage(e: HttpException): String {
        val apiMessage = parseApiError(e)?.message?.takeIf { it.isNotBlank() }
        if (apiMessage != null) return apiMessage
        return when (e.code()) {
            401 -> ResStr.s(R.string.dorsarix_device_revoked)
            403 -> ResStr.s(R.string.dorsarix_device_blocked)
            409 -> ResStr.s(R.string.dorsarix_no_device_slot)
            422 -> parseApiError(e)?.message?.takeIf { it.isNotBlank() } ?: ResStr.s(R.string.dorsarix_subscription_limit)
            404 -> ResStr.s(R.string.dorsarix_invalid_activation_code)
            else -> ResStr.s(R.string.error_server_code, e.code())
        }
    }

    private fun networkErrorMessage(cause: Throwable): String = ActivationErrorMessages.toUserMessage(cause)

    /**
     * A failed package lookup gives an empty version name instead of an exception.
     */
    private fun appVersionName(): String = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    }.getOrDefault("")

    /**
     * Read from an integer resource, not from the installed package info.
     */
    fun appVersionCode(): Int = context.resources.getInteger(R.integer.app_version_code)
}

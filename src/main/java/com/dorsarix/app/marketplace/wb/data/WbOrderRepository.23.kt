package com.dorsarix.app.marketplace.wb.data

import android.util.Log
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.WbApiErrorMessages
import com.dorsarix.app.marketplace.wb.data.api.dto.WbMetaDetailDto
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class WbOrderRepository @Inject constructor(
    private val orderDao: WbOrderDao,
    private val supplyDao: WbSupplyDao,
    private val tokenRepository: WbTokenRepository,
    private val throttler: WbRequestThrottler
) {
    /** Проверка меты заказов пачками по 100 с описанием результата по каждому заказу. */
    suspend fun validateOrdersMetaDetailed(orderIds: List<Long>): WbMetaValidationResult {
        // Empty input is reported as OK without touching the throttler or the network.
        if (orderIds.isEmpty()) return WbMetaValidationResult(true, "", emptyMap())
        throttler.setSandboxMode(tokenRepository.isSandboxEnabled())

        val metaMap = mutableMapOf<Long, OrderMetaCheck>()
        // One request per 100 ids, e.g. 250 ids make three requests of 100, 100 and 50.
        val chunks = orderIds.chunked(100)

        for (chunk in chunks) {
            val resp = throttler.run {
                validateOrdersMetaDetailedResponse(chunk)
            }
            chunk.forEach { id ->
                val oj = resp.orders.find { it.id == id }
                val existing = orderDao.getById(id)
                // A missing local row counts as not scanned here.
                val scannedHere = !existing?.scannedMarkingRaw.isNullOrBlank()
                val requiredKizMet = existing?.requiredMetaJson
                    ?.let { parseMetaList(it) }
                    .orEmpty()
                    .contains("sgtin")
                val sgtinVal = oj?.meta?.sgtin?.value
                val wbSaysFilled = isMetaValueFilled(sgtinVal)
                val textFromJson = formatMetaDetails(oj?.metaDetails)
                val detailOk = metaDetailsIndicateOk(oj?.metaDetails, "sgtin")
                val ok = when {
                    // Код считан в приложении: OK, если WB уже видит КиЗ или детали меты в порядке.
                    scannedHere -> wbSaysFilled || detailOk
                    // When sgtin is only required, the meta details are ignored. Only a filled WB
                    // value passes.
                    requiredKizMet -> wbSaysFilled
                    else -> true
                }
                // The branch order picks the message. A filled WB value is reported before an OK
                // detail, even when both hold.
                val message = when {
                    scannedHere && wbSaysFilled -> ResStr.s(com.dorsarix.app.R.string.wb_meta_kiz_in_wb)
                    scannedHere && detailOk -> ResStr.s(com.dorsarix.app.R.string.wb_meta_details_ok_short)
                    scannedHere -> ResStr.s(com.dorsarix.app.R.string.wb_meta_kiz_scanned_pending)
                    requiredKizMet && !wbSaysFilled -> ResStr.s(com.dorsarix.app.R.string.wb_meta_sgtin_required_empty)
                    else -> ResStr.s(com.dorsarix.app.R.string.wb_ok)
                }
                // A duplicate id overwrites its earlier entry, so the last check wins.
                metaMap[id] = OrderMetaCheck(
                    orderId = id,
                    ok = ok,
                    message = message,
                    kizInWbMeta = wbSaysFilled,
                    metaStatusText = textFromJson
                )
            }
        }

        val allOk = metaMap.values.all { it.ok }
        val warning = metaMap.values
            .filter { !it.ok }
            .joinToString("; ") { "#${it.orderId}: ${it.message}" }

        return WbMetaValidationResult(allOk, warning, metaMap)
    }

    /**
     * Из meta.value вытаскиваем сам код: строку или первый непустой элемент списка;
     * null, если поле пустое.
     */
    fun extractSgtinString(value: Any?): String? {
        if (value == null) return null
        if (value is String) {
            // The literal strings "[]" and "null" count as empty, the same as blank.
            return if (value.isBlank() || value == "[]" || value == "null") null else value
        }
        if (value is List<*>) {
            value.forEach { el ->
                val s = el?.toString()?.trim().orEmpty()
                // Only the first usable element is returned. Later elements are ignored.
                if (s.isNotBlank() && s != "[]") return s
            }
            return null
        }
        val s = value.toString().trim()
        return if (s.isBlank() || s == "[]" || s == "null") null else s
    }

    private fun isMetaValueFilled(value: Any?): Boolean =
        extractSgtinString(value).isNullOrBlank().not()

    private fun metaDetailsIndicateOk(details: List<WbMetaDetailDto>?, key: String): Boolean {
        if (details.isNullOrEmpty()) return false
        return details.any { d ->
            val k = d.key.equals(key, ignoreCase = true)
            // Only "ok", "success" or "valid" count, in any letter case, and only on the matching
            // key.
            val ok = d.decision.equals("ok", ignoreCase = true) ||
                d.decision.equals("success", ignoreCase = true) ||
                d.decision.equals("valid", ignoreCase = true)
            k && ok
        }
    }

    private fun formatMetaDetails(details: List<WbMetaDetailDto>?): String =
        (details ?: emptyList()).joinToString("; ") { "${it.key}=${it.decision}:${it.value}" }

    private fun logMarkingDebug(step: String, orderId: Long, fields: Map<String, String>) {
        Log.d("WbMarking", "$step order=$orderId ${fields.entries.joinToString { "${it.key}=${it.value}" }}")
    }

    private suspend fun resolveSupplyId(order: WbOrderEntity): String {
        // The order's own supply comes first, then the active supply. A new supply is created only
        // when neither exists.
        order.supplyId?.takeIf { it.isNotBlank() }?.let { return it }
        supplyDao.getActiveSupply()?.id?.let { return it }
        val name = ResStr.s(
            com.dorsarix.app.R.string.wb_supply_name_dorsarix,
            SimpleDateFormat("dd.MM HH:mm", Locale("ru")).format(Date())
        )
        val created = withRateLimitRetry { createSupplyCall(name) }
        val now = System.currentTimeMillis()
        // The new supply is stored locally so the next lookup can find it without another create
        // call.
        supplyDao.upsertAll(listOf(WbSupplyEntity(created.id, name, false, now)))
        return created.id
    }

    private fun parseDorsarixApiMessage(body: String?): String? = parseApiErrorMessage(body)

    /** Сообщение об ошибке из тела ответа (JSON или короткий текст). */
    private fun parseApiErrorMessage(body: String?): String? {
        val b = body?.trim().orEmpty()
        if (b.isEmpty()) return null
        // The returns inside this inline lambda exit the whole function. A body that is not JSON
        // throws here and falls through to the plain-text checks.
        runCatching {
            val obj = JSONObject(b)
            // A "message" field wins over "detail" and "title".
            obj.optString("message").trim().takeIf { it.isNotEmpty() }?.let { return WbApiErrorMessages.humanize(it) }
            val detail = obj.optString("detail").trim()
            if (detail.contains("empty authorization header", true)) {
                return ResStr.s(com.dorsarix.app.R.string.wb_empty_auth_header)
            }
            val title = obj.optString("title").trim()
            when {
                detail.isNotEmpty() && title.isNotEmpty() -> return "$title: $detail"
                detail.isNotEmpty() -> return detail
                title.isNotEmpty() -> return title
            }
        }
        if (b.contains("empty authorization header", true)) {
            return ResStr.s(com.dorsarix.app.R.string.wb_empty_auth_header)
        }
        // Short plain text is shown as is. JSON without usable fields, or text longer than 200
        // characters, gives null.
        return if (b.length <= 200 && !b.startsWith("{")) b else null
    }

    private fun parseError(code: Int, body: String?): String {
        val detail = parseApiErrorMessage(body)
        // The suffix carries the raw body, not the parsed message.
        val suffix = body?.let { ": $it" } ?: ""
        if (useDorsarix()) {
            return when (code) {
                // For 401 and 422, the parsed server message is preferred over the generic text.
                401 -> detail ?: ResStr.s(com.dorsarix.app.R.string.wb_device_revoked)
                403 -> {
                    // Matches a literal phrase in the raw body, not a parsed field.
                    if (body?.contains("Подписка компании неактивна") == true) {
                        ResStr.s(com.dorsarix.app.R.string.wb_subscription_inactive)
                    } else {
                        ResStr.s(com.dorsarix.app.R.string.wb_server_access_denied)
                    }
                }
                429 -> ResStr.s(com.dorsarix.app.R.string.wb_rate_limit)
                409 -> ResStr.s(com.dorsarix.app.R.string.wb_kiz_already_added, suffix)
                422 -> detail ?: ResStr.s(com.dorsarix.app.R.string.wb_server_error, code, suffix)
                400 -> ResStr.s(com.dorsarix.app.R.string.wb_http_400, suffix)
                else -> ResStr.s(com.dorsarix.app.R.string.wb_server_error, code, suffix)
            }
        }
        val api = apiModeLabel()
        return when (code) {
            401 -> ResStr.s(com.dorsarix.app.R.string.wb_http_401_token, suffix, api)
            403 -> ResStr.s(com.dorsarix.app.R.string.wb_http_403_token, suffix)
            // The sandbox hint is added only while sandbox mode is on.
            429 -> ResStr.s(
                com.dorsarix.app.R.string.wb_wb_rate_limit,
                if (tokenRepository.isSandboxEnabled()) ResStr.s(com.dorsarix.app.R.string.wb_sandbox_rate_hint) else ""
            )
            409 -> ResStr.s(com.dorsarix.app.R.string.wb_kiz_already_added, suffix)
            400 -> ResStr.s(com.dorsarix.app.R.string.wb_http_400, suffix)
            else -> ResStr.s(com.dorsarix.app.R.string.wb_http_error, code, suffix)
        }
    }

}

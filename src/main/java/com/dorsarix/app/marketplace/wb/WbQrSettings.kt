package com.dorsarix.app.marketplace.wb

/**
 * Данные подключения WB из QR.
 *
 * Принимаемые форматы QR для маркетплейсов:
 *
 * 1. JSON по умолчанию:
 * ```json
 * {"apiToken":"eyJ...","sandbox":false}
 * ```
 * `sandbox` можно опустить.
 * Для приложения активации кабинета Dorsarix используется `{"type":"dorsarix_account","account_token":"...","server_url":"..."}`.
 *
 * Вариант с ключом `token` тоже принимается:
 * ```json
 * {"token":"eyJ...","test":true}
 * ```
 *
 * 2. Короткий текстовый формат:
 * ```text
 * DORSARIX_WB:eyJ...
 * ```
 * или любой из форматов ниже, закодированный в Base64.
 *
 * 3. Пары `ключ=значение` или `ключ:значение` через `;`, `&`, `|` или перенос строки:
 * ```text
 * apiToken=eyJ...; sandbox=false
 * ```
 * ```yaml
 * token: eyJ...
 * sandbox: 0
 * ```
 *
 * 4. URI-формат:
 * ```text
 * dorsarix-wb://set?apiToken=eyJ...&sandbox=1
 * ```
 * Значение можно передать в одном из параметров `apiToken`, `token`, `apiKey`, `key`.
 *
 * Значение `sandbox`/`test`/`isSandbox`/`isTest` может быть `true`, `false`, `1`, `0`, `yes`, `no`, `on`, `off`.
 */
data class WbQrSettings(
    val apiToken: String,
    val sandbox: Boolean = false,
)

/*
 * Fixed endpoints and limits for the marketplace API client: production and sandbox base URLs for
 * the marketplace and content APIs, page and batch sizes, the minimum spacing between requests in
 * milliseconds, and day and window counts.
 */
package com.dorsarix.app.marketplace.wb

object WbApiConfig {
    const val PROD_BASE_URL = "https://marketplace-api.wildberries.ru/"
    const val SANDBOX_BASE_URL = "https://marketplace-api-sandbox.wildberries.ru/"
    const val SUPPLIES_PAGE_LIMIT = 100
    const val SUPPLY_ORDERS_BATCH_SIZE = 100
    const val STATUS_BATCH_SIZE = 1000
    const val MIN_REQUEST_INTERVAL_MS = 400L
    const val META_BATCH_SIZE = 100
    const val CONTENT_PROD_BASE_URL = "https://content-api.wildberries.ru/"
    const val CONTENT_SANDBOX_BASE_URL = "https://content-api-sandbox.wildberries.ru/"
    const val SUPPLY_FALLBACK_ASSEMBLY_WINDOWS = 8
    const val ASSEMBLY_ORDERS_MAX_PERIOD_DAYS = 30
}

package com.dorsarix.app.dorsarix

object DorsarixApiConfig {
    /**
     * The trailing slash keeps relative paths resolving under v1/.
     */
    const val DEFAULT_BASE_URL = "https://portal.example/api/v1/"
}

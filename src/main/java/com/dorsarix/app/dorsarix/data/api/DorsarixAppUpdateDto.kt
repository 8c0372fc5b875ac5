/*
 * Holds the update-check response read from JSON, tying each snake_case key to a Kotlin property.
 * A key that is absent from the JSON falls back to false, 0 or null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only updateAvailable, mandatory and sizeBytes are non-null. A JSON null for one of them fails
 * parsing, while every other field accepts null.
 */
@JsonClass(generateAdapter = true)
data class DorsarixAppUpdateDto(
    @Json(name = "update_available")
    val updateAvailable: Boolean = false,
    @Json(name = "current_version_code")
    val currentVersionCode: Int? = null,
    @Json(name = "release_id")
    val releaseId: Long? = null,
    @Json(name = "version_name")
    val versionName: String? = null,
    @Json(name = "version_code")
    val versionCode: Int? = null,
    val mandatory: Boolean = false,
    @Json(name = "min_supported_version_code")
    val minSupportedVersionCode: Int? = null,
    @Json(name = "download_url")
    val downloadUrl: String? = null,
    @Json(name = "checksum_sha256")
    val checksumSha256: String? = null,
    @Json(name = "size_bytes")
    val sizeBytes: Long = 0,
    @Json(name = "release_notes")
    val releaseNotes: String? = null,
)

package com.dorsarix.app.assembly.data

/**
 * Queued JSON payload for one task; lastError stays nullable when none is recorded.
 */
data class AssemblyOutboxEntity(
    val id: Long = 0L,
    val taskUuid: String,
    val payloadJson: String,
    val createdAt: Long,
    val attempts: Int,
    val lastError: String?,
)

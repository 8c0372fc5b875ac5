/*
 * Matches scanned supply QR text to one of the known supply IDs and returns the known ID in its
 * own spelling. It tries an exact case-insensitive match first, then an extracted WB-GI-digits ID,
 * then a substring match in either direction.
 */
package com.dorsarix.app.marketplace.wb

object WbSupplyQrParser {
    private val supplyIdPattern = Regex("""WB-GI-\d+""", RegexOption.IGNORE_CASE)

    fun resolveSupplyId(raw: String, knownSupplyIds: Collection<String>): String? {
        val scanned = raw.trim()
        if (scanned.isEmpty() || knownSupplyIds.isEmpty()) return null

        knownSupplyIds.firstOrNull { it.equals(scanned, ignoreCase = true) }?.let { return it }

        val extracted = supplyIdPattern.find(scanned)?.value
        if (extracted != null) {
            knownSupplyIds.firstOrNull { it.equals(extracted, ignoreCase = true) }?.let { return it }
        }

        // The first match in collection order wins; for example, scanned "gi-123" lies inside
        // "WB-GI-123" and so matches it.
        return knownSupplyIds.firstOrNull { known ->
            scanned.contains(known, ignoreCase = true) || known.contains(scanned, ignoreCase = true)
        }
    }
}

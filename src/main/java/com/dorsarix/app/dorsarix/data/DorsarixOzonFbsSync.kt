/*
 * Pulls Ozon FBS postings from the backend marketplace API and turns each DTO into a local
 * OzonFbsPostingEntity. syncPostings does an incremental sync keyed by a stored revision, while
 * fetchPostingDetail and lookupByBarcode return one posting or null. All three convert through
 * toEntity, which serializes barcode and product lists to JSON with lazily built Moshi adapters.
 */
package com.dorsarix.app.dorsarix.data

import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsPostingEntity
import com.dorsarix.app.dorsarix.data.api.DorsarixMarketplaceApi
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonFbsLookupBarcodeRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonFbsPostingDetailResponse
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonFbsPostingDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonFbsPostingsSyncResponse
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonFbsProductDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DorsarixOzonFbsSync @Inject constructor(
    private val sessionRepository: DorsarixSessionRepository,
    private val apiProvider: DorsarixApiProvider,
    private val moshi: Moshi,
) {
    /**
     * This is a getter, not a cached value, so every call uses whatever API instance the provider
     * holds at that moment.
     */
    private val api get() = apiProvider.marketplaceApi
    /**
     * The adapter is built on first use and then reused for every conversion.
     */
    private val stringListAdapter by lazy {
        moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java),
        )
    }
    private val productsAdapter by lazy {
        moshi.adapter<List<DorsarixOzonFbsProductDto>>(
            Types.newParameterizedType(List::class.java, DorsarixOzonFbsProductDto::class.java),
        )
    }

    suspend fun syncPostings(
        preservedByNumber: Map<String, OzonFbsPostingEntity>,
        force: Boolean = false,
    ): List<OzonFbsPostingEntity>? {
        // The last saved revision is sent with every request. The status filter is always active
        // and full is always true.
        val response = api.getOzonFbsPostings(
            status = "active",
            sinceRevision = sessionRepository.getSyncRevision(),
            full = true,
            force = force,
        )
        // The revision is saved before the early return, so the next call starts from the new
        // revision even when this one returns null.
        sessionRepository.saveSyncRevision(response.syncRevision)
        // Null tells the caller to keep its current list. With an empty map the list is rebuilt
        // even when hasChanges is false, so the first sync never returns null.
        if (!response.hasChanges && preservedByNumber.isNotEmpty()) {
            return null
        }
        val syncedAt = System.currentTimeMillis()
        // All postings from one sync share a single syncedAt. A missing postings list gives an
        // empty list, not null.
        return response.postings.orEmpty().map { dto ->
            dto.toEntity(syncedAt, preservedByNumber[dto.postingNumber])
        }
    }

    suspend fun fetchPostingDetail(
        postingNumber: String,
        refresh: Boolean,
    ): OzonFbsPostingEntity? {
        // refresh is sent as 1 or 0. A response with no posting yields null.
        val dto = api.getOzonFbsPosting(postingNumber, if (refresh) 1 else 0).posting ?: return null
        return dto.toEntity(System.currentTimeMillis(), null)
    }

    suspend fun lookupByBarcode(barcode: String): OzonFbsPostingEntity? {
        val dto = api.lookupOzonFbsPostingByBarcode(
            DorsarixOzonFbsLookupBarcodeRequest(barcode = barcode),
        ).posting ?: return null
        return dto.toEntity(System.currentTimeMillis(), null)
    }

    /**
     * Nullable text and list fields become empty values. locallyShipped stays true only when a
     * previous entity had it set, so results from detail or barcode lookup always start unshipped.
     */
    private fun DorsarixOzonFbsPostingDto.toEntity(
        syncedAt: Long,
        existing: OzonFbsPostingEntity?,
    ): OzonFbsPostingEntity = OzonFbsPostingEntity(
        postingNumber = postingNumber,
        orderNumber = orderNumber.orEmpty(),
        status = status.orEmpty(),
        statusLabel = statusLabel.orEmpty(),
        canShip = canShip,
        canPrintLabel = canPrintLabel,
        productTitle = productTitle.orEmpty(),
        productsSummary = productsSummary.orEmpty(),
        requiresMarking = requiresMarking,
        markingFilled = markingFilled,
        markingTotal = markingTotal,
        markingComplete = markingComplete,
        scanBarcodesJson = stringListAdapter.toJson(scanBarcodes.orEmpty()),
        productsJson = productsAdapter.toJson(products.orEmpty()),
        locallyShipped = existing?.locallyShipped == true,
        syncedAt = syncedAt,
    )
}

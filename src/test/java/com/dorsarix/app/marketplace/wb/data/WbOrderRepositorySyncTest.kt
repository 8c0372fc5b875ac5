/*
 * Integration tests of WbOrderRepository.syncMarketplace against real HTTP servers. Before each
 * test a Python WB server is started on a free port with a temporary JSON of supplies, orders and
 * cards, and its address becomes the WB base URL. repository(token) wires the real dependencies by
 * hand, as the Dagger component does. A real token syncs from the WB server. An empty token on a
 * device activated through PortalTry gets the portal's data from wb-portal.json. Results are read
 * back through the repository's Room-backed queries.
 */
package com.dorsarix.app.marketplace.wb.data

import android.content.Context
import com.dorsarix.app.di.DatabaseModule
import com.dorsarix.app.di.NetworkModule
import com.dorsarix.app.dorsarix.data.DeviceEventReporter
import com.dorsarix.app.dorsarix.data.DorsarixApiProvider
import com.dorsarix.app.dorsarix.data.DorsarixAppUpdateManager
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.app.dorsarix.data.DorsarixUnauthorizedInterceptor
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync
import com.dorsarix.app.dorsarix.push.DorsarixFcmManager
import com.dorsarix.app.testing.FakeAndroidKeyStore
import com.dorsarix.app.testing.PortalTry
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** WB sync in both modes: a WB token against stubs/wb (started here on a free port), and an activated device through the portal stand-in. */
@RunWith(RobolectricTestRunner::class)
class WbOrderRepositorySyncTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * One server process per test, destroyed in stopStub.
     */
    private lateinit var stub: Process
    private lateinit var baseUrl: String

    @Before
    fun startStub() {
        // Registers the in-memory AndroidKeyStore provider before any repository is built;
        // repeated installs keep the first provider.
        FakeAndroidKeyStore.install()
        // The data file is deleted when the JVM exits.
        val data = File.createTempFile("wb-data", ".json").apply { deleteOnExit() }
        data.writeText(
            """{"token": "wb-token",
              "supplies": [{"id": "WB-GI-1", "name": "Open", "done": false}, {"id": "WB-GI-2", "done": true}],
              "orders": [{"id": 5000001, "article": "A-1", "nmId": 111, "chrtId": 222},
                         {"id": 5000002, "article": "A-2", "nmId": 111, "chrtId": 222, "supplyId": "WB-GI-1",
                          "supplierStatus": "confirm"}],
              "cards": [{"nmID": 111, "title": "Shirt", "vendorCode": "V-1", "colors": ["blue"],
                         "sizes": [{"chrtID": 222, "techSize": "M"}]}]}""",
        )
        // Port 0 makes the server pick a free port, and its stderr is thrown away.
        stub = ProcessBuilder("python3", "stubs/wb/wb_server.py", "0", data.path)
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        // readLine blocks until the server prints its address. substringAfter returns the whole
        // line if "listening on" is missing, which would give a broken URL.
        baseUrl = "http://" + stub.inputStream.bufferedReader().readLine().substringAfter("listening on ") + "/"
    }

    @After
    fun stopStub() {
        stub.destroy()
    }

    /** Builds the repository from its real dependencies, as the Dagger component does. */
    private fun repository(token: String): WbOrderRepository {
        val moshi = NetworkModule.provideMoshi()
        // The token and base URL are saved before WbApiProvider reads them.
        val wbTokens = WbTokenRepository(context).apply { saveApiToken(token); saveBaseUrl(baseUrl) }
        val session = DorsarixSessionRepository(context)
        // The auth events need the API provider, and the provider's client needs the events
        // through the interceptor. The lambda reads the lateinit only later, which breaks this
        // cycle at build time.
        lateinit var dorsarixApi: DorsarixApiProvider
        val authEvents = DorsarixAuthEvents(session) { dorsarixApi }
        val dorsarixClient =
            NetworkModule.provideDorsarixOkHttpClient(context, session, DorsarixUnauthorizedInterceptor(session, authEvents))
        dorsarixApi = DorsarixApiProvider(session, dorsarixClient, moshi)
        val wbApi = WbApiProvider(wbTokens, NetworkModule.provideWbOkHttpClient(context, wbTokens), moshi)
        // The same throttler instance goes to the repository and to the card resolver.
        val throttler = WbRequestThrottler()
        // Both DAOs come from the same database instance, so supplies and orders share one store.
        val db = DatabaseModule.provideWbDatabase(context)
        val updates = DorsarixAppUpdateManager(
            context, NetworkModule.provideDorsarixDownloadOkHttpClient(context), dorsarixApi, session,
        )
        val deviceService = DorsarixDeviceService(
            context, session, dorsarixApi, updates, DorsarixFcmManager(context, session, dorsarixApi), moshi, wbTokens,
        )
        return WbOrderRepository(
            context, wbApi, DatabaseModule.provideWbOrderDao(db), DatabaseModule.provideWbSupplyDao(db), wbTokens,
            throttler, WbProductCardResolver(wbApi, throttler), session, deviceService,
            DorsarixWbOrderSync(session, dorsarixApi), authEvents, DeviceEventReporter(session, dorsarixApi),
            WbProductCardCache(), WbProductImageCache(context), WbSupplyScreenCache(),
        )
    }

    @Test
    fun syncMarketplaceStoresOpenSuppliesAndOrdersWithStickersAndCards() = runBlocking {
        val repository = repository("wb-token")

        assertEquals(WbResult.Success(Unit), repository.syncMarketplace())

        // WB-GI-2 is marked done in the data, so it is not stored as open.
        assertEquals(listOf("WB-GI-1"), repository.getOpenSupplies().map { it.id })
        // Order 5000001 has no supplierStatus in the data and reads back as "new".
        assertEquals("new", repository.getOrder(5000001)?.supplierStatus)
        val picked = repository.getPickingOrdersForSupply("WB-GI-1").single()
        assertEquals(5000002L, picked.id)
        assertEquals("confirm", picked.supplierStatus)
        // The sticker fields the server returns for order 5000002 are stored on it.
        assertEquals("0500" to "*5000002", picked.stickerNumber to picked.stickerBarcode)
        // Title, size and colour come from card 111, matched by the order's nmId and its chrtId
        // 222.
        assertEquals(listOf("Shirt", "M", "blue"), listOf(picked.productTitle, picked.productSize, picked.colorCode))
    }

    @Test
    fun anActivatedDeviceSyncsThroughThePortal() = runBlocking {
        PortalTry(File("src/test/resources/wb-portal.json").readText()).use { portal ->
            portal.activate("wb-device")
            // An empty WB token leaves only the activated portal session as a data source.
            val repository = repository("")

            assertEquals(WbResult.Success(Unit), repository.syncMarketplace())

            // Sorted because the order the supplies are stored in is not part of what is checked.
            assertEquals(listOf("WB-GI-1", "WB-GI-2"), repository.getOpenSupplies().map { it.id }.sorted())
            val picked = repository.getPickingOrdersForSupply("WB-GI-1").single()
            assertEquals(900001L to "2316480011", picked.id to picked.stickerNumber)
        }
    }

    @Test
    fun aRefusedTokenEndsInAnErrorAndStoresNothing() = runBlocking {
        val repository = repository("other-token")

        // The server accepts only "wb-token", so another token ends the sync in an error.
        assertTrue(repository.syncMarketplace() is WbResult.Error)
        // A failed sync leaves the supply table empty.
        assertTrue(repository.getOpenSupplies().isEmpty())
    }
}

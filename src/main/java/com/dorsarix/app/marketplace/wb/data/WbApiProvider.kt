/*
 * Builds and caches Retrofit clients for the marketplace and content APIs, sharing one
 * OkHttpClient and Moshi instance. Each getter reads the sandbox flag from the token repository
 * and reuses its cached client only while that flag matches the mode the client was built for.
 * Otherwise it rebuilds the client under the instance lock. A changed base URL is picked up only
 * after invalidate(), because the cache check compares just the sandbox flag.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.WbContentApi
import com.dorsarix.app.marketplace.wb.data.api.WbMarketplaceApi
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Singleton
class WbApiProvider @Inject constructor(
    private val tokenRepository: WbTokenRepository,
    @Named("wb") private val okHttpClient: OkHttpClient,
    private val moshi: Moshi
) {
    /**
     * Volatile so the unlocked fast path sees writes made under the lock. The sandbox fields hold
     * the mode each client was built for, and null means it is not built yet.
     */
    @Volatile private var cachedApi: WbMarketplaceApi? = null
    @Volatile private var cachedContentApi: WbContentApi? = null
    @Volatile private var cachedSandbox: Boolean? = null
    @Volatile private var cachedContentSandbox: Boolean? = null

    fun getApi(): WbMarketplaceApi {
        val sandbox = tokenRepository.isSandboxEnabled()
        val existing = cachedApi
        // Unlocked fast path; if a client was built with false and the flag is now true, the match
        // fails and the client is rebuilt.
        if (existing != null && cachedSandbox == sandbox) return existing
        return synchronized(this) {
            val recheck = cachedApi
            // Checked again under the lock because another thread may have built the client while
            // this one waited.
            if (recheck != null && cachedSandbox == sandbox) return@synchronized recheck
            // One stored URL serves both APIs; only when it is blank does the mode pick the
            // default host.
            val baseUrl = tokenRepository.getBaseUrl().ifBlank {
                if (sandbox) "https://marketplace-api-sandbox.wildberries.ru/" else "https://marketplace-api.wildberries.ru/"
            }
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
            val api = retrofit.create(WbMarketplaceApi::class.java)
            cachedApi = api
            cachedSandbox = sandbox
            api
        }
    }

    fun getContentApi(): WbContentApi {
        val sandbox = tokenRepository.isSandboxEnabled()
        val existing = cachedContentApi
        if (existing != null && cachedContentSandbox == sandbox) return existing
        return synchronized(this) {
            val recheck = cachedContentApi
            if (recheck != null && cachedContentSandbox == sandbox) return@synchronized recheck
            val baseUrl = tokenRepository.getBaseUrl().ifBlank {
                if (sandbox) "https://content-api-sandbox.wildberries.ru/" else "https://content-api.wildberries.ru/"
            }
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
            val api = retrofit.create(WbContentApi::class.java)
            cachedContentApi = api
            cachedContentSandbox = sandbox
            api
        }
    }

    fun invalidate() {
        // Uses the same lock as the getters, so clearing cannot interleave with a rebuild.
        synchronized(this) {
            cachedApi = null
            cachedContentApi = null
            cachedSandbox = null
            cachedContentSandbox = null
        }
    }
}

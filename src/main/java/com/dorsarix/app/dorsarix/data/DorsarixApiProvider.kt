package com.dorsarix.app.dorsarix.data

import com.dorsarix.app.dorsarix.data.api.DorsarixDeviceApi
import com.dorsarix.app.dorsarix.data.api.DorsarixMarketplaceApi
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Provides Retrofit API instances with dynamic base URL from session.
 *
 * The backend base URL is always derived from the session repository.
 */
@Singleton
class DorsarixApiProvider @Inject constructor(
    private val sessionRepository: DorsarixSessionRepository,
    @Named("dorsarix") private val okHttpClient: OkHttpClient,
    private val moshi: Moshi
) {
    @Volatile
    private var cachedDeviceApi: DorsarixDeviceApi? = null

    @Volatile
    private var cachedMarketplaceApi: DorsarixMarketplaceApi? = null

    @Volatile
    private var cachedBaseUrl: String? = null

    /**
     * Returns a Retrofit-backed [DorsarixDeviceApi] for the current session base URL.
     * Re-creates the instance if the base URL has changed.
     */
    val deviceApi: DorsarixDeviceApi get() {
        val baseUrl = sessionRepository.getBaseUrl()

        val existing = cachedDeviceApi
        if (existing != null && cachedBaseUrl == baseUrl) {
            return existing
        }

        return synchronized(this) {
            val recheck = cachedDeviceApi
            if (recheck != null && cachedBaseUrl == baseUrl) {
                recheck
            } else {
                val api = buildRetrofit(baseUrl).create(DorsarixDeviceApi::class.java)
                cachedDeviceApi = api
                cachedMarketplaceApi = null
                cachedBaseUrl = baseUrl
                api
            }
        }
    }

    /**
     * Returns a Retrofit-backed [DorsarixMarketplaceApi] for the current session base URL.
     * Re-creates the instance if the base URL has changed.
     */
    val marketplaceApi: DorsarixMarketplaceApi get() {
        val baseUrl = sessionRepository.getBaseUrl()

        val existing = cachedMarketplaceApi
        if (existing != null && cachedBaseUrl == baseUrl) {
            return existing
        }

        return synchronized(this) {
            val recheck = cachedMarketplaceApi
            if (recheck != null && cachedBaseUrl == baseUrl) {
                recheck
            } else {
                val api = buildRetrofit(baseUrl).create(DorsarixMarketplaceApi::class.java)
                if (cachedBaseUrl != baseUrl) {
                    cachedDeviceApi = null
                }
                cachedMarketplaceApi = api
                cachedBaseUrl = baseUrl
                api
            }
        }
    }

    private fun buildRetrofit(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    /**
     * Invalidates all cached API instances.
     */
    fun invalidate() {
        synchronized(this) {
            cachedDeviceApi = null
            cachedMarketplaceApi = null
            cachedBaseUrl = null
        }
    }
}

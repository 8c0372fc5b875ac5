/*
 * Builds the app's JSON parser and its HTTP clients, each a process-wide singleton told apart by
 * name. The wb client adds the WB token per request and logs request lines; the dorsarix client
 * adds a session header and app version, then runs an extra interceptor for unauthorized
 * responses, does not log and uses shorter timeouts; the dorsarix_download client has no auth and
 * long timeouts. The first two share buildOkHttpClient, which places the auth interceptor before
 * logging and applies the legacy root trust. An unqualified OkHttpClient resolves to the wb
 * instance.
 */
package com.dorsarix.app.di

import android.content.Context

import com.dorsarix.app.marketplace.wb.data.WbTokenRepository
import com.dorsarix.app.marketplace.wb.data.api.dto.StringOrListAdapter
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.app.dorsarix.data.DorsarixUnauthorizedInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Moshi consults added adapters in order, so StringOrListAdapter is tried before the
     * reflective Kotlin factory, which handles the remaining Kotlin classes.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi =
        Moshi.Builder()
            .add(StringOrListAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()

    @Provides
    @Named("wb")
    @Singleton
    fun provideWbOkHttpClient(
        @ApplicationContext context: Context,
        tokenRepository: WbTokenRepository,
    ): OkHttpClient = buildOkHttpClient(context, clientName = "wb") { chain ->
        val authHeader = tokenRepository.authorizationHeader
        // The header is read on every request, so a new token takes effect on the next call
        // without rebuilding the client; a blank value leaves the request unchanged.
        if (authHeader.isNotBlank()) {
            chain.request().newBuilder()
                .addHeader("Authorization", authHeader)
                .build()
        } else {
            chain.request()
        }
    }

    @Provides
    @Named("dorsarix")
    @Singleton
    fun provideDorsarixOkHttpClient(
        @ApplicationContext context: Context,
        sessionRepository: DorsarixSessionRepository,
        unauthorizedInterceptor: DorsarixUnauthorizedInterceptor,
    ): OkHttpClient {
        // Read once when the client is built; a lookup failure or null versionName becomes an
        // empty string, which suppresses the X-App-Version header.
        val appVersion = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull()?.trim().orEmpty()
        // newBuilder copies the finished client, sharing its connection pool, so the unauthorized
        // interceptor runs after the auth interceptor and sees requests that already carry the
        // headers.
        return buildOkHttpClient(context, clientName = "dorsarix") { chain ->
            val authHeader = sessionRepository.getAuthorizationHeader()
            val builder = chain.request().newBuilder()
            if (authHeader.isNotBlank()) {
                builder.addHeader("Authorization", authHeader)
            }
            if (appVersion.isNotEmpty()) {
                builder.addHeader("X-App-Version", appVersion)
            }
            builder.build()
        }.newBuilder()
            .addInterceptor(unauthorizedInterceptor)
            .build()
    }

    /** Клиент для загрузок: длинные таймауты и `retryOnConnectionFailure`. */
    @Provides
    @Named("dorsarix_download")
    @Singleton
    fun provideDorsarixDownloadOkHttpClient(@ApplicationContext context: Context): OkHttpClient =
        OkHttpClient.Builder()
            .apply {
                retryOnConnectionFailure(true)
                // Only the SSL socket factory is touched, so its place relative to the timeout
                // calls does not matter.
                LegacyLetsEncryptTrust.apply(this, context)
            }
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.MINUTES)
            .writeTimeout(10, TimeUnit.MINUTES)
            .callTimeout(15, TimeUnit.MINUTES)
            .build()

    private fun buildOkHttpClient(
        context: Context,
        clientName: String,
        authorize: (Interceptor.Chain) -> Request,
    ): OkHttpClient {
        // Wrapped as an application interceptor, so the lambda runs once per call, before OkHttp's
        // own retries and redirects.
        val authInterceptor = Interceptor { chain -> chain.proceed(authorize(chain)) }

        // Added first, so the logging interceptor added after it sees the request with
        // Authorization already set and masks it.
        val builder = OkHttpClient.Builder()
            .addInterceptor(authInterceptor)

        // Only non-dorsarix clients log. BASIC writes request and response lines without bodies,
        // with Authorization masked.
        if (clientName != "dorsarix") {
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BASIC
                redactHeader("Authorization")
            }
            builder.addInterceptor(loggingInterceptor)
        }

        // Для клиента dorsarix — более короткие таймауты.
        val connectTimeout = if (clientName == "dorsarix") 8L else 30L
        // The write timeout reuses the read value. For dorsarix this gives 8 s connect, 25 s read
        // and write, and 35 s total. Other clients get 30, 60, 60 and 90 s.
        val readTimeout = if (clientName == "dorsarix") 25L else 60L
        // The call timeout caps the whole call, including redirects and retries, on top of the
        // per-phase limits.
        val callTimeout = if (clientName == "dorsarix") 35L else 90L

        return builder
            .apply {
                LegacyLetsEncryptTrust.apply(this, context)
            }
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(readTimeout, TimeUnit.SECONDS)
            .callTimeout(callTimeout, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Unqualified OkHttpClient injections get the same wb instance; no separate client is built.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(@Named("wb") okHttpClient: OkHttpClient): OkHttpClient = okHttpClient
}

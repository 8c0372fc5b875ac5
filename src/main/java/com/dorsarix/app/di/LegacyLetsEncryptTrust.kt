/*
 * On API 28 and below, installs into an OkHttp builder a trust manager that accepts a server chain
 * when either the system CA store or the two root certificates bundled as raw resources trust it.
 * apply is the only entry point: it builds the system manager, then one from the bundled roots,
 * combines them, wraps the result in a TLS SSLContext and sets both on the builder. On newer
 * versions the builder is left untouched. If no system X509 manager is found nothing changes; if
 * the bundled roots yield none, the system manager alone is still installed.
 */
package com.dorsarix.app.di

import android.content.Context
import android.os.Build

import com.dorsarix.app.R

import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

/**
 * Доверие к корням Let's Encrypt (ISRG Root X1 и X2) на Android 9 и ниже (API 28).
 *
 * Используется [CompositeTrustManager]: сначала системное хранилище, затем корни из приложения.
 */
object LegacyLetsEncryptTrust {

    private const val LEGACY_MAX_SDK = 28

    fun apply(builder: OkHttpClient.Builder, context: Context) {
        // SDK_INT 28 still gets the extra roots; 29 and above keep OkHttp's default trust.
        if (Build.VERSION.SDK_INT > LEGACY_MAX_SDK) return
        val trustManager = combinedTrustManager(context) ?: return
        val sslContext = SSLContext.getInstance("TLS").apply {
            // Null key managers and random source mean platform defaults; OkHttp receives the same
            // manager next to the factory because it needs it to clean certificate chains.
            init(null, arrayOf(trustManager), null)
        }
        builder.sslSocketFactory(sslContext.socketFactory, trustManager)
    }

    private fun combinedTrustManager(context: Context): X509TrustManager? {
        val system = systemTrustManager() ?: return null
        val extra = extraRootsTrustManager(context) ?: return system
        return CompositeTrustManager(system, extra)
    }

    private fun systemTrustManager(): X509TrustManager? {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory fall back to the platform's default CA store.
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
    }

    private fun extraRootsTrustManager(context: Context): X509TrustManager? {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
        // Each raw resource is parsed as one X.509 certificate; a missing or malformed resource
        // throws out of apply instead of returning null.
        listOf(R.raw.isrg_root_x1, R.raw.isrg_root_x2).forEachIndexed { index, resId ->
            context.resources.openRawResource(resId).use { stream ->
                val cert = certificateFactory.generateCertificate(stream)
                // Aliases letsencrypt-0 and letsencrypt-1 must differ, otherwise the second entry
                // would replace the first.
                keyStore.setCertificateEntry("letsencrypt-$index", cert)
            }
        }
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(keyStore)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
    }

    private class CompositeTrustManager(
        private val system: X509TrustManager,
        private val extra: X509TrustManager,
    ) : X509TrustManager {

        /**
         * Client chains are checked only against the system store.
         */
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            system.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            // Any exception from the system check, not only certificate errors, triggers the
            // second check; if that also fails its exception propagates, so the chain is rejected
            // only when both stores refuse it.
            try {
                system.checkServerTrusted(chain, authType)
            } catch (_: Exception) {
                extra.checkServerTrusted(chain, authType)
            }
        }

        /**
         * Issuers from both managers are concatenated without removing duplicates.
         */
        override fun getAcceptedIssuers(): Array<X509Certificate> =
            system.acceptedIssuers + extra.acceptedIssuers
    }
}

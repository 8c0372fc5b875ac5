/*
 * Registers a JCA provider named "AndroidKeyStore" whose KeyStore and AES KeyGenerator share the
 * object's key map. AesGenerator stores each key it makes under the KeyGenParameterSpec alias, and
 * Store reads keys back from the same map. install must run before code asks JCA for the provider.
 * Keys live as long as this object, across the tests that share it.
 */
package com.dorsarix.app.testing

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The host's part that Robolectric lacks: an in-memory "AndroidKeyStore" holding the AES keys
 * that EncryptedSharedPreferences' MasterKey and Tink ask it for.
 */
object FakeAndroidKeyStore {
    /**
     * Concurrent map, so key generation and lookup need no extra locking.
     */
    private val keys = ConcurrentHashMap<String, SecretKey>()

    fun install() {
        // addProvider puts the provider last in preference order, so only requests that name
        // "AndroidKeyStore" reach it, and repeated calls keep the first instance.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    }

    class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests") {
        init {
            // JCA instantiates these classes reflectively by name, which needs public no-argument
            // constructors.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * Nothing is persisted, so loading has nothing to read.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        /**
         * The password is ignored: any caller gets the key by alias alone.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineSize() = keys.size
        /**
         * No entry has a certificate or a date, so certificate queries give null or false.
         */
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineIsCertificateEntry(alias: String) = false
        /**
         * Keys enter the store only through AesGenerator; setting or storing entries directly
         * throws.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
    }

    class AesGenerator : KeyGeneratorSpi() {
        private lateinit var spec: KeyGenParameterSpec

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // A spec of any other type throws ClassCastException. The key size and alias are read
            // later, at generation.
            spec = params as KeyGenParameterSpec
        }
        /**
         * Without a KeyGenParameterSpec there is no alias, so these init forms are refused.
         */
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
        /**
         * Since this provider is last, getInstance("AES") resolves to a JDK provider instead of
         * calling back into this one. The key is stored under the alias and replaces any earlier
         * key with that alias.
         */
        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance("AES").apply { init(spec.keySize) }.generateKey()
                .also { keys[spec.keystoreAlias] = it }
    }
}

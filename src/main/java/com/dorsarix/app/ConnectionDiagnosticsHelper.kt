/*
 * Gathers connection facts for a diagnostics view. readNetwork inspects the active network's
 * capabilities and, only when the network reports both the internet and validated capabilities,
 * labels its transport and looks up a local IPv4 address. parseServerEndpoint splits a base URL
 * into host and port strings. statusCode folds the network, activation, license and server results
 * into one code. No state is shared, and labels come from string resources through ResStr.
 */
package com.dorsarix.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.URI

object ConnectionDiagnosticsHelper {
    data class NetworkInfo(
        val available: Boolean,
        val typeLabel: String,
        val ipAddress: String?,
    )

    data class ServerEndpoint(
        val host: String,
        val port: String,
    )

    fun readNetwork(context: Context): NetworkInfo {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        /**
         * A missing active network and missing capabilities both yield the same unavailable result
         * with no address.
         */
        val activeNetwork = connectivityManager.activeNetwork
            ?: return NetworkInfo(false, ResStr.s(R.string.diagnostics_network_none), null)
        val caps = connectivityManager.getNetworkCapabilities(activeNetwork)
            ?: return NetworkInfo(false, ResStr.s(R.string.diagnostics_network_none), null)

        val hasInternet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isValidated = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        /**
         * A network that offers internet but has not passed validation counts as unavailable, so
         * its type label becomes the none label as well.
         */
        val isAvailable = hasInternet && isValidated

        /**
         * Transports are checked in this order, so a network that reports both Wi-Fi and cellular
         * is labeled Wi-Fi.
         */
        val type = when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ResStr.s(R.string.diagnostics_network_wifi)
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ResStr.s(R.string.diagnostics_network_mobile)
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ResStr.s(R.string.diagnostics_network_ethernet)
            else -> ResStr.s(R.string.diagnostics_network_other)
        }

        return NetworkInfo(
            available = isAvailable,
            typeLabel = if (isAvailable) type else ResStr.s(R.string.diagnostics_network_none),
            ipAddress = if (isAvailable) localIpv4Address() else null,
        )
    }

    fun parseServerEndpoint(baseUrl: String): ServerEndpoint {
        // Blank or whitespace-only input is replaced by a built-in default URL before parsing.
        val raw = baseUrl.trim().ifBlank { "https://app-backend.example/api/v1/" }
        return try {
            val uri = URI(raw)
            val host = uri.host?.trim().orEmpty().ifBlank { "-" }
            // Fall back to the scheme's default port when none is given
            val port = when {
                uri.port > 0 -> uri.port.toString()
                uri.scheme.equals("https", ignoreCase = true) -> "443"
                uri.scheme.equals("http", ignoreCase = true) -> "80"
                else -> "-"
            }
            ServerEndpoint(host = host, port = port)
        } catch (_: Throwable) {
            // Any parse failure, such as a malformed URI, yields dashes for both fields instead of
            // throwing.
            ServerEndpoint(host = "-", port = "-")
        }
    }

    fun statusCode(
        networkOk: Boolean,
        activated: Boolean,
        licenseActive: Boolean,
        serverOk: Boolean?,
    ): String {
        // Checks run in a fixed priority, and only the first failing one is reported. With the
        // network up, activation missing and the server down, the result is SCN003. A null
        // serverOk never produces SCN002.
        return when {
            !networkOk -> "SCN001"
            !activated -> "SCN003"
            !licenseActive -> "SCN004"
            serverOk == false -> "SCN002"
            else -> "SCN000"
        }
    }

    private fun localIpv4Address(): String? {
        // Returns the first non-blank IPv4 address of any up, non-loopback interface, in
        // enumeration order. Any exception or no match yields null.
        return runCatching {
            NetworkInterface.getNetworkInterfaces()
                ?.toList()
                .orEmpty()
                .asSequence()
                .filter { nif -> nif.isUp && !nif.isLoopback }
                .flatMap { nif -> nif.inetAddresses.toList().asSequence() }
                .filterNot { it.isLoopbackAddress }
                .filterIsInstance<Inet4Address>()
                .mapNotNull { it.hostAddress }
                .firstOrNull { it.isNotBlank() }
        }.getOrNull()
    }
}

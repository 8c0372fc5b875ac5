package com.dorsarix.app.dorsarix

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import java.net.Inet4Address
import java.net.NetworkInterface

object DeviceTelemetry {

    /**
     * battery_level and ip_address are left out when they can't be read, but network_type is
     * always present.
     */
    fun heartbeatPayload(context: Context): Map<String, String> = buildMap {
        batteryLevel(context)?.let { put("battery_level", it) }
        put("network_type", networkType(context))
        localIpv4()?.let { put("ip_address", it) }
    }

    private fun batteryLevel(context: Context): String? =
        runCatching {
            val manager = context.getSystemService(BatteryManager::class.java)
            val percent = manager!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            // Values outside 0..100 count as unavailable and fall through to the sticky battery
            // broadcast.
            if (percent in 0..100) return percent.toString()
            // Fall back to the sticky battery broadcast when the property is unavailable
            val intent = context.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
            )
            val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
            // The scale > 0 check prevents division by zero. For example, level 45 with scale 50
            // gives 90.
            if (level >= 0 && scale > 0) {
                (level * 100f / scale).toInt().coerceIn(0, 100).toString()
            } else {
                null
            }
        }.getOrNull()

    private fun networkType(context: Context): String {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return "unknown"
        // "none" means there is no active network, while "unknown" means the service or its
        // capabilities couldn't be read.
        val network = cm.activeNetwork ?: return "none"
        val caps = cm.getNetworkCapabilities(network) ?: return "unknown"
        // Wi-Fi is checked first, so a network that reports several transports is labelled Wi-Fi.
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wi\u2011Fi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Мобильная сеть"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            else -> "other"
        }
    }

    /**
     * Returns the first IPv4 address that isn't loopback or wildcard, in interface order. Any
     * exception gives null.
     */
    private fun localIpv4(): String? =
        runCatching {
            NetworkInterface.getNetworkInterfaces()
                ?.toList()
                .orEmpty()
                .flatMap { iface -> iface.inetAddresses.toList() }
                .filterIsInstance<Inet4Address>()
                .map { addr -> addr.hostAddress }
                .firstOrNull { ip ->
                    !ip.isNullOrBlank() && ip != "0.0.0.0" && !ip.startsWith("127.")
                }
        }.getOrNull()
}

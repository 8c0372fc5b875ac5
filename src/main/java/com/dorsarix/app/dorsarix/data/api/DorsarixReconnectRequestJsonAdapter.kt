/*
 * Converts DorsarixReconnectRequest to and from JSON for Moshi. fromJson reads the object once and
 * matches each name to an index in the options table. It keeps each value in a local and clears
 * one mask bit for every optional property it sees. It then builds the object through the primary
 * constructor, or through Kotlin's defaults constructor, which is found by reflection and cached.
 * toJson writes all ten properties in the same order as the options table.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

// Moshi adapter in the shape of @JsonClass(generateAdapter = true) output.
class DorsarixReconnectRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DorsarixReconnectRequest>() {
    /**
     * selectName returns the position in this list, and the when branches and mask bits in
     * fromJson depend on that order. Reordering the names means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "uuid",
        "serial_number",
        "manufacturer",
        "model",
        "android_version",
        "app_version",
        "app_version_code",
        "network_type",
        "ip_address",
        "battery_level",
    )
    /**
     * The last argument names the property in error messages. The String adapter returns null for
     * a JSON null, so uuid has to check for it explicitly.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uuid")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "serialNumber")
    /**
     * javaObjectType gives boxed Integer, so a JSON null can be held as a null Int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "appVersionCode")

    /**
     * Caches the defaults constructor after the first lookup. Volatile makes a cached value
     * visible to other threads; if two threads race, the lookup just runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixReconnectRequest>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DorsarixReconnectRequest? {
        var uuid: String? = null
        var serialNumber: String? = null
        var manufacturer: String? = null
        var model: String? = null
        var androidVersion: String? = null
        var appVersion: String? = null
        var appVersionCode: Int? = null
        var networkType: String? = null
        var ipAddress: String? = null
        var batteryLevel: Int? = null
        // The mask starts with every bit set. The nine optional branches clear bits 1 to 9 (values
        // 2 to 512), and bit 0 (uuid) is never cleared. If all nine are present the mask is -1
        // minus 1022, which is -1023. If only uuid and model are present the mask is -9.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are skipped along with their values, so extra server
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for uuid fails here. A uuid that never appears fails later
                // through missingProperty.
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "uuid",
                    "uuid",
                    reader,
                )
                1 -> {
                    // The bit is cleared even when the value read is JSON null, so an explicit
                    // null is passed through as given and not treated as absent.
                    serialNumber = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    manufacturer = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    model = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    androidVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    appVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    appVersionCode = nullableIntAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    networkType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    ipAddress = nullableStringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    batteryLevel = nullableIntAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
            }
        }
        reader.endObject()

        // Every optional property was present: call the primary constructor directly.
        if (mask == -1023) {
            return DorsarixReconnectRequest(
                uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
                serialNumber = serialNumber,
                manufacturer = manufacturer,
                model = model,
                androidVersion = androidVersion,
                appVersion = appVersion,
                appVersionCode = appVersionCode,
                networkType = networkType,
                ipAddress = ipAddress,
                batteryLevel = batteryLevel,
            )
        }
        // Otherwise go through the synthetic defaults constructor so missing properties get their defaults.
        val ctor = constructorRef ?: DorsarixReconnectRequest::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // The arguments follow Kotlin's defaults-constructor layout: first the ten properties,
        // then the mask, where each set bit selects that parameter's default, then null for the
        // DefaultConstructorMarker.
        return ctor.newInstance(
            uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            serialNumber,
            manufacturer,
            model,
            androidVersion,
            appVersion,
            appVersionCode,
            networkType,
            ipAddress,
            batteryLevel,
            mask,
            null,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: DorsarixReconnectRequest?) {
        // Callers that need to write null must wrap this adapter with nullSafe().
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        // Every name is written, including those with null values. The JsonWriter's serializeNulls
        // setting decides whether null pairs end up in the output.
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("serial_number")
        nullableStringAdapter.toJson(writer, value.serialNumber)
        writer.name("manufacturer")
        nullableStringAdapter.toJson(writer, value.manufacturer)
        writer.name("model")
        nullableStringAdapter.toJson(writer, value.model)
        writer.name("android_version")
        nullableStringAdapter.toJson(writer, value.androidVersion)
        writer.name("app_version")
        nullableStringAdapter.toJson(writer, value.appVersion)
        writer.name("app_version_code")
        nullableIntAdapter.toJson(writer, value.appVersionCode)
        writer.name("network_type")
        nullableStringAdapter.toJson(writer, value.networkType)
        writer.name("ip_address")
        nullableStringAdapter.toJson(writer, value.ipAddress)
        writer.name("battery_level")
        nullableIntAdapter.toJson(writer, value.batteryLevel)
        writer.endObject()
    }

    /**
     * Produces "GeneratedJsonAdapter(DorsarixReconnectRequest)". The 44 is only a starting
     * capacity.
     */
    override fun toString(): String =
        buildString(44) { append("GeneratedJsonAdapter(").append("DorsarixReconnectRequest").append(')') }
}

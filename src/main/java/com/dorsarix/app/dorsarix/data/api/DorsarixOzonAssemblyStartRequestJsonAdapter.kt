/*
 * Turns a JSON object into a DorsarixOzonAssemblyStartRequest and back for Moshi. fromJson reads
 * the keys in any order into locals and records in a bit mask which optional keys it saw. It then
 * uses the primary constructor when every optional key was present, and the Kotlin
 * default-argument constructor otherwise. That reflective constructor is looked up once and cached
 * in constructorRef, and toJson writes all three keys in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for DorsarixOzonAssemblyStartRequest; supply_id is required, and scan_mode and
 * use_planned_cargoes fall back to the class's constructor defaults when absent.
 */
class DorsarixOzonAssemblyStartRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DorsarixOzonAssemblyStartRequest>() {
    /**
     * Selection indexes 0, 1 and 2 follow this order, and the when branches in fromJson depend on
     * it, so reordering the names changes which local each value lands in.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("supply_id", "scan_mode",
        "use_planned_cargoes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "supplyId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "usePlannedCargoes")

    /**
     * Filled on first use; concurrent first calls may each look it up and store an equivalent
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixOzonAssemblyStartRequest>? = null

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("DorsarixOzonAssemblyStartRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): DorsarixOzonAssemblyStartRequest {
        var supplyId: String? = null
        var scanMode: String? = null
        var usePlannedCargoes: Boolean? = false
        // All bits set means every default still applies. Bit 1 stands for scan_mode and bit 2 for
        // use_planned_cargoes, and each is cleared once its key is read; supply_id has no bit
        // because it is required.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here, while a missing key is caught only after
                    // the loop; a repeated key keeps its last value.
                    supplyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supplyId",
                        "supply_id", reader)
                }
                1 -> {
                    scanMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scanMode",
                        "scan_mode", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    usePlannedCargoes = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("usePlannedCargoes", "use_planned_cargoes", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both optional bits cleared the mask is 0xfffffff9, so all values were really read
        // and the non-null assertions cannot fail.
        if (mask0 == 0xfffffff9.toInt()) {
            return DorsarixOzonAssemblyStartRequest(
                supplyId = supplyId ?: throw Util.missingProperty("supplyId", "supply_id", reader),
                scanMode = scanMode!!,
                usePlannedCargoes = usePlannedCargoes!!
            )
        } else {
            // Example: a body with only supply_id leaves mask0 at -1, so the synthetic constructor
            // ignores the null and false passed in and uses both declared defaults.
            val localConstructor: Constructor<DorsarixOzonAssemblyStartRequest> =
                this.constructorRef ?:
                    DorsarixOzonAssemblyStartRequest::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                supplyId ?: throw Util.missingProperty("supplyId", "supply_id", reader),
                /* scanMode = */ scanMode,
                /* usePlannedCargoes = */ usePlannedCargoes,
                /* mask0 = */ mask0,
                /* constructorMarker = */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DorsarixOzonAssemblyStartRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("supply_id")
        stringAdapter.toJson(writer, value_.supplyId)
        writer.name("scan_mode")
        stringAdapter.toJson(writer, value_.scanMode)
        writer.name("use_planned_cargoes")
        booleanAdapter.toJson(writer, value_.usePlannedCargoes)
        writer.endObject()
    }
}

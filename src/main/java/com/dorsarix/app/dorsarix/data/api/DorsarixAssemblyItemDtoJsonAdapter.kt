/*
 * Converts DorsarixAssemblyItemDto to and from a JSON object with eight keys. fromJson walks the
 * object once, matches each key against options, decodes its value through a per-type delegate
 * adapter and records in a bit mask which keys appeared. When all eight keys were seen, the DTO is
 * built by a direct call. Otherwise a reflective default-argument constructor receives the mask so
 * absent properties take their defaults; it is looked up once and cached in constructorRef. toJson
 * writes all eight keys in a fixed order through the same delegates.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for DorsarixAssemblyItemDto. Kotlin property names map to snake_case JSON keys.
 */
class DorsarixAssemblyItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixAssemblyItemDto>() {
    /**
     * Key order fixes the indexes selectName returns: 0 is id through 7 is complete, and -1 means
     * an unknown key. The when branches in fromJson and the mask bits both depend on this order.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "barcode", "sku", "name", "target_quantity",
            "scanned_quantity", "progress", "complete")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "barcode")

    /**
     * Uses the boxed Long type so that sku can read an explicit JSON null, unlike the primitive
     * long adapter used for id.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "sku")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "targetQuantity")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "complete")

    /**
     * Holds the default-argument constructor after its first reflective lookup. If two threads
     * race, each may look it up and store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixAssemblyItemDto>? = null

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("DorsarixAssemblyItemDto").append(')') }

    override fun fromJson(reader: JsonReader): DorsarixAssemblyItemDto  {
        // Placeholder values for absent keys: on the reflective path their mask bit is still set,
        // so the constructor ignores them and uses the defaults.
        var id: Long? = 0L
        var barcode: String? = null
        var sku: Long? = null
        var name: String? = null
        var targetQuantity: Int? = 0
        var scannedQuantity: Int? = 0
        var progress: String? = null
        var complete: Boolean? = false
        // All bits start set, and reading key i clears bit i, so a bit that is still set means
        // that key never appeared.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for a non-null property throws a JsonDataException naming
                    // both the property and its JSON key. A repeated key simply overwrites the
                    // earlier value.
                    id = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    barcode = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("barcode", "barcode", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    // A JSON null is kept and still clears the bit, so an explicit null overrides
                    // any default.
                    sku = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    targetQuantity = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("targetQuantity", "target_quantity", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    scannedQuantity = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("scannedQuantity", "scanned_quantity",
                            reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    progress = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    complete = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("complete", "complete", reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // 0x000000ff.inv() is the mask with all eight low bits cleared. For example, JSON without
        // progress and complete leaves mask0 at 0xFFFFFFC0, which fails this check.
        if (mask0 == 0x000000ff.inv()) {
            // In this branch every key was read and nulls for non-null properties would already
            // have thrown, so these casts succeed.
            return DorsarixAssemblyItemDto(
                id = id as Long,
                barcode = barcode as String,
                sku = sku,
                name = name,
                targetQuantity = targetQuantity as Int,
                scannedQuantity = scannedQuantity as Int,
                progress = progress,
                complete = complete as Boolean
            )
        } else {
            // The parameters are the eight properties, then the int mask and the
            // DefaultConstructorMarker that Kotlin adds for default arguments. Set bits choose
            // which parameters take their defaults.
            val localConstructor: Constructor<DorsarixAssemblyItemDto> =
                constructorRef ?:
                DorsarixAssemblyItemDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, Long::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                id,
                barcode,
                sku,
                name,
                targetQuantity,
                scannedQuantity,
                progress,
                complete,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Throws on a null value instead of writing JSON null. Null sku, name or progress values are
     * dropped by a writer whose serializeNulls is off.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixAssemblyItemDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("barcode")
        stringAdapter.toJson(writer, value_.barcode)
        writer.name("sku")
        nullableLongAdapter.toJson(writer, value_.sku)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("target_quantity")
        intAdapter.toJson(writer, value_.targetQuantity)
        writer.name("scanned_quantity")
        intAdapter.toJson(writer, value_.scannedQuantity)
        writer.name("progress")
        nullableStringAdapter.toJson(writer, value_.progress)
        writer.name("complete")
        booleanAdapter.toJson(writer, value_.complete)
        writer.endObject()
    }
}

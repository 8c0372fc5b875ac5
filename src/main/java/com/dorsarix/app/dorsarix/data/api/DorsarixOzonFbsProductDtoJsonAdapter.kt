/*
 * Converts DorsarixOzonFbsProductDto to and from JSON objects keyed by the eleven names in
 * options. fromJson reads keys in any order, skips unknown ones and records in a bitmask which
 * properties it saw. When all eleven were seen it calls the ordinary constructor; otherwise it
 * reflectively calls Kotlin's default-arguments constructor, which it looks up once and caches in
 * constructorRef. toJson writes every property through the same element adapters, which are
 * resolved from the Moshi instance once, when the adapter is built.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes DorsarixOzonFbsProductDto under snake_case keys, and falls back to the declared
 * property defaults for any key the JSON omits.
 */
class DorsarixOzonFbsProductDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DorsarixOzonFbsProductDto>() {
    /**
     * A name's position here is the index selectName returns, so it must match the when branches
     * in fromJson and the bit each branch clears: index n clears bit n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sku",
        "product_id",
        "offer_id",
        "name",
        "size",
        "color",
        "quantity",
        "requires_marking",
        "marking_units",
        "marking_filled",
        "marking_total"
    )
    /**
     * Element adapters are shared by type: longAdapter serves two fields, nullableStringAdapter
     * four and intAdapter three.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "sku")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "offerId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "quantity")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "requiresMarking")
    private val nullableListOfDorsarixOzonFbsMarkingUnitDtoAdapter: JsonAdapter<List<DorsarixOzonFbsMarkingUnitDto>?> = moshi.adapter<List<DorsarixOzonFbsMarkingUnitDto>?>(Types.newParameterizedType(List::class.java, DorsarixOzonFbsMarkingUnitDto::class.java), emptySet(), "markingUnits")

    @Volatile
    private var constructorRef: Constructor<DorsarixOzonFbsProductDto>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("DorsarixOzonFbsProductDto").append(')')
    }

    override fun fromJson(reader: JsonReader): DorsarixOzonFbsProductDto {
        // These locals start at the property defaults but are typed nullable. The non-null ones
        // only receive non-null values, or their branch throws, so the !! calls below cannot fail.
        var sku: Long? = 0L
        var productId: Long? = 0L
        var offerId: String? = null
        var name: String? = null
        var size: String? = null
        var color: String? = null
        var quantity: Int? = 0
        var requiresMarking: Boolean? = false
        var markingUnits: List<DorsarixOzonFbsMarkingUnitDto>? = null
        var markingFilled: Int? = 0
        var markingTotal: Int? = 0

        // All bits start set, and each recognized key clears its own bit. A bit still set among
        // the low eleven marks an absent property that should take its default. A repeated key
        // overwrites the local and clears the same bit again.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key has both its name and its value skipped, whatever shape the value
            // has.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-nullable property throws the error from
                    // Util.unexpectedNull, which names the property and its JSON key, instead of
                    // falling back to the default.
                    sku = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sku", "sku", reader)
                    mask = mask and (0xffffffff.toInt() xor 0b00001)
                }
                1 -> {
                    productId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "product_id", reader)
                    mask = mask and (0xffffffff.toInt() xor 0b00010)
                }
                2 -> {
                    // A null is accepted here and still clears the bit, which gives the same null
                    // as the default.
                    offerId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() xor 0b00100)
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() xor 0b01000)
                }
                4 -> {
                    size = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() xor 0b10000)
                }
                5 -> {
                    color = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() xor 0b100000)
                }
                6 -> {
                    quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                    mask = mask and (0xffffffff.toInt() xor 0b1000000)
                }
                7 -> {
                    requiresMarking = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requiresMarking", "requires_marking", reader)
                    mask = mask and (0xffffffff.toInt() xor 0b10000000)
                }
                8 -> {
                    markingUnits = nullableListOfDorsarixOzonFbsMarkingUnitDtoAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() xor 0b100000000)
                }
                9 -> {
                    markingFilled = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("markingFilled", "marking_filled", reader)
                    mask = mask and (0xffffffff.toInt() xor 0b1000000000)
                }
                10 -> {
                    markingTotal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("markingTotal", "marking_total", reader)
                    mask = mask and (0xffffffff.toInt() xor 0b10000000000)
                }
            }
        }
        reader.endObject()
        // This equals the mask only when all eleven low bits were cleared, that is, when every key
        // appeared, so no reflection is needed.
        if (mask == 0b11111111111111111111100000000000.toInt()) {
            return DorsarixOzonFbsProductDto(
                sku = sku!!,
                productId = productId!!,
                offerId = offerId,
                name = name,
                size = size,
                color = color,
                quantity = quantity!!,
                requiresMarking = requiresMarking!!,
                markingUnits = markingUnits,
                markingFilled = markingFilled!!,
                markingTotal = markingTotal!!,
            )
        } else {
            // Example: {"sku": 5, "quantity": 2} clears only bits 0 and 6. The nine other bits
            // stay set, so productId, name and the rest get their declared defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: run {
                // These are the eleven property types in declaration order, then an int for the
                // bitmask, then the marker class. If the data class's properties change, this list
                // must change too, or getDeclaredConstructor throws.
                val constructorProperties = listOf<Class<*>>(Long::class.javaPrimitiveType!!,
                        Long::class.javaPrimitiveType!!, String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType!!,
                        Boolean::class.javaPrimitiveType!!, List::class.java,
                        Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                        Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER!!)
                val localConstructor = DorsarixOzonFbsProductDto::class.java.getDeclaredConstructor(*constructorProperties.toTypedArray())
                this.constructorRef = localConstructor
                localConstructor
            }
            // The mask follows the values and null fills the marker slot; values whose bit is set
            // are replaced by defaults.
            return localConstructor.newInstance(
                sku,
                productId,
                offerId,
                name,
                size,
                color,
                quantity,
                requiresMarking,
                markingUnits,
                markingFilled,
                markingTotal,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DorsarixOzonFbsProductDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eleven keys are written on every call, in declaration order, whatever their values.
        writer.beginObject()
        writer.name("sku")
        longAdapter.toJson(writer, value_.sku)
        writer.name("product_id")
        longAdapter.toJson(writer, value_.productId)
        writer.name("offer_id")
        nullableStringAdapter.toJson(writer, value_.offerId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("size")
        nullableStringAdapter.toJson(writer, value_.size)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value_.color)
        writer.name("quantity")
        intAdapter.toJson(writer, value_.quantity)
        writer.name("requires_marking")
        booleanAdapter.toJson(writer, value_.requiresMarking)
        writer.name("marking_units")
        nullableListOfDorsarixOzonFbsMarkingUnitDtoAdapter.toJson(writer, value_.markingUnits)
        writer.name("marking_filled")
        intAdapter.toJson(writer, value_.markingFilled)
        writer.name("marking_total")
        intAdapter.toJson(writer, value_.markingTotal)
        writer.endObject()
    }
}

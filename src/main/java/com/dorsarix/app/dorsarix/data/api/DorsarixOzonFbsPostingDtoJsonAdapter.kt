/*
 * Converts between a JSON posting object with snake_case keys and DorsarixOzonFbsPostingDto.
 * fromJson reads keys in any order through one name table and hands each value to a per-type
 * delegate adapter. It clears one bit of a 16-bit mask for each key it sees, and that mask decides
 * between the primary constructor and a cached reflective constructor that fills in defaults.
 * toJson writes all sixteen keys in a fixed order through the same delegates, and the cached
 * constructor is the only state kept between calls.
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
 * Reads and writes DorsarixOzonFbsPostingDto with snake_case JSON keys. The options list, the bit
 * masks in fromJson and the reflective constructor signature must all change together whenever the
 * class's properties change.
 */
class DorsarixOzonFbsPostingDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DorsarixOzonFbsPostingDto>() {
    /**
     * Index order here is the contract with fromJson: selectName returns position N, which must be
     * branch N and bit N of the mask, so inserting a key in the middle shifts every later branch
     * and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("posting_number",
            "order_number", "status", "status_label", "status_kind", "can_ship",
            "can_print_label", "warehouse", "product_title", "products_summary",
            "requires_marking", "marking_filled", "marking_total", "marking_complete",
            "scan_barcodes", "products")

    /**
     * One delegate per Kotlin type is shared by every property of that type; the name passed is
     * that of the first such property and does not tie the adapter to it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "postingNumber")

    /**
     * Used wherever a JSON null is accepted as a value, unlike stringAdapter, whose null result is
     * turned into an error for posting_number.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "orderNumber")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "canShip")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "markingFilled")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "scanBarcodes")

    private val nullableListOfDorsarixOzonFbsProductDtoAdapter:
            JsonAdapter<List<DorsarixOzonFbsProductDto>?> =
            moshi.adapter<List<DorsarixOzonFbsProductDto>?>(Types.newParameterizedType(List::class.java,
            DorsarixOzonFbsProductDto::class.java), emptySet(), "products")

    @Volatile
    private var constructorRef: Constructor<DorsarixOzonFbsPostingDto>? = null

    /**
     * Capacity 45 is the exact length of "GeneratedJsonAdapter(DorsarixOzonFbsPostingDto)".
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("DorsarixOzonFbsPostingDto").append(')')
        }

    /**
     * A non-nullable property given JSON null throws the JsonDataException built by
     * Util.unexpectedNull; a nullable property given null keeps null and still clears its bit, so
     * an explicit null is never replaced by a default.
     */
    override fun fromJson(reader: JsonReader): DorsarixOzonFbsPostingDto {
        var postingNumber: String? = null
        var orderNumber: String? = null
        var status: String? = null
        var statusLabel: String? = null
        var statusKind: String? = null
        // Booleans and ints start at false or 0 rather than null because the reflective path
        // passes them into primitive parameters, where null would fail; these placeholders are
        // ignored whenever their bit stays set.
        var canShip: Boolean? = false
        var canPrintLabel: Boolean? = false
        var warehouse: String? = null
        var productTitle: String? = null
        var productsSummary: String? = null
        var requiresMarking: Boolean? = false
        var markingFilled: Int? = 0
        var markingTotal: Int? = 0
        var markingComplete: Boolean? = false
        var scanBarcodes: List<String>? = null
        var products: List<DorsarixOzonFbsProductDto>? = null
        // All 32 bits start set and bit N is cleared when key N is read; only the low 16 bits are
        // used, so a complete object ends at 0xffff0000.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name and value together so the reader stays on the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    postingNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postingNumber",
                        "posting_number", reader)
                    // 0xfffffffe is every bit but the lowest; a repeated key overwrites the value,
                    // and clearing the same bit again changes nothing.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    orderNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    statusLabel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    statusKind = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    canShip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canShip",
                        "can_ship", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    canPrintLabel = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canPrintLabel",
                        "can_print_label", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    warehouse = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    productTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    productsSummary = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    requiresMarking = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requiresMarking",
                        "requires_marking", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    markingFilled = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("markingFilled",
                        "marking_filled", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    markingTotal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("markingTotal",
                        "marking_total", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    markingComplete = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("markingComplete",
                        "marking_complete", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    scanBarcodes = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    products = nullableListOfDorsarixOzonFbsProductDtoAdapter.fromJson(reader)
                    // Bit 15 is the last one used, so clearing it here completes the 0xffff0000
                    // pattern when all sixteen keys were read.
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
            }
        }
        reader.endObject()
        // Every key was present, so no defaults are needed and the constructor is called directly;
        // the !! casts hold because each non-nullable branch either assigned a value or threw.
        if (mask0 == 0xffff0000.toInt()) {
            return DorsarixOzonFbsPostingDto(
                postingNumber = postingNumber!!,
                orderNumber = orderNumber,
                status = status,
                statusLabel = statusLabel,
                statusKind = statusKind,
                canShip = canShip!!,
                canPrintLabel = canPrintLabel!!,
                warehouse = warehouse,
                productTitle = productTitle,
                productsSummary = productsSummary,
                requiresMarking = requiresMarking!!,
                markingFilled = markingFilled!!,
                markingTotal = markingTotal!!,
                markingComplete = markingComplete!!,
                scanBarcodes = scanBarcodes,
                products = products
            )
        } else {
            // At least one key was missing. Example: JSON with only posting_number and can_ship
            // clears bits 0 and 5, giving 0xffffffde; each bit still set tells the constructor to
            // use its own default instead of the placeholder passed for that slot.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    DorsarixOzonFbsPostingDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stored after the first successful lookup so later partial objects skip the
                    // reflective search; a signature mismatch makes getDeclaredConstructor throw
                    // NoSuchMethodException instead.
                    this.constructorRef = it
                }
            // Arguments follow the lookup's parameter order; mask0 is passed unchanged and the
            // trailing null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                postingNumber,
                orderNumber,
                status,
                statusLabel,
                statusKind,
                canShip,
                canPrintLabel,
                warehouse,
                productTitle,
                productsSummary,
                requiresMarking,
                markingFilled,
                markingTotal,
                markingComplete,
                scanBarcodes,
                products,
                mask0,
                null
            )
        }
    }

    /**
     * Pairs each writer.name with the matching delegate in options order; with serializeNulls off,
     * Moshi's JsonWriter drops a name whose value is null, so null properties are left out of the
     * output.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixOzonFbsPostingDto?) {
        if (value_ == null) {
            // The exception is thrown before beginObject, so no partial object reaches the writer.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("posting_number")
        stringAdapter.toJson(writer, value_.postingNumber)
        writer.name("order_number")
        nullableStringAdapter.toJson(writer, value_.orderNumber)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("status_label")
        nullableStringAdapter.toJson(writer, value_.statusLabel)
        writer.name("status_kind")
        nullableStringAdapter.toJson(writer, value_.statusKind)
        writer.name("can_ship")
        booleanAdapter.toJson(writer, value_.canShip)
        writer.name("can_print_label")
        booleanAdapter.toJson(writer, value_.canPrintLabel)
        writer.name("warehouse")
        nullableStringAdapter.toJson(writer, value_.warehouse)
        writer.name("product_title")
        nullableStringAdapter.toJson(writer, value_.productTitle)
        writer.name("products_summary")
        nullableStringAdapter.toJson(writer, value_.productsSummary)
        writer.name("requires_marking")
        booleanAdapter.toJson(writer, value_.requiresMarking)
        writer.name("marking_filled")
        intAdapter.toJson(writer, value_.markingFilled)
        writer.name("marking_total")
        intAdapter.toJson(writer, value_.markingTotal)
        writer.name("marking_complete")
        booleanAdapter.toJson(writer, value_.markingComplete)
        writer.name("scan_barcodes")
        nullableListOfStringAdapter.toJson(writer, value_.scanBarcodes)
        writer.name("products")
        nullableListOfDorsarixOzonFbsProductDtoAdapter.toJson(writer, value_.products)
        writer.endObject()
    }
}

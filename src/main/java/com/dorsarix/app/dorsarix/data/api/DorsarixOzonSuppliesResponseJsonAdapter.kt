/*
 * Reads and writes DorsarixOzonSuppliesResponse as a JSON object with one "data" key, handing the
 * list elements to a list adapter taken from the Moshi instance. fromJson records in a bit mask
 * whether "data" was present. If it was, the data class constructor is called directly. If not, a
 * synthetic default-arguments constructor is found by reflection, cached and given the mask, so
 * the declared empty-list default applies.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixOzonSuppliesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DorsarixOzonSuppliesResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val listOfDorsarixOzonSupplyListItemDtoAdapter: JsonAdapter<List<DorsarixOzonSupplyListItemDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DorsarixOzonSupplyListItemDto::class.java),
            emptySet(),
            "data",
        )

    @Volatile
    private var constructorRef: Constructor<DorsarixOzonSuppliesResponse>? = null

    override fun fromJson(reader: JsonReader): DorsarixOzonSuppliesResponse {
        reader.beginObject()
        // Bit 0 is cleared once "data" has been read; a set bit means "use the default value".
        var mask = -1
        var dataValue: List<DorsarixOzonSupplyListItemDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dataValue = listOfDorsarixOzonSupplyListItemDtoAdapter.fromJson(reader)
                    if (dataValue == null) {
                        // An explicit JSON null for "data" is an error, not a cue to use the
                        // default, because the property is non-null.
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                    // Clearing bit 0 turns -1 into 0xfffffffe, which is -2 as an Int.
                    mask = mask and 0xfffffffe.toInt()
                }

                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means the one defaultable parameter was supplied; an empty object {} leaves the mask
        // at -1 and takes the reflective path below.
        if (mask == 0xfffffffe.toInt()) {
            return DorsarixOzonSuppliesResponse(data = dataValue!!)
        }
        val ctor = constructorRef ?: DorsarixOzonSuppliesResponse::class.java.getDeclaredConstructor(
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // A null dataValue is accepted here because bit 0 set in the mask makes the synthetic
        // constructor substitute emptyList().
        return ctor.newInstance(dataValue, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: DorsarixOzonSuppliesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfDorsarixOzonSupplyListItemDtoAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DorsarixOzonSuppliesResponse)"
}

/*
 * Converts WbCardsListFilter to and from JSON with Moshi, mapping the JSON name "nmID" to the
 * property nmId and "withPhoto" to withPhoto. fromJson reads the fields in any order, records
 * which ones appeared in a bit mask, and then calls either the plain constructor or a reflectively
 * found defaults constructor that is cached in constructorRef. toJson writes both names every
 * time.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbCardsListFilterJsonAdapter(moshi: Moshi) : JsonAdapter<WbCardsListFilter>() {
    /**
     * Looked up lazily on the first partial object and reused after that; volatile so other
     * threads see the cached value.
     */
    @Volatile
    private var constructorRef: Constructor<WbCardsListFilter>? = null
    private val options = JsonReader.Options.of("nmID", "withPhoto")
    private val nullableLong = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "nmId")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "withPhoto")

    override fun toString(): String = "GeneratedJsonAdapter(WbCardsListFilter)"

    override fun fromJson(reader: JsonReader): WbCardsListFilter {
        var nmId: Long? = null
        var withPhoto: Int = 0
        // A bit stays set while its property is absent, so the constructor default is used for it.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    nmId = nullableLong.fromJson(reader)          // "nmID" → nmId
                    // An explicit JSON null still clears this bit, so null overrides the
                    // constructor default for nmId.
                    mask = mask and 1.inv()
                }
                1 -> {
                    withPhoto = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("withPhoto", "withPhoto", reader)
                    mask = mask and 2.inv()
                }
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Both properties came from JSON: -1 with the values 1 and 2 cleared is -4.
        if (mask == -4) {
            return WbCardsListFilter(nmId = nmId, withPhoto = withPhoto)
        }
        val constructor = constructorRef
            ?: WbCardsListFilter::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Example: only "nmID" present leaves mask -2, and the remaining set bit (value 2) makes
        // the constructor use withPhoto's default instead of the placeholder 0.
        return constructor.newInstance(nmId, withPhoto, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: WbCardsListFilter?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("nmID")
        nullableLong.toJson(writer, value.nmId)
        writer.name("withPhoto")
        intAdapter.toJson(writer, value.withPhoto)
        writer.endObject()
    }
}

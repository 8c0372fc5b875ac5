/*
 * Converts DorsarixOzonFbsPostingDetailResponse to and from a JSON object with one optional key,
 * posting. The nested object is handed to the adapter Moshi supplies for
 * DorsarixOzonFbsPostingDto. A one-bit mask records whether posting appeared. If it did, the
 * primary constructor is called; if not, a cached default-argument constructor applies the
 * property's default.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixOzonFbsPostingDetailResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixOzonFbsPostingDetailResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("posting")

    private val nullableDorsarixOzonFbsPostingDtoAdapter: JsonAdapter<DorsarixOzonFbsPostingDto?> =
        moshi.adapter(DorsarixOzonFbsPostingDto::class.java, emptySet(), "posting")

    /**
     * Filled by the first read whose JSON lacks posting, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixOzonFbsPostingDetailResponse>? = null

    override fun fromJson(reader: JsonReader): DorsarixOzonFbsPostingDetailResponse {
        var posting: DorsarixOzonFbsPostingDto? = null
        var mask: kotlin.Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys other than posting give -1 and are skipped along with their values, so extra
            // fields do not stop parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still counts as present: it clears the bit and gives
                    // posting = null through the primary constructor.
                    posting = nullableDorsarixOzonFbsPostingDtoAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Example: {} leaves mask at -1, so this test fails and the default constructor receives
        // -1, which tells it to use posting's default.
        if (mask == 0xfffffffe.toInt()) {
            return DorsarixOzonFbsPostingDetailResponse(
                posting = posting,
            )
        } else {
            val localConstructor: Constructor<DorsarixOzonFbsPostingDetailResponse> =
                this.constructorRef ?:
                    DorsarixOzonFbsPostingDetailResponse::class.java.getDeclaredConstructor(DorsarixOzonFbsPostingDto::class.java,
                        kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(
                posting,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DorsarixOzonFbsPostingDetailResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("posting")
        nullableDorsarixOzonFbsPostingDtoAdapter.toJson(writer, value_.posting)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("DorsarixOzonFbsPostingDetailResponse").append(')')
    }
}

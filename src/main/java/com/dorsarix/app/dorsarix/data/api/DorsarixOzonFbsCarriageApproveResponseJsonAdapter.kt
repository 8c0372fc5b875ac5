/*
 * Converts the approve-response class to and from a JSON object with a single ok key and skips any
 * other keys. When ok is read, fromJson builds the object directly. When ok is absent, it passes a
 * mask to Kotlin's synthetic default-argument constructor so that the declared default of false
 * applies. toJson always writes ok.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixOzonFbsCarriageApproveResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixOzonFbsCarriageApproveResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ok")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "ok")

    @Volatile
    private var constructorRef: Constructor<DorsarixOzonFbsCarriageApproveResponse>? = null

    override fun toString(): String = buildString(58) {
            append("GeneratedJsonAdapter(").append("DorsarixOzonFbsCarriageApproveResponse")
            append(')')
        }

    override fun fromJson(reader: JsonReader): DorsarixOzonFbsCarriageApproveResponse {
        // This false is a placeholder; when ok is absent, the mask tells the constructor to ignore
        // it.
        var ok: Boolean? = false
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ok = booleanAdapter.fromJson(reader)
                    if (ok == null) {
                        // An explicit JSON null for ok is rejected rather than replaced by the
                        // default.
                        throw Util.unexpectedNull("ok", "ok", reader)
                    } else {
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means only bit 0 was cleared, so ok was read; an object like {} leaves the
        // mask at -1 and takes the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            return DorsarixOzonFbsCarriageApproveResponse(
                ok = ok as Boolean,
            )
        } else {
            // The constructor is looked up by reflection once and kept in the volatile
            // constructorRef for later calls.
            val localConstructor: Constructor<DorsarixOzonFbsCarriageApproveResponse> =
                this.constructorRef ?:
                DorsarixOzonFbsCarriageApproveResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                ok,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DorsarixOzonFbsCarriageApproveResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value_.ok)
        writer.endObject()
    }
}

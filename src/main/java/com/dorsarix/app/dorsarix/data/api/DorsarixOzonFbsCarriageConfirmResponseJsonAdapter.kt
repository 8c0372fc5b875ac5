/*
 * Converts between DorsarixOzonFbsCarriageConfirmResponse and its JSON form with keys ok and data,
 * the data list being decoded element by element through Moshi's adapter for
 * DorsarixOzonFbsCarriageConfirmDto. fromJson tracks which of the two keys arrived in a bitmask
 * and, when one is missing, builds the object through the cached Kotlin defaults constructor so
 * that declared defaults apply.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixOzonFbsCarriageConfirmResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DorsarixOzonFbsCarriageConfirmResponse>() {
  /**
   * Index 0 is ok and clears bit 0; index 1 is data and clears bit 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ok", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "ok")

  private val nullableListOfDorsarixOzonFbsCarriageConfirmDtoAdapter:
      JsonAdapter<List<DorsarixOzonFbsCarriageConfirmDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      DorsarixOzonFbsCarriageConfirmDto::class.java), emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<DorsarixOzonFbsCarriageConfirmResponse>? = null

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("DorsarixOzonFbsCarriageConfirmResponse").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixOzonFbsCarriageConfirmResponse {
    // Placeholder only; if ok never arrives its set mask bit makes the constructor apply the
    // declared default.
    var ok: Boolean? = false
    var mask0 = -1
    var data: List<DorsarixOzonFbsCarriageConfirmDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Explicit null for ok is an error rather than meaning false.
          ok = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok", "ok", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A null list is accepted and still marks data as present.
          data = nullableListOfDorsarixOzonFbsCarriageConfirmDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits were cleared. Example: {"data": []} leaves mask0 at
    // 0xfffffffe, so the defaults constructor sets ok to false.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters present
      DorsarixOzonFbsCarriageConfirmResponse(
          ok = ok!!,
          data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DorsarixOzonFbsCarriageConfirmResponse> =
          this.constructorRef ?:
          DorsarixOzonFbsCarriageConfirmResponse::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // Arguments follow the defaults constructor's parameter order: fields, then mask, then
      // marker.
      localConstructor.newInstance(
          ok,
          data,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DorsarixOzonFbsCarriageConfirmResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ok")
    booleanAdapter.toJson(writer, value.ok)
    writer.name("data")
    nullableListOfDorsarixOzonFbsCarriageConfirmDtoAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}

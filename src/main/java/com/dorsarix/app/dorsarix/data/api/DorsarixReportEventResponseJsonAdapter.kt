/*
 * Reads and writes DorsarixReportEventResponse as an object with a single "ok" key. fromJson
 * tracks in mask0 whether "ok" was read. It then calls the plain constructor if it was, or the
 * cached reflective defaults constructor if it was not. Any other keys are skipped, so extra
 * fields in the reply do not break parsing.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DorsarixReportEventResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixReportEventResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ok")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "ok")

  @Volatile
  private var constructorRef: Constructor<DorsarixReportEventResponse>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("DorsarixReportEventResponse").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixReportEventResponse {
    // The starting false is only a placeholder; when "ok" is absent the mask makes the constructor
    // ignore it.
    var ok: Boolean? = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ok = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok", "ok", reader)
          // Clearing bit 0 records that "ok" was read; a JSON null for "ok" throws above instead.
          mask0 = 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffe only after a non-null read, which makes ok!! sound here. For {}
    // the mask stays -1, and ok comes from the class default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DorsarixReportEventResponse(
        ok = ok!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DorsarixReportEventResponse> =
          this.constructorRef ?:
          DorsarixReportEventResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          ok,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixReportEventResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ok")
    booleanAdapter.toJson(writer, value_.ok)
    writer.endObject()
  }
}

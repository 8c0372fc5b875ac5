/*
 * Reads and writes DorsarixSessionEndResponse as an object with a single "ok" key, skipping any
 * others. fromJson notes in mask0 whether "ok" was present. It calls the constructor directly when
 * it was, and otherwise calls the defaults constructor by reflection, looked up once and kept in
 * constructorRef. toJson always writes "ok".
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DorsarixSessionEndResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixSessionEndResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ok")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "ok")

  @Volatile
  private var constructorRef: Constructor<DorsarixSessionEndResponse>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("DorsarixSessionEndResponse").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixSessionEndResponse {
    // Placeholder only; if "ok" never appears, bit 0 stays set and the constructor substitutes the
    // class default.
    var ok: Boolean? = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ok = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok", "ok", reader)
          // Marks "ok" as supplied by clearing bit 0; a JSON null for "ok" has already thrown
          // before this point.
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
    // For {"ok":true} the mask is 0xfffffffe and the direct path runs. For {} it stays -1 and the
    // reflective path applies the default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DorsarixSessionEndResponse(
        ok = ok!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DorsarixSessionEndResponse> =
          this.constructorRef ?:
          DorsarixSessionEndResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          ok,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixSessionEndResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ok")
    booleanAdapter.toJson(writer, value_.ok)
    writer.endObject()
  }
}

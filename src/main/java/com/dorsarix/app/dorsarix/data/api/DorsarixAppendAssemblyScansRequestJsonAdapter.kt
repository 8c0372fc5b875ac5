/*
 * Converts the assembly scan-append request to and from JSON with Moshi, reading and writing one
 * "scans" array through a list adapter taken from the shared Moshi instance. fromJson keeps a bit
 * mask of whether "scans" appeared. It then builds the request either directly or through a cached
 * reflective constructor that lets the class default fill the missing field. toJson writes the one
 * field every time.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixAppendAssemblyScansRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixAppendAssemblyScansRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("scans")

  private val listOfDorsarixAssemblyScanPayloadAdapter:
      JsonAdapter<List<DorsarixAssemblyScanPayload>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      DorsarixAssemblyScanPayload::class.java),
      emptySet(), "scans")

  @Volatile
  private var constructorRef: Constructor<DorsarixAppendAssemblyScansRequest>? = null

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("DorsarixAppendAssemblyScansRequest").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixAppendAssemblyScansRequest {
    var scans: List<DorsarixAssemblyScanPayload>? = null
    // Every bit starts set, and bit 0 is cleared once scans is read, so a bit still set marks a
    // field left for its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          scans = listOfDorsarixAssemblyScanPayloadAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("scans", "scans", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When scans is present the mask is exactly 0xfffffffe and the ordinary constructor is used;
    // an empty object leaves the mask at -1 and takes the other branch.
    if (mask0 == 0xfffffffe.toInt()) {
      return DorsarixAppendAssemblyScansRequest(
        scans = scans!!,
      )
    } else {
      // Kotlin's defaults constructor takes the arguments, then the mask and a marker. It is
      // looked up once and cached, and two concurrent first calls may both look it up, which gives
      // the same result.
      val localConstructor: Constructor<DorsarixAppendAssemblyScansRequest> =
          this.constructorRef ?:
          DorsarixAppendAssemblyScansRequest::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
        scans,
        mask0,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixAppendAssemblyScansRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scans")
    listOfDorsarixAssemblyScanPayloadAdapter.toJson(writer, value_.scans)
    writer.endObject()
  }
}

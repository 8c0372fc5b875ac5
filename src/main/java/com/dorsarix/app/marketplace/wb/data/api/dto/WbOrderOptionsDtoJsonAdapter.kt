/*
 * Converts WbOrderOptionsDto to and from a JSON object with one nullable "isB2B" boolean. Reading
 * accepts JSON null and skips unknown keys. A bit mask chooses between the direct constructor and
 * a cached reflective one that fills defaults. Writing passes isB2B to the nullable adapter even
 * when it is null, and rejects a null value.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbOrderOptionsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbOrderOptionsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isB2B")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isB2B")

  @Volatile
  private var constructorRef: Constructor<WbOrderOptionsDto>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WbOrderOptionsDto").append(')') }

  override fun fromJson(reader: JsonReader): WbOrderOptionsDto {
    var isB2B: Boolean? = null
    // Bit 0 stays set until "isB2B" is read, marking the parameter for its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is stored as null yet still counts as supplied, because the mask bit is
          // cleared just after.
          isB2B = nullableBooleanAdapter.fromJson(reader)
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
    // Example: {} leaves mask0 at -1, which differs from 0xfffffffe, so the reflective path runs;
    // since the default is null too, both paths give isB2B = null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return WbOrderOptionsDto(
      isB2B = isB2B
      )
    }
    // The constructor is looked up once and cached; it takes the boxed Boolean, the mask and a
    // marker argument.
    val localConstructor: Constructor<WbOrderOptionsDto> = this.constructorRef ?:
        WbOrderOptionsDto::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      isB2B,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: WbOrderOptionsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isB2B")
    // Whether a null flag appears as "isB2B": null depends on the writer's serializeNulls setting.
    nullableBooleanAdapter.toJson(writer, value_.isB2B)
    writer.endObject()
  }
}

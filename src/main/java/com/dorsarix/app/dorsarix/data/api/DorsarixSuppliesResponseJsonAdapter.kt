/*
 * Turns a JSON object into DorsarixSuppliesResponse and back, passing the list under "data" to the
 * list adapter Moshi resolves for DorsarixSupplyDto. fromJson records in a bit mask whether "data"
 * was read. When it was, the object is built directly; when it was not, the Kotlin
 * default-arguments constructor builds it. That reflected constructor is looked up once and cached
 * in constructorRef.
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
 * Reads and writes DorsarixSuppliesResponse as an object with a single "data" list. Any other key is
 * skipped on read.
 */
class DorsarixSuppliesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DorsarixSuppliesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * The trailing "data" is the field name Moshi uses in error messages, and each list element is
   * read by whatever adapter Moshi resolves for DorsarixSupplyDto.
   */
  private val listOfDorsarixSupplyDtoAdapter: JsonAdapter<List<DorsarixSupplyDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      DorsarixSupplyDto::class.java), emptySet(), "data")

  /**
   * Filled on the first trip through the defaults path; threads that race here may each look it up
   * and store an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixSuppliesResponse>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("DorsarixSuppliesResponse").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixSuppliesResponse {
    var data: List<DorsarixSupplyDto>? = null
    // With every bit set, every defaulted parameter uses its default; reading "data" clears bit 0.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for "data" fails here instead of falling back to the default.
          data = listOfDorsarixSupplyDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("data_", "data", reader)
          // $mask is inv'ed to unset the bit
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with only bit 0 cleared. {"data":[]} ends here, while {} keeps -1 and takes
    // the defaults constructor, where data is null and bit 0 makes the class use its declared
    // default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DorsarixSuppliesResponse(
        data = data!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DorsarixSuppliesResponse> =
          this.constructorRef ?:
          DorsarixSuppliesResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the defaults-constructor layout: the value, the mask, then null for the
      // marker.
      return localConstructor.newInstance(
        data,
        mask0,
        null
      )
    }
  }

  /**
   * Always writes the "data" key, and rejects a null response instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, `value`: DorsarixSuppliesResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfDorsarixSupplyDtoAdapter.toJson(writer, `value`.data)
    writer.endObject()
  }
}

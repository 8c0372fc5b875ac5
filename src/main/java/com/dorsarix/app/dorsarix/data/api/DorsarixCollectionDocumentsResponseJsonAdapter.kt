/*
 * Converts DorsarixCollectionDocumentsResponse to and from JSON, and passes each element of the
 * "data" array to Moshi's adapter for DorsarixCollectionDocumentDto. fromJson records in a bit
 * mask which constructor parameters it has read. It then calls the constructor directly, or, when
 * some parameters are absent, it calls Kotlin's defaults constructor through a cached reflective
 * handle. toJson always writes the single "data" key.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DorsarixCollectionDocumentsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<DorsarixCollectionDocumentsResponse>() {
  /**
   * selectName returns 0 for "data" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listOfDorsarixCollectionDocumentDtoAdapter:
      JsonAdapter<List<DorsarixCollectionDocumentDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      DorsarixCollectionDocumentDto::class.java), emptySet(), "data")

  /**
   * Looked up once on first use; threads that race here would each store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixCollectionDocumentsResponse>? = null

  /**
   * 55 is the exact length of "GeneratedJsonAdapter(DorsarixCollectionDocumentsResponse)".
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("DorsarixCollectionDocumentsResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): DorsarixCollectionDocumentsResponse = reader.run {
    var data_: List<DorsarixCollectionDocumentDto>? = null
    // Each set bit marks a parameter left to its default; -1 sets every bit, and reading "data"
    // clears bit 0.
    var mask0 = -1
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> {
          data_ = listOfDorsarixCollectionDocumentDtoAdapter.fromJson(reader)
          // An explicit JSON null is rejected here, not replaced by the empty-list default.
          if (data_ == null) {
            throw Util.unexpectedNull("data_", "data", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // Example: {"data":[]} leaves 0xfffffffe and takes the direct path; {} leaves -1, so bit 0
    // stays set and data becomes emptyList().
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      DorsarixCollectionDocumentsResponse(
          data = data_!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<DorsarixCollectionDocumentsResponse> =
          this@DorsarixCollectionDocumentsResponseJsonAdapter.constructorRef ?:
              DorsarixCollectionDocumentsResponse::class.java.getDeclaredConstructor(List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this@DorsarixCollectionDocumentsResponseJsonAdapter.constructorRef = it }
      // The trailing null fills the marker parameter, which only sets the defaults constructor
      // apart from the others.
      localConstructor.newInstance(
          data_,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixCollectionDocumentsResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfDorsarixCollectionDocumentDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}

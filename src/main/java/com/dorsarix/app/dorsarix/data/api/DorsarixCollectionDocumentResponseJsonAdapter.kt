/*
 * Reads a response envelope in which only the "document" key matters, and skips every other key
 * without error. The nested value may be a JSON null, which gives a null document. If the key is
 * missing, the default-argument constructor is used instead. toJson writes the single key back.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads the envelope and passes the nested object to the DorsarixCollectionDocumentDto adapter.
 */
public class DorsarixCollectionDocumentResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<DorsarixCollectionDocumentResponse>() {
  /**
   * Has a single entry, so selectName returns only 0 or -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("document")

  private val nullableDorsarixCollectionDocumentDtoAdapter: JsonAdapter<DorsarixCollectionDocumentDto?>
      =
      moshi.adapter(DorsarixCollectionDocumentDto::class.java, emptySet(), "document")

  @Volatile
  private var constructorRef: Constructor<DorsarixCollectionDocumentResponse>? = null

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("DorsarixCollectionDocumentResponse").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixCollectionDocumentResponse {
    var document: DorsarixCollectionDocumentDto? = null
    // Only bit 0 is meaningful; it records whether "document" was seen.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
             document = nullableDorsarixCollectionDocumentDtoAdapter.fromJson(reader)
             // Assigning the value directly gives the same result as clearing bit 0 of -1, because
             // no other bit is ever cleared.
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
    // When "document" is absent the mask stays -1 and the constructor supplies the default null,
    // so a missing key and an explicit null both end as a null document.
    if (mask0 == 0xfffffffe.toInt()) {
      return DorsarixCollectionDocumentResponse(
        document = document
      )
    } else {
      @Suppress("UNCHECKED_CAST") var localConstructor = constructorRef
      if (localConstructor == null) {
        // The signature is the one field, the Int default mask, and the DefaultConstructorMarker
        // slot, which is passed as null below.
        localConstructor =
            DorsarixCollectionDocumentResponse::class.java.getDeclaredConstructor(DorsarixCollectionDocumentDto::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor.newInstance(
          document, // 0
          mask0, // 1
          null // 2
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixCollectionDocumentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("document")
    // A null document is handed to the nullable delegate, which writes JSON null, subject to the
    // writer's serializeNulls setting.
    nullableDorsarixCollectionDocumentDtoAdapter.toJson(writer, value_.document)
    writer.endObject()
  }
}

/*
 * Converts DorsarixCreateCollectionDocumentRequest to and from JSON objects keyed client_uuid,
 * title, scan_mode and barcode_formats. fromJson records in a four-bit mask which keys appeared.
 * If any key is missing, it builds the object through the reflected default-argument constructor
 * cached in constructorRef, so the Kotlin defaults apply. toJson writes every field back under its
 * snake_case name.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixCreateCollectionDocumentRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixCreateCollectionDocumentRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("client_uuid", "title", "scan_mode",
      "barcode_formats")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "clientUuid")

  /**
   * A non-null adapter for scan_mode, because the property itself is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "scanMode")

  /**
   * The list's element type is passed as a parameterized type so that Moshi supplies a
   * List<String> adapter.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "barcodeFormats")

  @Volatile
  private var constructorRef: Constructor<DorsarixCreateCollectionDocumentRequest>? = null

  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("DorsarixCreateCollectionDocumentRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): DorsarixCreateCollectionDocumentRequest {
    var clientUuid: String? = null
    var title: String? = null
    var scanMode: String? = null
    var barcodeFormats: List<String>? = null
    // One bit per key: bit 0 client_uuid, bit 1 title, bit 2 scan_mode, bit 3 barcode_formats; a
    // bit still set means that parameter uses its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // client_uuid
          clientUuid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // title
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        // An explicit null for scan_mode throws via Util.unexpectedNull, while a missing key
        // leaves its bit set so that the default "fast" is used.
        2 -> {
          // scan_mode
          scanMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scanMode",
              "scan_mode", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // barcode_formats
          barcodeFormats = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four keys were read; scanMode then received a non-null value, so the
    // cast below cannot fail.
    if (mask0 == 0xfffffff0.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return DorsarixCreateCollectionDocumentRequest(
        clientUuid = clientUuid,
        title = title,
        scanMode = scanMode as String,
        barcodeFormats = barcodeFormats,
      )
    } else {
      // Example: {"title":"A"} gives mask0 0xfffffffd, which leaves bits 0, 2 and 3 set, so
      // clientUuid and barcodeFormats become null and scanMode becomes "fast"; the null scanMode
      // passed in is ignored.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DorsarixCreateCollectionDocumentRequest> =
          this.constructorRef ?:
              DorsarixCreateCollectionDocumentRequest::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
              it }
      return localConstructor.newInstance(
          clientUuid,
          title,
          scanMode,
          barcodeFormats,
          mask0,
          null
      )
    }
  }

  /**
   * A null value must be handled by wrapping this adapter with nullSafe(); otherwise this method
   * throws.
   */
  override fun toJson(writer: JsonWriter, value_: DorsarixCreateCollectionDocumentRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("client_uuid")
    nullableStringAdapter.toJson(writer, value_.clientUuid)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("scan_mode")
    stringAdapter.toJson(writer, value_.scanMode)
    writer.name("barcode_formats")
    nullableListOfStringAdapter.toJson(writer, value_.barcodeFormats)
    writer.endObject()
  }
}

/*
 * Converts DorsarixCollectionScanPayload to and from JSON under the keys barcode, client_scan_id
 * and scanned_at. barcode and client_scan_id have no defaults, so fromJson throws if either is
 * null or missing. Only scanned_at is tracked in the bit mask. When scanned_at is absent, the
 * cached defaults constructor supplies null for it. toJson writes all three keys in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DorsarixCollectionScanPayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<DorsarixCollectionScanPayload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("barcode", "client_scan_id",
      "scanned_at")

  /**
   * Shared by barcode and client_scan_id, and both reject an explicit null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "barcode")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "scannedAt")

  /**
   * Looked up on first use and reused by later calls.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixCollectionScanPayload>? = null

  /**
   * 49 is the length of "GeneratedJsonAdapter(DorsarixCollectionScanPayload)".
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("DorsarixCollectionScanPayload").append(')')
    }

  override fun fromJson(reader: JsonReader): DorsarixCollectionScanPayload = reader.run {
    var barcode_: String? = null
    var clientScanId: String? = null
    var scannedAt: String? = null
    // Only bit 2, the position of the scannedAt parameter, is ever cleared; the required fields
    // get no bits.
    var mask0 = -1
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        // A null value here throws unexpectedNull, while an absent key is caught after the loop by
        // missingProperty.
        0 -> barcode_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("barcode",
            "barcode", reader)
        1 -> clientScanId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientScanId",
            "client_scan_id", reader)
        2 -> {
          scannedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // Example: {"barcode":"A1","client_scan_id":"c1"} leaves mask0 at -1, so bit 2 stays set and
    // scannedAt defaults to null; adding "scanned_at" makes the mask 0xfffffffb.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      DorsarixCollectionScanPayload(
          barcode = barcode_ ?: throw Util.missingProperty("barcode", "barcode", reader),
          clientScanId = clientScanId ?: throw Util.missingProperty("clientScanId",
              "client_scan_id", reader),
          scannedAt = scannedAt
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<DorsarixCollectionScanPayload> =
          this@DorsarixCollectionScanPayloadJsonAdapter.constructorRef ?:
              DorsarixCollectionScanPayload::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this@DorsarixCollectionScanPayloadJsonAdapter.constructorRef = it }
      // Missing required fields fail here with missingProperty before the constructor is invoked.
      localConstructor.newInstance(
          barcode_ ?: throw Util.missingProperty("barcode", "barcode", reader),
          clientScanId ?: throw Util.missingProperty("clientScanId", "client_scan_id", reader),
          scannedAt,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixCollectionScanPayload?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("barcode")
    stringAdapter.toJson(writer, value_.barcode)
    writer.name("client_scan_id")
    stringAdapter.toJson(writer, value_.clientScanId)
    writer.name("scanned_at")
    // Whether a null scannedAt emits a JSON null depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.scannedAt)
    writer.endObject()
  }
}

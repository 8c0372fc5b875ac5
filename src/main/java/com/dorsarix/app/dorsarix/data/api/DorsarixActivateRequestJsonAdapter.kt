/*
 * Converts DorsarixActivateRequest to and from JSON with Moshi, mapping snake_case keys to
 * properties through an options list whose positions are the indices selectName returns. fromJson
 * gathers each field into a local and records in a bitmask which defaulted fields appeared. It
 * then builds the object with the primary constructor when all appeared, or otherwise with the
 * reflective defaults constructor, cached after its first lookup. toJson writes all ten names in
 * one fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION",
    "JsonClass.DoNotInherit",
)
public class DorsarixActivateRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixActivateRequest>() {
  /**
   * Positions 0 to 9 here must match the when branches in fromJson and the mask bits those
   * branches clear.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "activation_code", "qr_payload", "uuid", "display_name", "serial_number", "manufacturer",
      "model", "android_version", "app_version", "app_version_code")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "activationCode")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "uuid")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "appVersionCode")

  /**
   * Volatile so a constructor found on one thread is visible to others; threads that race may each
   * look it up, which only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixActivateRequest>? = null

  /**
   * 43 is the exact length of "GeneratedJsonAdapter(DorsarixActivateRequest)": 21 + 21 + 1
   * characters.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DorsarixActivateRequest").append(')')
  }

  public override fun fromJson(reader: JsonReader): DorsarixActivateRequest {
    var activationCode: String? = null
    var qrPayload: String? = null
    var uuid: String? = null
    var displayName: String? = null
    var serialNumber: String? = null
    var manufacturer: String? = null
    var model: String? = null
    var androidVersion: String? = null
    var appVersion: String? = null
    var appVersionCode: Int? = null
    // Each read property with a default value clears its bit in the mask.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Bit positions follow constructor parameter order, so bit 0 is activationCode and bit 1
        // is qrPayload; an explicit JSON null still clears the bit, keeping null instead of the
        // default.
        0 -> {
          activationCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          qrPayload = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        // uuid has no default, so bit 0x4 is never cleared; an explicit null throws here, while an
        // absent key is caught when the object is built.
        2 -> uuid = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("uuid", "uuid", reader)
        3 -> {
          displayName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          serialNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          manufacturer = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          model = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          androidVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          appVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          appVersionCode = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The cleared bits sum to 1+2+8+16+32+64+128+256+512 = 1019, and -1 minus 1019 is -1020; a
    // body holding only uuid and activation_code leaves mask0 at -2, so the else branch runs.
    if (mask0 == -1020) {
      // All properties with defaults were read, so the primary constructor can be used.
      return DorsarixActivateRequest(
          activationCode = activationCode,
          qrPayload = qrPayload,
          uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
          displayName = displayName,
          serialNumber = serialNumber,
          manufacturer = manufacturer,
          model = model,
          androidVersion = androidVersion,
          appVersion = appVersion,
          appVersionCode = appVersionCode,
      )
    } else {
      // Otherwise the synthetic defaults constructor fills in the missing values.
      val localConstructor: Constructor<DorsarixActivateRequest> = this.constructorRef
          ?: DorsarixActivateRequest::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The extra arguments are the mask, whose still-set bits make the synthetic constructor
      // substitute default values for those parameters, and null for the marker parameter.
      return localConstructor.newInstance(
          activationCode,
          qrPayload,
          uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
          displayName,
          serialNumber,
          manufacturer,
          model,
          androidVersion,
          appVersion,
          appVersionCode,
          mask0,
          null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: DorsarixActivateRequest?) {
    if (value_ == null) {
      // A null value is rejected instead of being written as JSON null; wrapping the adapter with
      // nullSafe() handles null before this is reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("activation_code")
    nullableStringAdapter.toJson(writer, value_.activationCode)
    writer.name("qr_payload")
    nullableStringAdapter.toJson(writer, value_.qrPayload)
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("display_name")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("serial_number")
    nullableStringAdapter.toJson(writer, value_.serialNumber)
    writer.name("manufacturer")
    nullableStringAdapter.toJson(writer, value_.manufacturer)
    writer.name("model")
    nullableStringAdapter.toJson(writer, value_.model)
    writer.name("android_version")
    nullableStringAdapter.toJson(writer, value_.androidVersion)
    writer.name("app_version")
    nullableStringAdapter.toJson(writer, value_.appVersion)
    writer.name("app_version_code")
    nullableIntAdapter.toJson(writer, value_.appVersionCode)
    writer.endObject()
  }
}

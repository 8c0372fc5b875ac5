/*
 * Converts DorsarixApiErrorResponse to and from JSON, reading the keys ok, message, license,
 * activation, device_disabled, device_unbound and registered in any order and skipping all others.
 * Nested license and activation objects are parsed by adapters taken from the shared Moshi
 * instance. A bit mask tracks which keys appeared: a complete object uses the primary constructor,
 * and any gap uses the cached reflective default-argument constructor. toJson writes all seven
 * keys.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "FunctionName", "RedundantVisibilityModifier", "UNUSED_PARAMETER", "USELESS_CAST")
class DorsarixApiErrorResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<DorsarixApiErrorResponse>() {
  /**
   * selectName returns the index into this list, which picks the branch below and the mask bit 1
   * shl index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ok", "message", "license",
      "activation", "device_disabled", "device_unbound", "registered")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "ok")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * This adapter is looked up once when the outer adapter is built and reused for every nested
   * license object.
   */
  private val nullableDorsarixLicenseDtoAdapter: JsonAdapter<DorsarixLicenseDto?> =
      moshi.adapter(DorsarixLicenseDto::class.java, emptySet(), "license")

  private val nullableDorsarixActivationInfoDtoAdapter: JsonAdapter<DorsarixActivationInfoDto?> =
      moshi.adapter(DorsarixActivationInfoDto::class.java, emptySet(), "activation")

  /**
   * The three device flags share this nullable adapter, so JSON null is accepted for them but
   * rejected for ok, which uses the non-null booleanAdapter.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "deviceDisabled")

  /**
   * Cached after the first object that lacks a key; volatile makes the stored reference visible
   * across threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixApiErrorResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DorsarixApiErrorResponse)"

  override fun fromJson(reader: JsonReader): DorsarixApiErrorResponse {
    // ok starts as false only to satisfy the type; if the key is absent, its mask bit stays set
    // and the constructor substitutes the declared default false.
    var ok: Boolean? = false
    var message: String? = null
    var license: DorsarixLicenseDto? = null
    var activation: DorsarixActivationInfoDto? = null
    var deviceDisabled: Boolean? = null
    var deviceUnbound: Boolean? = null
    var registered: Boolean? = null
    // Bit n is cleared when the key at index n is read; for example, reading only ok and message
    // leaves -1 and ~1 and ~2 = 0xfffffffc.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
        0 -> {
          // A JSON null for ok throws an error that reports the property, the key and the reader
          // path.
          ok = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok", "ok", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // message is nullable, so a null value and a missing key both end as null, but only a
          // present key clears bit 2.
          message = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          license = nullableDorsarixLicenseDtoAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          activation = nullableDorsarixActivationInfoDtoAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          deviceDisabled = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          deviceUnbound = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          registered = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (64.inv())
        }
      }
    }
    reader.endObject()
    // 0xffffff80 is ~127, meaning all seven low bits are cleared, so every key was present.
    return if (mask0 == 0xffffff80.toInt()) {
      DorsarixApiErrorResponse(
        ok = ok as Boolean,
        message = message,
        license = license,
        activation = activation,
        deviceDisabled = deviceDisabled,
        deviceUnbound = deviceUnbound,
        registered = registered
      )
    } else {
      // The constructor takes nine parameters: the seven properties, the Int mask and the marker
      // type; the three flags use boxed Boolean so the signature matches the nullable properties.
      val localConstructor: Constructor<DorsarixApiErrorResponse> = this.constructorRef ?:
          DorsarixApiErrorResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, DorsarixLicenseDto::class.java, DorsarixActivationInfoDto::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // Each argument whose mask bit is still set is replaced by its declared default; for
      // example, a missing registered key yields null.
      localConstructor.newInstance(
          ok,
          message,
          license,
          activation,
          deviceDisabled,
          deviceUnbound,
          registered,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixApiErrorResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in declaration order regardless of input order, and null nested objects or
    // flags are passed to the writer as null values.
    writer.beginObject()
    writer.name("ok")
    booleanAdapter.toJson(writer, value_.ok)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("license")
    nullableDorsarixLicenseDtoAdapter.toJson(writer, value_.license)
    writer.name("activation")
    nullableDorsarixActivationInfoDtoAdapter.toJson(writer, value_.activation)
    writer.name("device_disabled")
    nullableBooleanAdapter.toJson(writer, value_.deviceDisabled)
    writer.name("device_unbound")
    nullableBooleanAdapter.toJson(writer, value_.deviceUnbound)
    writer.name("registered")
    nullableBooleanAdapter.toJson(writer, value_.registered)
    writer.endObject()
  }
}

/*
 * Converts DorsarixActivationInfoDto to and from a JSON object with the keys code_provided,
 * code_valid and company_name. fromJson reads the keys in any order, skips unknown ones and
 * records in a bit mask which of the three keys it saw. When all three appear it calls the primary
 * constructor; otherwise it calls the Kotlin default-argument constructor, found by reflection and
 * cached in constructorRef. toJson writes all three keys in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "FunctionName", "RedundantVisibilityModifier", "UNUSED_PARAMETER", "USELESS_CAST")
class DorsarixActivationInfoDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<DorsarixActivationInfoDto>() {
  /**
   * selectName returns the index into this list, so 0, 1 and 2 pick the branches below and the
   * mask bits 1, 2 and 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code_provided", "code_valid",
      "company_name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "codeProvided")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "companyName")

  /**
   * Filled on the first object that lacks a key; the field is volatile so other threads see the
   * stored reference, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixActivationInfoDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DorsarixActivationInfoDto)"

  override fun fromJson(reader: JsonReader): DorsarixActivationInfoDto {
    var codeProvided: Boolean? = false
    var codeValid: Boolean? = false
    var companyName: String? = null
    // All bits start set, and a set low bit means that field was absent and must take its default;
    // for example, seeing only code_valid gives -1 and ~2 = 0xfffffffd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here throws through Util.unexpectedNull because the property is a non-null
          // Boolean, whereas a missing key just leaves bit 1 set.
          codeProvided = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("codeProvided",
              "code_provided", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          codeValid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("codeValid",
              "code_valid", reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          companyName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
      }
    }
    reader.endObject()
    // The value equals ~7, meaning bits 1, 2 and 4 are all cleared, so every key was present and
    // no default is needed.
    return if (mask0 == 0xfffffff8.toInt()) {
      DorsarixActivationInfoDto(
        codeProvided = codeProvided as Boolean,
        codeValid = codeValid as Boolean,
        companyName = companyName
      )
    } else {
      val localConstructor: Constructor<DorsarixActivationInfoDto> = this.constructorRef ?:
          DorsarixActivationInfoDto::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The initial false values in absent slots are ignored because their mask bits are still
      // set, and the trailing null fills the marker parameter.
      localConstructor.newInstance(
          codeProvided,
          codeValid,
          companyName,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixActivationInfoDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code_provided")
    booleanAdapter.toJson(writer, value_.codeProvided)
    writer.name("code_valid")
    booleanAdapter.toJson(writer, value_.codeValid)
    writer.name("company_name")
    // A null companyName is handed to the writer as a null value.
    stringAdapter.toJson(writer, value_.companyName)
    writer.endObject()
  }
}

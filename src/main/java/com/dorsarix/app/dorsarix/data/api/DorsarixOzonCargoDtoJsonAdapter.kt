/*
 * Reads and writes DorsarixOzonCargoDto as JSON, translating supply_id, cargo_id, type and
 * type_label. fromJson sends every value through one nullable string adapter and clears a mask bit
 * for each name it finds, skipping unknown names. When all four names are present the plain
 * constructor is used; otherwise the defaults constructor is looked up by reflection, cached, and
 * given the mask. Because every default is null, a missing field and an explicit null end up the
 * same.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class DorsarixOzonCargoDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixOzonCargoDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("supply_id", "cargo_id", "type",
      "type_label")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "supplyId")

  /**
   * Holds the reflected defaults constructor after its first use so later partial objects skip the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixOzonCargoDto>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DorsarixOzonCargoDto").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixOzonCargoDto {
    var supplyId: String? = null
    var cargoId: String? = null
    var type: String? = null
    var typeLabel: String? = null
    // Bits 0 to 3 track supply_id, cargo_id, type and type_label; a set bit means the field was
    // absent.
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
          supplyId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          cargoId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          typeLabel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with the four low bits cleared, so every field was present.
    if (mask0 == -16) {
      return DorsarixOzonCargoDto(
        supplyId = supplyId,
        cargoId = cargoId,
        type = type,
        typeLabel = typeLabel
      )
    } else {
      val localConstructor: Constructor<DorsarixOzonCargoDto> =
          this.constructorRef ?: DorsarixOzonCargoDto::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // For example, JSON carrying only cargo_id leaves mask0 at -3, so the other three fields are
      // taken from the defaults.
      return localConstructor.newInstance(
        supplyId,
        cargoId,
        type,
        typeLabel,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixOzonCargoDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("supply_id")
    nullableStringAdapter.toJson(writer, value_.supplyId)
    writer.name("cargo_id")
    nullableStringAdapter.toJson(writer, value_.cargoId)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("type_label")
    nullableStringAdapter.toJson(writer, value_.typeLabel)
    writer.endObject()
  }
}

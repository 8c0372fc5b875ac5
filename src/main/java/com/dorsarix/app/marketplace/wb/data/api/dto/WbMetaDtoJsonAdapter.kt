/*
 * Converts WbMetaDto to and from JSON by delegating every field to one nullable WbMetaValueDto
 * adapter, which is obtained from Moshi in the constructor. fromJson accepts keys in any order and
 * maps each through its options index to a local variable. It skips unknown members and builds the
 * DTO after the object ends, so missing keys stay null. toJson writes all five names in
 * declaration order.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class WbMetaDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbMetaDto>() {
  /**
   * Indexes 0 to 4 here correspond one-to-one to the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sgtin", "uin", "imei", "gtin",
      "expiration")

  /**
   * One adapter serves all five fields because they share a single type.
   */
  private val nullableWbMetaValueDtoAdapter: JsonAdapter<WbMetaValueDto?> =
      moshi.adapter(WbMetaValueDto::class.java, emptySet(), "sgtin")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("WbMetaDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): WbMetaDto {
    var sgtin: WbMetaValueDto? = null
    var uin: WbMetaValueDto? = null
    var imei: WbMetaValueDto? = null
    var gtin: WbMetaValueDto? = null
    var expiration: WbMetaValueDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sgtin = nullableWbMetaValueDtoAdapter.fromJson(reader)
        1 -> uin = nullableWbMetaValueDtoAdapter.fromJson(reader)
        2 -> imei = nullableWbMetaValueDtoAdapter.fromJson(reader)
        3 -> gtin = nullableWbMetaValueDtoAdapter.fromJson(reader)
        4 -> expiration = nullableWbMetaValueDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WbMetaDto(
        sgtin = sgtin,
        uin = uin,
        imei = imei,
        gtin = gtin,
        expiration = expiration,
    )
  }

  /**
   * A null DTO throws instead of writing JSON null. Null nested fields are handed to the value
   * adapter.
   */
  public override fun toJson(writer: JsonWriter, value_: WbMetaDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sgtin")
    nullableWbMetaValueDtoAdapter.toJson(writer, value_.sgtin)

    writer.name("uin")
    nullableWbMetaValueDtoAdapter.toJson(writer, value_.uin)

    writer.name("imei")
    nullableWbMetaValueDtoAdapter.toJson(writer, value_.imei)

    writer.name("gtin")
    nullableWbMetaValueDtoAdapter.toJson(writer, value_.gtin)

    writer.name("expiration")
    nullableWbMetaValueDtoAdapter.toJson(writer, value_.expiration)

    writer.endObject()
  }
}

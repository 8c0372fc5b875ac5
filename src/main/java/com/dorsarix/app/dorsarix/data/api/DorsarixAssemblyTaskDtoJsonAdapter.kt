/*
 * Converts DorsarixAssemblyTaskDto to and from a JSON object with nine keys. fromJson matches each
 * key against options, reads its value with one of five adapters taken from the Moshi instance at
 * construction, and clears one bit of mask0 for each key seen. When all nine keys were read it
 * calls the primary constructor. Otherwise it calls the Kotlin defaults constructor through
 * reflection, passing mask0 so that absent parameters take their declared defaults, and keeps that
 * constructor in constructorRef. toJson writes every property back in the same key order.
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
 * Reads and writes DorsarixAssemblyTaskDto using snake_case JSON keys. Unknown keys are skipped when
 * reading.
 */
@Suppress("DEPRECATION", "unused", "ArrayInDataClass", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "UnusedImport", "LocalVariableName", "PropertyName", "EnumEntryName", "ClassName", "ObjectPropertyName", "UnnecessaryOptInAnnotation", "ktlint")
public class DorsarixAssemblyTaskDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixAssemblyTaskDto>() {
  /**
   * selectName returns the index of a key in this list, so this order must match the branches 0 to
   * 8 in fromJson; moving an entry would put its value into the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "title", "scan_mode",
      "status", "items_count", "scanned_total", "sync_revision", "updated_at", "items")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  /**
   * This is built by the same call as stringAdapter and differs only in its Kotlin type. Required
   * fields get their non-null check from the throw after each read, and this one adapter also
   * serves scan_mode, status and updated_at.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "itemsCount")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "syncRevision")

  private val nullableListOfDorsarixAssemblyItemDtoAdapter:
      JsonAdapter<List<DorsarixAssemblyItemDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DorsarixAssemblyItemDto::class.java),
      emptySet(), "items")

  @Volatile
  private var constructorRef: Constructor<DorsarixAssemblyTaskDto>? = null

  /**
   * 43 is the exact length of "GeneratedJsonAdapter(DorsarixAssemblyTaskDto)": 21 + 21 + 1.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DorsarixAssemblyTaskDto").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixAssemblyTaskDto {
    var uuid: String? = null
    var title: String? = null
    var scanMode: String? = null
    var status: String? = null
    var itemsCount: Int? = 0
    var scannedTotal: Int? = 0
    var syncRevision: Long? = 0L
    var updatedAt: String? = null
    var items: List<DorsarixAssemblyItemDto>? = null
    // Bit i stands for options entry i. All bits start set, since -1 is all ones, and a bit is
    // cleared when its key is read, so after the loop any set bit among the low nine marks an
    // absent key.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // uuid, items_count, scanned_total and sync_revision reject an explicit JSON null with a
          // JsonDataException naming both the property and the JSON key.
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
              reader)
          // Each constant is ~(1 shl i): 0xfffffffe clears bit 0, 0xfffffffd bit 1, and so on up
          // to 0xfffffeff for bit 8. A repeated key overwrites the earlier value and clears the
          // same bit again.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null for a nullable field is kept and still clears the bit, so the default
          // is not used.
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          scanMode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          itemsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemsCount",
              "items_count", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          scannedTotal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scannedTotal",
              "scanned_total", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          syncRevision = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("syncRevision",
              "sync_revision", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          items = nullableListOfDorsarixAssemblyItemDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 is -1 with the low nine bits cleared, meaning every key was seen. For example, a
    // body with only uuid and items gives -1 and ~1 and ~0x100 = 0xfffffefe. That fails this test,
    // so the reflective branch runs with bits 1 to 7 set and those seven parameters take their
    // defaults.
    return if (mask0 == 0xfffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      DorsarixAssemblyTaskDto(
        uuid = uuid as String,
        title = title,
        scanMode = scanMode,
        status = status,
        itemsCount = itemsCount as Int,
        scannedTotal = scannedTotal as Int,
        syncRevision = syncRevision as Long,
        updatedAt = updatedAt,
        items = items
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor = this.constructorRef ?:
          DorsarixAssemblyTaskDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Arguments follow the parameter list looked up above: the nine properties, then the mask,
      // then null for the marker. Values passed for absent keys are replaced by defaults because
      // their bits are set.
      constructor.newInstance(
          uuid,
          title,
          scanMode,
          status,
          itemsCount,
          scannedTotal,
          syncRevision,
          updatedAt,
          items,
          mask0,
          /*DefaultConstructorMarker*/null
      )
    }
  }

  /**
   * Throws on a null value_. A null property is passed to the writer, which drops that key unless
   * serializeNulls is on.
   */
  override fun toJson(writer: JsonWriter, value_: DorsarixAssemblyTaskDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("scan_mode")
    nullableStringAdapter.toJson(writer, value_.scanMode)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("items_count")
    intAdapter.toJson(writer, value_.itemsCount)
    writer.name("scanned_total")
    intAdapter.toJson(writer, value_.scannedTotal)
    writer.name("sync_revision")
    longAdapter.toJson(writer, value_.syncRevision)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value_.updatedAt)
    writer.name("items")
    nullableListOfDorsarixAssemblyItemDtoAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}

/*
 * Converts DorsarixCollectionDocumentDto to and from JSON with Moshi's streaming reader and
 * writer. fromJson matches each key against a fixed options table and parses its value with a
 * delegate adapter for that type. Each key it sees clears one bit in a mask. If all eleven keys
 * were present it calls the plain constructor. Otherwise it calls Kotlin's default-argument
 * constructor, which it looks up once by reflection and caches, so that absent fields take their
 * declared defaults. toJson writes the same keys back in the same order.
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
 * Maps the snake_case keys to DorsarixCollectionDocumentDto. Non-null fields reject an explicit JSON
 * null instead of falling back to their defaults.
 */
public class DorsarixCollectionDocumentDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<DorsarixCollectionDocumentDto>() {
  /**
   * The index order here must match the when branches in fromJson and the mask bits: the key at
   * index i clears bit i.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "title", "scan_mode",
      "barcode_formats", "status", "scans_count", "sync_revision", "is_own", "is_shared",
      "updated_at", "lines")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  /**
   * Shared by title, scan_mode, status and updated_at, all of which accept an explicit JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "barcodeFormats")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "scansCount")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "syncRevision")

  /**
   * Shared by is_own and is_shared.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isOwn")

  private val nullableListOfDorsarixCollectionScanLineDtoAdapter: JsonAdapter<List<DorsarixCollectionScanLineDto>?>
      =
      moshi.adapter(Types.newParameterizedType(List::class.java, DorsarixCollectionScanLineDto::class.java),
      emptySet(), "lines")

  @Volatile
  private var constructorRef: Constructor<DorsarixCollectionDocumentDto>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("DorsarixCollectionDocumentDto").append(')') }

  /**
   * Keys may arrive in any order, and a repeated key overwrites the earlier value because each
   * branch simply reassigns its local.
   */
  override fun fromJson(reader: JsonReader): DorsarixCollectionDocumentDto {
    var uuid: String? = null
    var title: String? = null
    var scanMode: String? = null
    var barcodeFormats: List<String>? = null
    var status: String? = null
    // These starting values are placeholders. When a key is absent its mask bit stays set, and the
    // default-argument constructor replaces the value with the declared default, so isOwn starting
    // as false still yields true.
    var scansCount: Int? = 0
    var syncRevision: Long? = 0L
    var isOwn: Boolean? = false
    var isShared: Boolean? = false
    var updatedAt: String? = null
    var lines: List<DorsarixCollectionScanLineDto>? = null
    // All 32 bits start set and each key seen clears its own bit; for example, seeing only uuid
    // and title leaves 0xfffffffc.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
             uuid = stringAdapter.fromJson(reader) ?:
                 throw Util.unexpectedNull("uuid", "uuid", reader)
             mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
             title = nullableStringAdapter.fromJson(reader)
             mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
             scanMode = nullableStringAdapter.fromJson(reader)
             mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
             barcodeFormats = nullableListOfStringAdapter.fromJson(reader)
             mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
             status = nullableStringAdapter.fromJson(reader)
             mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
             // Moshi's nextInt fails on a number that is fractional or outside the Int range
             // instead of truncating it.
             scansCount = intAdapter.fromJson(reader) ?:
                 throw Util.unexpectedNull("scansCount", "scans_count", reader)
             mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
             syncRevision = longAdapter.fromJson(reader) ?:
                 throw Util.unexpectedNull("syncRevision", "sync_revision", reader)
             mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
             isOwn = booleanAdapter.fromJson(reader) ?:
                 throw Util.unexpectedNull("isOwn", "is_own", reader)
             mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
             isShared = booleanAdapter.fromJson(reader) ?:
                 throw Util.unexpectedNull("isShared", "is_shared", reader)
             mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
             updatedAt = nullableStringAdapter.fromJson(reader)
             mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
             lines = nullableListOfDorsarixCollectionScanLineDtoAdapter.fromJson(reader)
             mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Eleven keys clear bits 0 through 10, which leaves exactly 0xfffff800; any other value means
    // at least one key was absent. The !! calls below cannot fail, because the primitives start
    // non-null and the non-null fields throw on JSON null.
    if (mask0 == 0xfffff800.toInt()) {
      return DorsarixCollectionDocumentDto(
        uuid = uuid!!,
        title = title,
        scanMode = scanMode,
        barcodeFormats = barcodeFormats,
        status = status,
        scansCount = scansCount!!,
        syncRevision = syncRevision!!,
        isOwn = isOwn!!,
        isShared = isShared!!,
        updatedAt = updatedAt,
        lines = lines
      )
    } else {
      @Suppress("UNCHECKED_CAST") var localConstructor = constructorRef
      if (localConstructor == null) {
        // The synthetic constructor takes the eleven fields, then an Int mask in which a set bit
        // means use the default, then a DefaultConstructorMarker slot. The primitive types must
        // match exactly or the lookup throws NoSuchMethodException.
        localConstructor = DorsarixCollectionDocumentDto::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, List::class.java,
            String::class.java, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Example: JSON without is_own leaves bit 7 set (mask 0xfffff880), so isOwn comes out true.
      return localConstructor.newInstance(
          uuid, // 0
          title, // 1
          scanMode, // 2
          barcodeFormats, // 3
          status, // 4
          scansCount, // 5
          syncRevision, // 6
          isOwn, // 7
          isShared, // 8
          updatedAt, // 9
          lines, // 10
          mask0, // 11
          null // 12
      )
    }
  }

  /**
   * Writes all eleven keys in declaration order; whether null-valued keys appear depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: DorsarixCollectionDocumentDto?) {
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
    writer.name("barcode_formats")
    nullableListOfStringAdapter.toJson(writer, value_.barcodeFormats)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("scans_count")
    intAdapter.toJson(writer, value_.scansCount)
    writer.name("sync_revision")
    longAdapter.toJson(writer, value_.syncRevision)
    writer.name("is_own")
    booleanAdapter.toJson(writer, value_.isOwn)
    writer.name("is_shared")
    booleanAdapter.toJson(writer, value_.isShared)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value_.updatedAt)
    writer.name("lines")
    nullableListOfDorsarixCollectionScanLineDtoAdapter.toJson(writer, value_.lines)
    writer.endObject()
  }
}

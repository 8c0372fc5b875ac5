/*
 * Converts between JSON objects and DorsarixAppUpdateDto with Moshi. fromJson reads keys in any
 * order and matches each one through the options table to a local variable. Each match also clears
 * that key's bit in a mask. After the object closes, the mask decides between two paths: calling
 * the primary constructor, or calling Kotlin's default-argument constructor, which is found by
 * reflection and cached. toJson writes all eleven keys back in one fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ArrayInDataClass", "CAST_NEVER_SUCCEEDS", "RedundantVisibilityModifier",
    "UNCHECKED_CAST", "USELESS_CAST")
public class DorsarixAppUpdateDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DorsarixAppUpdateDto>() {
  /**
   * The position in this list is what selectName returns, so it must match the when branches and
   * the mask bits: index n clears bit 1 shl n.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("update_available",
      "current_version_code", "release_id", "version_name", "version_code", "mandatory",
      "min_supported_version_code", "download_url", "checksum_sha256", "size_bytes",
      "release_notes")

  /**
   * Shared by updateAvailable and mandatory. Both are non-null Booleans, so a JSON null for either
   * key makes fromJson fail.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "updateAvailable")

  /**
   * Reused for currentVersionCode, versionCode and minSupportedVersionCode; a JSON null gives
   * null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "currentVersionCode")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "releaseId")

  /**
   * Reused for versionName, downloadUrl, checksumSha256 and releaseNotes.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "versionName")

  /**
   * Non-null Long for sizeBytes; a JSON null for size_bytes fails parsing.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "sizeBytes")

  /**
   * Holds the reflective constructor after the first lookup. It is volatile so that other threads
   * see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixAppUpdateDto>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DorsarixAppUpdateDto").append(')')
    }

  override fun fromJson(reader: JsonReader): DorsarixAppUpdateDto {
    var updateAvailable = false
    var currentVersionCode: Int? = null
    var releaseId: Long? = null
    var versionName: String? = null
    var versionCode: Int? = null
    var mandatory = false
    var minSupportedVersionCode: Int? = null
    var downloadUrl: String? = null
    var checksumSha256: String? = null
    var sizeBytes: Long = 0L
    var releaseNotes: String? = null
    // Every bit starts set, meaning "key not seen". Each recognised key clears its own bit, even
    // when its value is null, so an explicit null overrides the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          updateAvailable = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("updateAvailable", "update_available", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          currentVersionCode = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          releaseId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          versionName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          versionCode = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          mandatory = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("mandatory", "mandatory", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          minSupportedVersionCode = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          downloadUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          checksumSha256 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          sizeBytes = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("sizeBytes", "size_bytes", reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          releaseNotes = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well, or the next selectName would read it as a name.
          // Skipping both means extra keys never fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when all eleven low bits were cleared, that is, when every key appeared; then no
    // default is needed. Example: {"update_available":true,"version_code":42} clears only 0x1 and
    // 0x10, so mask0 becomes 0xFFFFFFEE, which is not ~0x7FF, and the else branch runs.
    if (mask0 == 0x000007ff.inv()) {
      return DorsarixAppUpdateDto(
        updateAvailable = updateAvailable,
        currentVersionCode = currentVersionCode,
        releaseId = releaseId,
        versionName = versionName,
        versionCode = versionCode,
        mandatory = mandatory,
        minSupportedVersionCode = minSupportedVersionCode,
        downloadUrl = downloadUrl,
        checksumSha256 = checksumSha256,
        sizeBytes = sizeBytes,
        releaseNotes = releaseNotes
      )
    } else {
      // Read once into a local, so that the null check and the later use see the same value.
      val localConstructorRef = constructorRef
      val constructor: Constructor<DorsarixAppUpdateDto> = if (localConstructorRef == null) {
        // Lists the parameter types in declaration order, then an int mask and Moshi's marker
        // type. Together these match the signature of Kotlin's default-argument constructor.
        val cs = arrayOf(Boolean::class.javaPrimitiveType
            ,
            Int::class.javaObjectType
            ,
            Long::class.javaObjectType
            ,
            String::class.java
            ,
            Int::class.javaObjectType
            ,
            Boolean::class.javaPrimitiveType
            ,
            Int::class.javaObjectType
            ,
            String::class.java
            ,
            String::class.java
            ,
            Long::class.javaPrimitiveType
            ,
            String::class.java
            ,
            Int::class.javaPrimitiveType
            , Util.DEFAULT_CONSTRUCTOR_MARKER)
        // Stored for later calls. Threads that race here all find the same constructor, so
        // whichever write lands last gives the same result.
        DorsarixAppUpdateDto::class.java.getDeclaredConstructor(*cs).also { constructorRef = it }
      } else {
        localConstructorRef
      }
      // Bits still set in mask0 tell the constructor to use the data class defaults for those
      // arguments. The trailing null fills the marker slot.
      return constructor.newInstance(
        updateAvailable,
        currentVersionCode,
        releaseId,
        versionName,
        versionCode,
        mandatory,
        minSupportedVersionCode,
        downloadUrl,
        checksumSha256,
        sizeBytes,
        releaseNotes,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixAppUpdateDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all eleven keys in options order, whatever was present when the object was read. Null
    // properties go through the nullable adapters as JSON null; whether their names are kept
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("update_available")
    booleanAdapter.toJson(writer, value_.updateAvailable)
    writer.name("current_version_code")
    nullableIntAdapter.toJson(writer, value_.currentVersionCode)
    writer.name("release_id")
    nullableLongAdapter.toJson(writer, value_.releaseId)
    writer.name("version_name")
    nullableStringAdapter.toJson(writer, value_.versionName)
    writer.name("version_code")
    nullableIntAdapter.toJson(writer, value_.versionCode)
    writer.name("mandatory")
    booleanAdapter.toJson(writer, value_.mandatory)
    writer.name("min_supported_version_code")
    nullableIntAdapter.toJson(writer, value_.minSupportedVersionCode)
    writer.name("download_url")
    nullableStringAdapter.toJson(writer, value_.downloadUrl)
    writer.name("checksum_sha256")
    nullableStringAdapter.toJson(writer, value_.checksumSha256)
    writer.name("size_bytes")
    longAdapter.toJson(writer, value_.sizeBytes)
    writer.name("release_notes")
    nullableStringAdapter.toJson(writer, value_.releaseNotes)
    writer.endObject()
  }
}

/*
 * Reads and writes the assembly scan-append response as JSON with Moshi, matching seven snake_case
 * keys to the response fields through per-type adapters taken from the shared Moshi instance.
 * fromJson walks the object once, stores each known value in a local, clears that field's bit in a
 * mask and skips unknown keys. When every key arrived, the constructor is called directly.
 * Otherwise a cached reflective constructor receives the mask, so the class defaults replace the
 * absent fields. toJson writes all seven keys in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixAppendAssemblyScansResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixAppendAssemblyScansResponse>() {
  /**
   * The order of these names fixes the indices returned by selectName, so it must stay in step
   * with the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accepted", "sync_revision",
      "scanned_total", "items", "errors", "task_status", "task_finished")

  /**
   * One Int adapter serves both accepted and scanned_total.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "accepted")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "syncRevision")

  private val listOfDorsarixAssemblyItemDtoAdapter: JsonAdapter<List<DorsarixAssemblyItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DorsarixAssemblyItemDto::class.java),
      emptySet(), "items")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "errors")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "taskStatus")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "taskFinished")

  @Volatile
  private var constructorRef: Constructor<DorsarixAppendAssemblyScansResponse>? = null

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("DorsarixAppendAssemblyScansResponse").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixAppendAssemblyScansResponse {
    // These starting values only matter as placeholders passed for absent fields on the defaults
    // path, where the mask makes the class defaults win.
    var accepted: Int? = 0
    var syncRevision: Long? = 0L
    var scannedTotal: Int? = 0
    var items: List<DorsarixAssemblyItemDto>? = null
    var errors: List<String>? = null
    var taskStatus: String? = null
    var taskFinished: Boolean? = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null field throws through Util.unexpectedNull rather than
          // falling back to the default; only a missing key gets the default.
          accepted = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accepted",
              "accepted", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          syncRevision = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("syncRevision",
              "sync_revision", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          scannedTotal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scannedTotal",
              "scanned_total", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          items = listOfDorsarixAssemblyItemDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("items", "items", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          errors = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errors",
              "errors", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // task_status is nullable, so an explicit null is kept as null and still clears bit 5.
          taskStatus = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          taskFinished = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taskFinished",
              "task_finished", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 through 6 gives 0xffffff80. If, say, errors is missing, bit 4 (0x10) stays
    // set, the mask is 0xffffff90, and the defaults path gives errors an empty list.
    if (mask0 == 0xffffff80.toInt()) {
      return DorsarixAppendAssemblyScansResponse(
        accepted = accepted!!,
        syncRevision = syncRevision!!,
        scannedTotal = scannedTotal!!,
        items = items!!,
        errors = errors!!,
        taskStatus = taskStatus,
        taskFinished = taskFinished!!,
      )
    } else {
      // The lookup lists the seven field types in declaration order, then the Int mask and the
      // marker; the result is stored in constructorRef after the first miss.
      val localConstructor: Constructor<DorsarixAppendAssemblyScansResponse> =
          this.constructorRef ?:
          DorsarixAppendAssemblyScansResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
          List::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
        accepted,
        syncRevision,
        scannedTotal,
        items,
        errors,
        taskStatus,
        taskFinished,
        mask0,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixAppendAssemblyScansResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, defaults included, so the output carries the same keys the reader
    // accepts.
    writer.beginObject()
    writer.name("accepted")
    intAdapter.toJson(writer, value_.accepted)
    writer.name("sync_revision")
    longAdapter.toJson(writer, value_.syncRevision)
    writer.name("scanned_total")
    intAdapter.toJson(writer, value_.scannedTotal)
    writer.name("items")
    listOfDorsarixAssemblyItemDtoAdapter.toJson(writer, value_.items)
    writer.name("errors")
    listOfStringAdapter.toJson(writer, value_.errors)
    writer.name("task_status")
    nullableStringAdapter.toJson(writer, value_.taskStatus)
    writer.name("task_finished")
    booleanAdapter.toJson(writer, value_.taskFinished)
    writer.endObject()
  }
}

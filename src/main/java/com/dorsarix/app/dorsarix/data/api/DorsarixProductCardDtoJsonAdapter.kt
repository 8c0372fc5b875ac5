/*
 * Converts DorsarixProductCardDto to and from a JSON object with eight fields: two required longs
 * and six nullable strings. fromJson reads the keys in any order through the options table and
 * records each key it saw by clearing a bit in mask. If all eight keys were present, it calls the
 * constructor directly. Otherwise it falls back to the Kotlin default-arguments constructor
 * through reflection, and that constructor is looked up once and cached in constructorRef. toJson
 * writes the fields back in a fixed order under the same names.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes DorsarixProductCardDto under snake_case keys. Unknown keys are skipped, and a
 * repeated key keeps its last value.
 */
internal class DorsarixProductCardDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixProductCardDto>() {
    /**
     * The index in this table is what selectName returns, so the order must match the when
     * branches in fromJson: nm_id is 0 and photo_url is 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "nm_id",
        "chrt_id",
        "tech_size",
        "wb_size",
        "color",
        "title",
        "vendor_code",
        "photo_url",
    )

    /**
     * One adapter serves both nm_id and chrt_id; the "nmId" argument only labels it in Moshi's
     * error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "nmId",
    )

    /**
     * Shared by all six string fields; because it is nullable, an explicit JSON null is accepted
     * and stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "techSize",
    )

    /**
     * Volatile so that a constructor cached by one thread is seen by the others; two threads may
     * still both look it up, which only repeats the same reflection.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixProductCardDto>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DorsarixProductCardDto").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DorsarixProductCardDto {
        // These 0L values are not used as data when the key is absent, because the bit stays set
        // and the default-arguments constructor substitutes the parameter's default.
        var nmId: Long? = 0L
        var chrtId: Long? = 0L
        var techSize: String? = null
        var wbSize: String? = null
        var color: String? = null
        var title: String? = null
        var vendorCode: String? = null
        var photoUrl: String? = null

        // Bit i stands for constructor parameter i; all bits start set, meaning "use the default",
        // and each key that is read clears its bit.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is consumed together with its value, so the loop stays
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    nmId = longAdapter.fromJson(reader)
                    // A present but null id throws instead of falling back to a default, since the
                    // parameter is a non-null Long.
                    if (nmId == null) throw Util.unexpectedNull("nmId", "nm_id", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    chrtId = longAdapter.fromJson(reader)
                    if (chrtId == null) throw Util.unexpectedNull("chrtId", "chrt_id", reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    // Unlike a missing key, an explicit null here clears the bit, so the DTO gets
                    // null rather than its default.
                    techSize = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    wbSize = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    color = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    vendorCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    photoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF00 means the low eight bits, one per parameter, are all cleared. For example, a
        // body with only nm_id and title gives mask 0xFFFFFFDE, which fails this test and takes
        // the reflective path.
        if (mask == 0xFFFFFF00.toInt()) {
            // All parameters with defaults are set.
            return DorsarixProductCardDto(
                nmId = nmId!!,
                chrtId = chrtId!!,
                techSize = techSize,
                wbSize = wbSize,
                color = color,
                title = title,
                vendorCode = vendorCode,
                photoUrl = photoUrl
            )
        } else {
            // This is the signature of the synthetic default-arguments constructor: the eight
            // parameters, an Int bitmask, and Moshi's marker type in the last slot.
            val localConstructor: Constructor<DorsarixProductCardDto> = this.constructorRef ?:
                DorsarixProductCardDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Passing mask tells that constructor which parameters to replace with defaults; null
            // fills the marker slot.
            return localConstructor.newInstance(nmId, chrtId, techSize, wbSize, color, title, vendorCode,
                photoUrl, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DorsarixProductCardDto?) {
        if (value == null) {
            // A nullable DTO must be written through a nullSafe wrapper; this adapter itself
            // refuses null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nm_id")
        longAdapter.toJson(writer, value.nmId)
        writer.name("chrt_id")
        longAdapter.toJson(writer, value.chrtId)
        writer.name("tech_size")
        // Null strings go through the nullable adapter, so whether the key is emitted depends on
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.techSize)
        writer.name("wb_size")
        nullableStringAdapter.toJson(writer, value.wbSize)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value.color)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("vendor_code")
        nullableStringAdapter.toJson(writer, value.vendorCode)
        writer.name("photo_url")
        nullableStringAdapter.toJson(writer, value.photoUrl)
        writer.endObject()
    }
}

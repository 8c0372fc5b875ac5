/*
 * Converts DorsarixOzonBoxDto to and from JSON for Moshi. Because every property has a default,
 * fromJson records each key it reads by clearing that key's bit in mask0. It builds the object
 * through the primary constructor when all five keys appeared, and otherwise through Kotlin's
 * default-argument constructor, which it resolves once and caches. Nested items go through the
 * Moshi-supplied list adapter, and toJson emits every key in options order.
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
 * Moshi adapter for DorsarixOzonBoxDto; each of the five fields owns one mask bit, numbered in the
 * same order as options.
 */
class DorsarixOzonBoxDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DorsarixOzonBoxDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "cargo_id",
        "label_suffix", "label_confirmed", "items")

    /**
     * Shared by key, cargo_id and label_suffix; it accepts JSON null, so those keys may be sent
     * explicitly as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "key")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "labelConfirmed")

    private val nullableListOfDorsarixOzonBoxItemDtoAdapter:
            JsonAdapter<List<DorsarixOzonBoxItemDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DorsarixOzonBoxItemDto::class.java),
        emptySet(), "items")

    /**
     * Filled on the first partial object and reused afterwards; racing first calls just store
     * equivalent constructors.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixOzonBoxDto>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DorsarixOzonBoxDto").append(')')
    }

    override fun fromJson(reader: JsonReader): DorsarixOzonBoxDto {
        var key: String? = null
        var cargoId: String? = null
        var labelSuffix: String? = null
        // Placeholder only: when label_confirmed is absent its bit stays set and the
        // default-argument constructor ignores this value.
        var labelConfirmed: Boolean? = false
        var items: List<DorsarixOzonBoxItemDto>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null still clears the bit and counts as present; the result
                    // matches the default, which is also null.
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cargoId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    labelSuffix = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // Unlike the string fields, a null here is an error, because labelConfirmed is
                    // a non-null Boolean.
                    labelConfirmed = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("labelConfirmed", "label_confirmed", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    items = nullableListOfDorsarixOzonBoxItemDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with bits 0 to 4 cleared, meaning all five keys were read. Example:
        // {"key":"a","items":[]} leaves 0xffffffee, so the else branch runs and cargoId,
        // labelSuffix and labelConfirmed take their defaults.
        return if (mask0 == 0xffffffe0.toInt()) {
            DorsarixOzonBoxDto(
                key = key,
                cargoId = cargoId,
                labelSuffix = labelSuffix,
                labelConfirmed = labelConfirmed!!,
                items = items
            )
        } else {
            val localConstructor: Constructor<DorsarixOzonBoxDto> = this.constructorRef ?:
                DorsarixOzonBoxDto::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                /* key = */ key,
                /* cargoId = */ cargoId,
                /* labelSuffix = */ labelSuffix,
                /* labelConfirmed = */ labelConfirmed,
                /* items = */ items,
                /* mask0 = */ mask0,
                /* constructorMarker = */ null
            )
        }
    }

    /**
     * Every key is written even when its value is null; whether those nulls reach the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixOzonBoxDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("cargo_id")
        nullableStringAdapter.toJson(writer, value_.cargoId)
        writer.name("label_suffix")
        nullableStringAdapter.toJson(writer, value_.labelSuffix)
        writer.name("label_confirmed")
        booleanAdapter.toJson(writer, value_.labelConfirmed)
        writer.name("items")
        nullableListOfDorsarixOzonBoxItemDtoAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}

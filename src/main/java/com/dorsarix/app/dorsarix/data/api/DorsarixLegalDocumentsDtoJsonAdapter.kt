/*
 * Converts a bundle of legal documents between JSON and DorsarixLegalDocumentsDto. fromJson reads
 * locale as a string, privacy through the single-document adapter and documents through a map
 * adapter, clearing one mask bit per key seen. A fully cleared mask calls the constructor
 * directly. Otherwise a cached reflective defaults constructor fills in null for absent fields.
 * toJson writes the three keys back through the same adapters.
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
 * Reads and writes DorsarixLegalDocumentsDto. Nested entries are parsed by whatever adapter moshi
 * returns for DorsarixLegalDocumentDto.
 */
class DorsarixLegalDocumentsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixLegalDocumentsDto>() {
    /**
     * This order fixes the selectName indices 0 to 2, and with them the mask bits 1, 2 and 4 used
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locale", "privacy",
        "documents")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "locale")

    /**
     * Fetched from moshi once, when this adapter is built, and then used for every privacy value.
     */
    private val nullableDorsarixLegalDocumentDtoAdapter: JsonAdapter<DorsarixLegalDocumentDto?> =
        moshi.adapter(DorsarixLegalDocumentDto::class.java, emptySet(), "privacy")

    /**
     * Map keys stay plain strings, and each value is parsed as a DorsarixLegalDocumentDto.
     */
    private val nullableMapOfStringDorsarixLegalDocumentDtoAdapter:
            JsonAdapter<Map<String, DorsarixLegalDocumentDto>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
        String::class.java, DorsarixLegalDocumentDto::class.java), emptySet(), "documents")

    /**
     * Holds the defaults constructor after the first object with a missing key; volatile so other
     * threads reuse the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixLegalDocumentsDto>? = null

    override fun fromJson(reader: JsonReader): DorsarixLegalDocumentsDto {
        var locale: String? = null
        var privacy: DorsarixLegalDocumentDto? = null
        var documents: Map<String, DorsarixLegalDocumentDto>? = null
        // Starts all ones. A key that is present but null still clears its bit, so null is passed
        // explicitly instead of by default, which here gives the same value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    privacy = nullableDorsarixLegalDocumentDtoAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    documents =
                            nullableMapOfStringDorsarixLegalDocumentDtoAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped together with their values.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 is -1 with the three low bits cleared, meaning locale, privacy and documents
        // were all present. Example: a body with only locale leaves mask 0xFFFFFFFE and takes the
        // else branch.
        return if (mask == 0xFFFFFFF8.toInt()) {
            DorsarixLegalDocumentsDto(
                locale = locale,
                privacy = privacy,
                documents = documents,
            )
        } else {
            // The parameters match the three properties, the int mask and the marker of the Kotlin
            // defaults constructor; each set mask bit makes that parameter use its default.
            val localConstructor: Constructor<DorsarixLegalDocumentsDto> =
                this.constructorRef ?: DorsarixLegalDocumentsDto::class.java.getDeclaredConstructor(String::class.java,
                    DorsarixLegalDocumentDto::class.java, Map::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                locale,
                privacy,
                documents,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DorsarixLegalDocumentsDto?) {
        // A null value is rejected; nullSafe() is the wrapper for writing nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value.locale)
        writer.name("privacy")
        nullableDorsarixLegalDocumentDtoAdapter.toJson(writer, value.privacy)
        writer.name("documents")
        nullableMapOfStringDorsarixLegalDocumentDtoAdapter.toJson(writer, value.documents)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("DorsarixLegalDocumentsDto").append(')')
    }
}

/*
 * Converts legal-document JSON objects to and from DorsarixLegalDocumentDto. fromJson matches each
 * known key through the options table, reads the value with the string or int adapter and clears
 * that field's bit in a mask. When every key was seen, the object is built directly. Otherwise a
 * cached reflective defaults constructor gets the mask, so absent fields keep their declared
 * defaults. toJson writes all eight keys in a fixed order through the same adapters.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes DorsarixLegalDocumentDto, keeping the declared defaults for keys missing from the
 * JSON.
 */
class DorsarixLegalDocumentDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixLegalDocumentDto>() {
    /**
     * Positions here are the indices selectName returns, so they must stay in step with the when
     * branches in fromJson and with the mask bits: index n clears bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "slug",
        "legal_key", "url", "version", "body_html", "body_text", "updated_at")

    /**
     * One String? adapter serves all seven string fields; the last argument only names a field for
     * error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "version")

    /**
     * The Kotlin defaults constructor, looked up by reflection on first need and then reused;
     * volatile so a reference stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixLegalDocumentDto>? = null

    override fun fromJson(reader: JsonReader): DorsarixLegalDocumentDto {
        var title: String? = null
        var slug: String? = null
        var legalKey: String? = null
        var url: String? = null
        // The placeholder 0 is used only if the key is read; if it is absent, bit 0x10 stays set
        // and the constructor substitutes the declared default 1.
        var version: Int = 0
        var bodyHtml: String? = null
        var bodyText: String? = null
        var updatedAt: String? = null
        // All bits set marks every field as missing at first; a repeated key just overwrites the
        // earlier value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    slug = nullableStringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    legalKey = nullableStringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    // A JSON null for version throws rather than being stored, since the property
                    // is a non-null Int.
                    version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                            "version", reader)
                    mask = mask and (0x10.inv())
                }
                5 -> {
                    bodyHtml = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x20.inv())
                }
                6 -> {
                    bodyText = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x40.inv())
                }
                7 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x80.inv())
                }
                -1 -> {
                    // selectName gives -1 for unknown keys, which are dropped with their values,
                    // so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only when all eight low bits are cleared, meaning every key appeared, can the primary
        // constructor be called directly.
        return if (mask == 0xFFFFFF00.toInt()) {
            DorsarixLegalDocumentDto(
                title = title,
                slug = slug,
                legalKey = legalKey,
                url = url,
                version = version,
                bodyHtml = bodyHtml,
                bodyText = bodyText,
                updatedAt = updatedAt,
            )
        } else {
            // The parameters mirror the defaults constructor: eight properties, an int mask and a
            // marker. Example: JSON with only title and version gives mask 0xFFFFFFEE, so slug,
            // url and the rest take their defaults.
            val localConstructor: Constructor<DorsarixLegalDocumentDto> =
                this.constructorRef ?: DorsarixLegalDocumentDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                title,
                slug,
                legalKey,
                url,
                version,
                bodyHtml,
                bodyText,
                updatedAt,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DorsarixLegalDocumentDto?) {
        // A null DTO is refused here; callers that need null wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in declaration order; whether null-valued ones appear depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)
        writer.name("legal_key")
        nullableStringAdapter.toJson(writer, value.legalKey)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("version")
        intAdapter.toJson(writer, value.version)
        writer.name("body_html")
        nullableStringAdapter.toJson(writer, value.bodyHtml)
        writer.name("body_text")
        nullableStringAdapter.toJson(writer, value.bodyText)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("DorsarixLegalDocumentDto").append(')')
    }
}

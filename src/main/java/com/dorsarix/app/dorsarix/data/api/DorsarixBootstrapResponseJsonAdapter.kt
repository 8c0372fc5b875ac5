/*
 * Converts DorsarixBootstrapResponse to and from a JSON object with nine optional keys. fromJson
 * matches each name against options and decodes the value with that field's delegate adapter. It
 * also clears one bit in a mask to record the key as seen. After the object closes, the mask
 * chooses between the plain constructor and a reflective defaults constructor, looked up once and
 * cached in constructorRef. toJson writes the nine keys in a fixed order through the same
 * delegates.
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
 * The delegate adapters below are fetched from the given Moshi once, when this adapter is built.
 */
class DorsarixBootstrapResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DorsarixBootstrapResponse>() {
    /**
     * Option indexes 0 to 8 must stay in step with the when branches and mask bits 0 to 8 in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("license", "company", "device",
            "companies", "sections", "marketplace", "legal", "operator", "message")

    /**
     * The empty set means no qualifier annotations; the last argument is the property name Moshi
     * uses in its error messages.
     */
    private val nullableDorsarixLicenseDtoAdapter: JsonAdapter<DorsarixLicenseDto?> =
            moshi.adapter(DorsarixLicenseDto::class.java, emptySet(), "license")

    private val nullableDorsarixCompanyDtoAdapter: JsonAdapter<DorsarixCompanyDto?> =
            moshi.adapter(DorsarixCompanyDto::class.java, emptySet(), "company")

    private val nullableDorsarixDeviceDtoAdapter: JsonAdapter<DorsarixDeviceDto?> =
            moshi.adapter(DorsarixDeviceDto::class.java, emptySet(), "device")

    /**
     * Types.newParameterizedType builds List<DorsarixCompanyDto>, so Moshi picks the element
     * adapter from the element class.
     */
    private val nullableListOfDorsarixCompanyDtoAdapter: JsonAdapter<List<DorsarixCompanyDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DorsarixCompanyDto::class.java),
            emptySet(), "companies")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "sections")

    private val nullableDorsarixMarketplaceConfigDtoAdapter: JsonAdapter<DorsarixMarketplaceConfigDto?> =
            moshi.adapter(DorsarixMarketplaceConfigDto::class.java, emptySet(), "marketplace")

    private val nullableDorsarixLegalDocumentsDtoAdapter: JsonAdapter<DorsarixLegalDocumentsDto?> =
            moshi.adapter(DorsarixLegalDocumentsDto::class.java, emptySet(), "legal")

    private val nullableDorsarixOperatorDtoAdapter: JsonAdapter<DorsarixOperatorDto?> =
            moshi.adapter(DorsarixOperatorDto::class.java, emptySet(), "operator")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<DorsarixBootstrapResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DorsarixBootstrapResponse)"

    /**
     * Values collect in locals because the data class can only be built after the whole object has
     * been read.
     */
    override fun fromJson(reader: JsonReader): DorsarixBootstrapResponse {
        var license: DorsarixLicenseDto? = null
        var company: DorsarixCompanyDto? = null
        var device: DorsarixDeviceDto? = null
        var companies: List<DorsarixCompanyDto>? = null
        var sections: List<String>? = null
        var marketplace: DorsarixMarketplaceConfigDto? = null
        var legal: DorsarixLegalDocumentsDto? = null
        var operator: DorsarixOperatorDto? = null
        var message: String? = null
        // All bits start set, and reading key n clears bit n.
        var mask0 = -1
        // Throws when the next token is not an object start, so a top-level array or string fails
        // here.
        reader.beginObject()
        // A key that appears twice is decoded twice; the later value wins and its bit is just
        // cleared again.
        while (reader.hasNext()) {
            // selectName returns the index of a known name in options, or -1 for any other name.
            when (reader.selectName(options)) {
                0 -> {
                    license = nullableDorsarixLicenseDtoAdapter.fromJson(reader)
                    // The bit is cleared even when the value was JSON null, so an explicit null
                    // counts as present.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    company = nullableDorsarixCompanyDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    device = nullableDorsarixDeviceDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    companies = nullableListOfDorsarixCompanyDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    sections = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    marketplace = nullableDorsarixMarketplaceConfigDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    legal = nullableDorsarixLegalDocumentsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    operator = nullableDorsarixOperatorDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    // 0xfffffeff is -1 with only bit 8 (0x100) cleared, the highest field bit.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped, so extra fields in the response do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Called after the loop so an unclosed object fails here.
        reader.endObject()
        // All nine keys present clears bits 0 to 8: -1 becomes 0xfffffe00.
        if (mask0 == 0xfffffe00.toInt()) {
            return DorsarixBootstrapResponse(
                    license = license,
                    company = company,
                    device = device,
                    companies = companies,
                    sections = sections,
                    marketplace = marketplace,
                    legal = legal,
                    operator = operator,
                    message = message
                    )
        }
        // Some fields were absent: the synthetic constructor applies their defaults by mask.
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The lookup lists the nine field types, then the int mask and the marker parameter
            // that a Kotlin defaults constructor takes.
            localConstructor =
                    DorsarixBootstrapResponse::class.java.getDeclaredConstructor(DorsarixLicenseDto::class.java,
                    DorsarixCompanyDto::class.java, DorsarixDeviceDto::class.java, List::class.java,
                    List::class.java, DorsarixMarketplaceConfigDto::class.java,
                    DorsarixLegalDocumentsDto::class.java, DorsarixOperatorDto::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        }
        // Set bits tell the constructor which parameters take their default; bits 9 and above
        // match no parameter. Example: reading only license and message leaves mask0 at
        // 0xfffffefe, so the other seven fields get their null defaults.
        return localConstructor.newInstance(
                license,
                company,
                device,
                companies,
                sections,
                marketplace,
                legal,
                operator,
                message,
                mask0,
                null
                )
    }

    /**
     * Every key is written even when its value is null. Whether that null appears in the output
     * follows the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixBootstrapResponse?) {
        // Null values are rejected here; wrap the adapter with nullSafe() to accept them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the options order, though fromJson accepts them in any order.
        writer.beginObject()
        writer.name("license")
        nullableDorsarixLicenseDtoAdapter.toJson(writer, value_.license)
        writer.name("company")
        nullableDorsarixCompanyDtoAdapter.toJson(writer, value_.company)
        writer.name("device")
        nullableDorsarixDeviceDtoAdapter.toJson(writer, value_.device)
        writer.name("companies")
        nullableListOfDorsarixCompanyDtoAdapter.toJson(writer, value_.companies)
        writer.name("sections")
        nullableListOfStringAdapter.toJson(writer, value_.sections)
        writer.name("marketplace")
        nullableDorsarixMarketplaceConfigDtoAdapter.toJson(writer, value_.marketplace)
        writer.name("legal")
        nullableDorsarixLegalDocumentsDtoAdapter.toJson(writer, value_.legal)
        writer.name("operator")
        nullableDorsarixOperatorDtoAdapter.toJson(writer, value_.operator)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}

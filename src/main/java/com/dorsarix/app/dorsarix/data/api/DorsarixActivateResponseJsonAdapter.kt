/*
 * Converts DorsarixActivateResponse to and from a JSON object, mapping twelve keys to constructor
 * parameters through delegate adapters built once per instance. fromJson reads each recognised key
 * into a local and clears one bit of an integer mask for it. If all twelve keys arrived, it calls
 * the primary constructor. Otherwise it calls the Kotlin synthetic defaults constructor, which is
 * found by reflection once and cached for later calls. toJson writes the same keys back in the
 * same order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixActivateResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DorsarixActivateResponse>() {
    /**
     * selectName returns a key's position in this list, so this order fixes both the when branch
     * and the mask bit for each key: index i clears bit i. Reordering or inserting a name means
     * renumbering the branches and masks to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "token_type",
        "company_name", "company_id", "device_name", "companies", "license", "sections",
        "marketplace", "update", "legal", "message")

    /**
     * Used only for token, whose Kotlin type is non-null String. A JSON null for it is rejected
     * where it is read rather than stored.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "token")

    /**
     * Shared by tokenType, companyName, deviceName and message, which are all nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tokenType")

    /**
     * javaObjectType requests boxed java.lang.Long, so a JSON null can decode to null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "companyId")

    /**
     * The parameterized type keeps the element type, so list entries decode as DorsarixCompanyDto.
     */
    private val nullableListOfDorsarixCompanyDtoAdapter:
            JsonAdapter<List<DorsarixCompanyDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DorsarixCompanyDto::class.java),
            emptySet(), "companies")

    private val nullableDorsarixLicenseDtoAdapter: JsonAdapter<DorsarixLicenseDto?> =
        moshi.adapter(DorsarixLicenseDto::class.java, emptySet(), "license")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "sections")

    private val nullableDorsarixMarketplaceConfigDtoAdapter:
            JsonAdapter<DorsarixMarketplaceConfigDto?> =
        moshi.adapter(DorsarixMarketplaceConfigDto::class.java, emptySet(), "marketplace")

    private val nullableDorsarixAppUpdateDtoAdapter: JsonAdapter<DorsarixAppUpdateDto?> =
        moshi.adapter(DorsarixAppUpdateDto::class.java, emptySet(), "update")

    private val nullableDorsarixLegalDocumentsDtoAdapter: JsonAdapter<DorsarixLegalDocumentsDto?> =
        moshi.adapter(DorsarixLegalDocumentsDto::class.java, emptySet(), "legal")

    @Volatile
    private var constructorRef: Constructor<DorsarixActivateResponse>? = null

    /**
     * 44 is the exact length of "GeneratedJsonAdapter(DorsarixActivateResponse)".
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("DorsarixActivateResponse").append(')')
    }

    /**
     * Unknown keys are skipped, and a repeated key overwrites the earlier value. A key present
     * with JSON null still counts as present: its bit is cleared, so its default is not applied.
     */
    override fun fromJson(reader: JsonReader): DorsarixActivateResponse {
        var token: String? = null
        var tokenType: String? = null
        var companyName: String? = null
        var companyId: Long? = null
        var deviceName: String? = null
        var companies: List<DorsarixCompanyDto>? = null
        var license: DorsarixLicenseDto? = null
        var sections: List<String>? = null
        var marketplace: DorsarixMarketplaceConfigDto? = null
        var update: DorsarixAppUpdateDto? = null
        var legal: DorsarixLegalDocumentsDto? = null
        var message: String? = null
        // -1 has every bit set, meaning every parameter still takes its default. Each branch
        // clears only its own bit among the low twelve.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name must be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws the JsonDataException from Util.unexpectedNull. An
                    // absent token instead falls back to the empty-string default.
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                        "token", reader)
                    // 0xfffffffe is ~1 and clears bit 0. The later branches clear bits 1 through
                    // 11 in the same way.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    tokenType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    companyId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    deviceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    companies = nullableListOfDorsarixCompanyDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    license = nullableDorsarixLicenseDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    sections = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    marketplace = nullableDorsarixMarketplaceConfigDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    update = nullableDorsarixAppUpdateDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    legal = nullableDorsarixLegalDocumentsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // 0xfffff000 means bits 0 to 11 are all clear, so all twelve keys were seen and token!!
        // cannot fail. For example, a body with only token and message leaves mask0 at 0xfffff7fe,
        // so the else branch runs and the other ten fields take their defaults.
        if (mask0 == 0xfffff000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DorsarixActivateResponse(
                token = token!!,
                tokenType = tokenType,
                companyName = companyName,
                companyId = companyId,
                deviceName = deviceName,
                companies = companies,
                license = license,
                sections = sections,
                marketplace = marketplace,
                update = update,
                legal = legal,
                message = message
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which applies the Kotlin
            // defaults for the missing fields
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DorsarixActivateResponse> =
                this.constructorRef ?: DorsarixActivateResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                List::class.java,
                DorsarixLicenseDto::class.java,
                List::class.java,
                DorsarixMarketplaceConfigDto::class.java,
                DorsarixAppUpdateDto::class.java,
                DorsarixLegalDocumentsDto::class.java,
                String::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments are the twelve values, then mask0, whose set bits tell the constructor
            // which arguments to replace with defaults, then null for the marker slot. Values
            // passed for defaulted parameters are ignored.
            return localConstructor.newInstance(
                token,
                tokenType,
                companyName,
                companyId,
                deviceName,
                companies,
                license,
                sections,
                marketplace,
                update,
                legal,
                message,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property under its JSON key in the same order as options. Null properties go
     * through the nullable adapters. With serializeNulls off, which is Moshi's default, the writer
     * drops those keys, and fromJson later fills them from defaults.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixActivateResponse?) {
        if (value_ == null) {
            // A null top-level value is rejected here. Wrapping the adapter with nullSafe()
            // handles null before this method runs.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("token_type")
        nullableStringAdapter.toJson(writer, value_.tokenType)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value_.companyName)
        writer.name("company_id")
        nullableLongAdapter.toJson(writer, value_.companyId)
        writer.name("device_name")
        nullableStringAdapter.toJson(writer, value_.deviceName)
        writer.name("companies")
        nullableListOfDorsarixCompanyDtoAdapter.toJson(writer, value_.companies)
        writer.name("license")
        nullableDorsarixLicenseDtoAdapter.toJson(writer, value_.license)
        writer.name("sections")
        nullableListOfStringAdapter.toJson(writer, value_.sections)
        writer.name("marketplace")
        nullableDorsarixMarketplaceConfigDtoAdapter.toJson(writer, value_.marketplace)
        writer.name("update")
        nullableDorsarixAppUpdateDtoAdapter.toJson(writer, value_.update)
        writer.name("legal")
        nullableDorsarixLegalDocumentsDtoAdapter.toJson(writer, value_.legal)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}

/*
 * Reads and writes the eight-property response object with Moshi, using one child adapter per
 * property type; company_name and message share the string adapter. fromJson matches keys by
 * position in options, stores each value in a local and clears that property's bit in mask0,
 * skipping unknown keys. When every key was seen it calls the primary constructor directly.
 * Otherwise it passes the mask to the Kotlin default-arguments constructor, which is found once by
 * reflection and cached in constructorRef. toJson writes all eight keys in declaration order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixSwitchCompanyResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DorsarixSwitchCompanyResponse>() {
    /**
     * Index order matches the when branches and the mask bits, from bit 0 for ok to bit 7 for
     * message.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ok", "company", "company_name",
            "company_id", "companies", "sections", "marketplace", "message")

    /**
     * Primitive boolean adapter; a JSON null for ok is rejected in fromJson rather than passed on.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "ok")

    private val nullableDorsarixCompanyDtoAdapter: JsonAdapter<DorsarixCompanyDto?> =
            moshi.adapter(DorsarixCompanyDto::class.java, emptySet(), "company")

    /**
     * Used for both company_name and message.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "companyName")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "companyId")

    /**
     * A parameterized List type makes the elements read as company objects rather than raw maps.
     */
    private val nullableListOfDorsarixCompanyDtoAdapter: JsonAdapter<List<DorsarixCompanyDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DorsarixCompanyDto::class.java),
            emptySet(), "companies")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "sections")

    private val nullableDorsarixMarketplaceConfigDtoAdapter: JsonAdapter<DorsarixMarketplaceConfigDto?> =
            moshi.adapter(DorsarixMarketplaceConfigDto::class.java, emptySet(), "marketplace")

    /**
     * Filled on the first read that lacks some key; volatile so other threads see the cached
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixSwitchCompanyResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DorsarixSwitchCompanyResponse)"

    override fun fromJson(reader: JsonReader): DorsarixSwitchCompanyResponse {
        // Starts as false rather than null because it is later passed to a primitive boolean
        // parameter, where a null would make the reflective call fail.
        var ok: Boolean? = false
        var company: DorsarixCompanyDto? = null
        var companyName: String? = null
        var companyId: Long? = null
        var companies: List<DorsarixCompanyDto>? = null
        var sections: List<String>? = null
        var marketplace: DorsarixMarketplaceConfigDto? = null
        var message: String? = null
        // One bit per property, eight in all; each key read clears its own bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for ok throws instead of falling back to false.
                    ok = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok", "ok",
                            reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    company = nullableDorsarixCompanyDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    companyId = nullableLongAdapter.fromJson(reader)
                    // Clears bit 3 for company_id; if only this key has been read, the mask is
                    // 0xfffffff7.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    companies = nullableListOfDorsarixCompanyDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    sections = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    marketplace = nullableDorsarixMarketplaceConfigDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Keys outside the options list are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reading all eight keys clears bits 0 to 7 and leaves 0xffffff00; any missing key keeps
        // its bit set and sends the read down the reflective path.
        if (mask0 == 0xffffff00.toInt()) {
            return DorsarixSwitchCompanyResponse(
                    ok = ok!!,
                    company = company,
                    companyName = companyName,
                    companyId = companyId,
                    companies = companies,
                    sections = sections,
                    marketplace = marketplace,
                    message = message
                    )
        }
        // Some fields were absent: the synthetic constructor applies their defaults by mask
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Parameter types follow the JVM signature of the default-arguments constructor:
            // primitive boolean, erased List for both lists, then the int mask and the marker
            // type.
            localConstructor =
                    DorsarixSwitchCompanyResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    DorsarixCompanyDto::class.java, String::class.java, java.lang.Long::class.java,
                    List::class.java, List::class.java, DorsarixMarketplaceConfigDto::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        }
        // For a reply with only ok and message, mask0 is 0xffffff7e, so the six other properties
        // take their null defaults; if ok was absent, bit 0 stays set and the passed false is
        // replaced by the default false.
        return localConstructor.newInstance(
                ok,
                company,
                companyName,
                companyId,
                companies,
                sections,
                marketplace,
                message,
                mask0,
                null
                )
    }

    /**
     * Writes all eight keys in declaration order, including null values, and throws when the
     * object itself is null.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixSwitchCompanyResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value_.ok)
        writer.name("company")
        nullableDorsarixCompanyDtoAdapter.toJson(writer, value_.company)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value_.companyName)
        writer.name("company_id")
        nullableLongAdapter.toJson(writer, value_.companyId)
        writer.name("companies")
        nullableListOfDorsarixCompanyDtoAdapter.toJson(writer, value_.companies)
        writer.name("sections")
        nullableListOfStringAdapter.toJson(writer, value_.sections)
        writer.name("marketplace")
        nullableDorsarixMarketplaceConfigDtoAdapter.toJson(writer, value_.marketplace)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}

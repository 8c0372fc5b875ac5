/*
 * Converts DorsarixHeartbeatResponse to and from a JSON object with nine snake_case keys, using
 * value adapters from Moshi, some shared by several fields. fromJson accepts keys in any order,
 * skips unknown ones, and clears one mask bit per key seen. With all nine present it builds the
 * object directly; otherwise it passes the mask to the cached Kotlin defaults constructor, so
 * unseen fields take their declared defaults. toJson writes every key in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixHeartbeatResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixHeartbeatResponse>() {
    /**
     * Index i selects branch i in fromJson, with ok at 0 and update at 8. Names, branch numbers
     * and mask bits must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ok", "server_time", "company_id",
        "sync_revision", "company_name", "device_name", "companies", "marketplace", "update")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "ok")

    /**
     * Shared by serverTime, companyName and deviceName.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "serverTime")

    /**
     * Shared by companyId and syncRevision.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "companyId")

    /**
     * Built for the full List<DorsarixCompanyDto> type, so each element is read through the
     * company adapter.
     */
    private val nullableListOfDorsarixCompanyDtoAdapter: JsonAdapter<List<DorsarixCompanyDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DorsarixCompanyDto::class.java), emptySet(),
        "companies")

    private val nullableDorsarixMarketplaceConfigDtoAdapter: JsonAdapter<DorsarixMarketplaceConfigDto?> =
        moshi.adapter(DorsarixMarketplaceConfigDto::class.java, emptySet(), "marketplace")

    private val nullableDorsarixAppUpdateDtoAdapter: JsonAdapter<DorsarixAppUpdateDto?> =
            moshi.adapter(DorsarixAppUpdateDto::class.java, emptySet(), "update")

    @Volatile
    private var constructorRef: Constructor<DorsarixHeartbeatResponse>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("DorsarixHeartbeatResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): DorsarixHeartbeatResponse {
        var ok = false
        // All bits set; bits 0 to 8 stand for the nine parameters in declaration order.
        var mask0 = 0.inv()
        var serverTime: String? = null
        var companyId: Long? = null
        var syncRevision: Long? = null
        var companyName: String? = null
        var deviceName: String? = null
        var companies: List<DorsarixCompanyDto>? = null
        var marketplace: DorsarixMarketplaceConfigDto? = null
        var update: DorsarixAppUpdateDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // ok is a non-null Boolean, so a JSON null here fails through
                    // Util.unexpectedNull instead of falling back to the default. A missing ok key
                    // leaves bit 0 set, and the field takes its default of false.
                    ok = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok", "ok", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> { serverTime = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x2.inv() }
                2 -> { companyId = nullableLongAdapter.fromJson(reader); mask0 = mask0 and 0x4.inv() }
                3 -> { syncRevision = nullableLongAdapter.fromJson(reader); mask0 = mask0 and 0x8.inv() }
                4 -> { companyName = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x10.inv() }
                5 -> { deviceName = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x20.inv() }
                6 -> { companies = nullableListOfDorsarixCompanyDtoAdapter.fromJson(reader); mask0 = mask0 and 0x40.inv() }
                7 -> { marketplace = nullableDorsarixMarketplaceConfigDtoAdapter.fromJson(reader); mask0 = mask0 and 0x80.inv() }
                8 -> { update = nullableDorsarixAppUpdateDtoAdapter.fromJson(reader); mask0 = mask0 and 0x100.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // 0xfffffe00 is ~0x1ff, meaning all nine bits are cleared. Example: a body with only ok
        // and companies leaves the mask at ~0x41, so the other seven fields take their defaults.
        // In the data class those defaults are null, which matches these locals' starting values.
        if (mask0 == 0xfffffe00.toInt()) {
            return DorsarixHeartbeatResponse(
                ok = ok,
                serverTime = serverTime,
                companyId = companyId,
                syncRevision = syncRevision,
                companyName = companyName,
                deviceName = deviceName,
                companies = companies,
                marketplace = marketplace,
                update = update,
            )
        }

        // Parameter types mirror the data class in order. List is raw because generics are erased,
        // followed by the Int mask and the marker. Any change to the constructor must be copied
        // here and in newInstance.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
            DorsarixHeartbeatResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                List::class.java,
                DorsarixMarketplaceConfigDto::class.java,
                DorsarixAppUpdateDto::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }

        return localConstructor.newInstance(
            ok,
            serverTime,
            companyId,
            syncRevision,
            companyName,
            deviceName,
            companies,
            marketplace,
            update,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DorsarixHeartbeatResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // No key is skipped: all nine names are written on every call. Whether null fields appear
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("ok"); booleanAdapter.toJson(writer, value_.ok)
        writer.name("server_time"); nullableStringAdapter.toJson(writer, value_.serverTime)
        writer.name("company_id"); nullableLongAdapter.toJson(writer, value_.companyId)
        writer.name("sync_revision"); nullableLongAdapter.toJson(writer, value_.syncRevision)
        writer.name("company_name"); nullableStringAdapter.toJson(writer, value_.companyName)
        writer.name("device_name"); nullableStringAdapter.toJson(writer, value_.deviceName)
        writer.name("companies"); nullableListOfDorsarixCompanyDtoAdapter.toJson(writer, value_.companies)
        writer.name("marketplace"); nullableDorsarixMarketplaceConfigDtoAdapter.toJson(writer, value_.marketplace)
        writer.name("update"); nullableDorsarixAppUpdateDtoAdapter.toJson(writer, value_.update)
        writer.endObject()
    }
}

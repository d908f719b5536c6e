/*
 * Converts DataPreferencesDto to and from JSON, where all seven fields are nullable but only
 * member_id and network_id have constructor defaults. fromJson reads keys into locals while
 * clearing one mask bit for each defaulted parameter that appears. If both appear it calls the
 * ordinary constructor; otherwise it calls Kotlin's synthetic defaults constructor, looked up by
 * reflection once and cached, so absent parameters take their declared defaults. toJson writes all
 * seven keys in declaration order, nulls included.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor

@Suppress("unused")
class DataPreferencesDtoJsonAdapter(
    moshi: Moshi
): JsonAdapter<DataPreferencesDto>() {
    private val options: Options = Options.of(
        "consented_at",
        "newsletters",
        "marketing_and_promotions",
        "personalize_ads",
        "gdpr",
        "member_id",
        "network_id",
    )
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "consentedAt")
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "newsletters")
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "memberId")

    /**
     * Caches the reflective lookup across calls; volatile makes a stored constructor visible to
     * other threads, and concurrent first calls at worst repeat the same lookup.
     */
    @Volatile
    private var constructor: Constructor<DataPreferencesDto>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(DataPreferencesDto)"

    override fun fromJson(reader: JsonReader): DataPreferencesDto {
        var consentedAt: String? = null
        var newsletters: Boolean? = null
        var marketingAndPromotions: Boolean? = null
        var personalizeAds: Boolean? = null
        var gdrpApplies: Boolean? = null
        var memberId: Long? = null
        var networkId: Long? = null
        // Starts with every bit set; bit 5 stands for memberId and bit 6 for networkId, the
        // parameter positions of the two defaulted properties.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> consentedAt = stringAdapter.fromJson(reader)
                1 -> newsletters = booleanAdapter.fromJson(reader)
                2 -> marketingAndPromotions = booleanAdapter.fromJson(reader)
                3 -> personalizeAds = booleanAdapter.fromJson(reader)
                4 -> gdrpApplies = booleanAdapter.fromJson(reader)
                5 -> {
                    memberId = longAdapter.fromJson(reader)
                    // The bit is cleared even when the value is an explicit null, because the
                    // presence of the key, not its value, decides whether the default applies.
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    networkId = longAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff9f is all ones minus 0x20 and 0x40, so this holds only when both member_id and
        // network_id were read; for example, a body with just member_id leaves mask 0xffffffdf and
        // falls through.
        if (mask == 0xffffff9f.toInt()) {
            return DataPreferencesDto(
                consentedAt = consentedAt,
                newsletters = newsletters,
                marketingAndPromotions = marketingAndPromotions,
                personalizeAds = personalizeAds,
                gdprApplies = gdrpApplies,
                memberId = memberId,
                networkId = networkId
            )
        }

        // Some defaulted parameters are missing: go through the synthetic defaults constructor
        var localConstructor = this.constructor
        if (localConstructor == null) {
            // The parameter list matches the synthetic constructor: the seven properties as boxed
            // types, then the Int mask, then the marker type.
            localConstructor = DataPreferencesDto::class.java.getDeclaredConstructor(
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructor = localConstructor
        }

        // A still-set bit tells the constructor to substitute that parameter's default; the
        // trailing null fills the marker slot.
        return localConstructor.newInstance(
            consentedAt,
            newsletters,
            marketingAndPromotions,
            personalizeAds,
            gdrpApplies,
            memberId,
            networkId,
            mask,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DataPreferencesDto?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("consented_at")
        stringAdapter.toJson(writer, value_.consentedAt)
        writer.name("newsletters")
        booleanAdapter.toJson(writer, value_.newsletters)
        writer.name("marketing_and_promotions")
        booleanAdapter.toJson(writer, value_.marketingAndPromotions)
        writer.name("personalize_ads")
        booleanAdapter.toJson(writer, value_.personalizeAds)
        writer.name("gdpr")
        booleanAdapter.toJson(writer, value_.gdprApplies)
        writer.name("member_id")
        longAdapter.toJson(writer, value_.memberId)
        writer.name("network_id")
        longAdapter.toJson(writer, value_.networkId)
        writer.endObject()
    }
}

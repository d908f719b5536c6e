/*
 * Converts PlanDto to and from a JSON object with nine optional members, giving each value to an
 * adapter fetched from Moshi once at construction. The options list fixes the index that
 * selectName returns, and both the when branches in fromJson and the write order in toJson follow
 * that same sequence. Reading collects values into local nullable variables and skips unknown
 * names. The PlanDto is built only after the closing brace, so absent or null members simply stay
 * null.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PlanDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlanDto>() {
    /**
     * Positions here are the indexes handled in fromJson, from "allow_trial" at 0 to "services" at
     * 8. Reordering or inserting a name shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "allow_trial",
        "key",
        "id",
        "trial_duration_days",
        "name",
        "price_sets",
        "products",
        "mobile_only",
        "services",
    )

    /**
     * Uses the boxed Boolean type to match the nullable properties. This one adapter serves both
     * allowTrial and mobileOnly.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "allowTrial",
    )

    /**
     * Reused for both key and name, since both are nullable strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "key",
    )

    /**
     * Uses the boxed Long type, matching the nullable id property.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "id",
    )

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "trialDurationDays",
    )

    /**
     * Types.newParameterizedType builds the List<PriceSetDto> type so Moshi can choose an adapter
     * for the element type. The product and service lists below are built the same way.
     */
    private val priceSetListAdapter: JsonAdapter<List<PriceSetDto>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            PriceSetDto::class.java,
        ),
        emptySet(),
        "priceSets",
    )

    private val productListAdapter: JsonAdapter<List<ProductDto>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ProductDto::class.java,
        ),
        emptySet(),
        "products",
    )

    private val serviceListAdapter: JsonAdapter<List<ServiceDto>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ServiceDto::class.java,
        ),
        emptySet(),
        "services",
    )

    /**
     * Example: {"id":7,"name":"Basic","extra":1} yields id 7 and name "Basic", leaves every other
     * property null and skips "extra". A repeated member overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): PlanDto {
        var allowTrial: Boolean? = null
        var key: String? = null
        var id: Long? = null
        var trialDurationDays: Int? = null
        var name: String? = null
        var priceSets: List<PriceSetDto>? = null
        var products: List<ProductDto>? = null
        var mobileOnly: Boolean? = null
        var services: List<ServiceDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    allowTrial = booleanAdapter.fromJson(reader)
                }
                1 -> {
                    key = stringAdapter.fromJson(reader)
                }
                2 -> {
                    id = longAdapter.fromJson(reader)
                }
                3 -> {
                    trialDurationDays = integerAdapter.fromJson(reader)
                }
                4 -> {
                    name = stringAdapter.fromJson(reader)
                }
                5 -> {
                    priceSets = priceSetListAdapter.fromJson(reader)
                }
                6 -> {
                    products = productListAdapter.fromJson(reader)
                }
                7 -> {
                    mobileOnly = booleanAdapter.fromJson(reader)
                }
                8 -> {
                    services = serviceListAdapter.fromJson(reader)
                }
                -1 -> {
                    // Both the unmatched name and its whole value, nested or not, must be consumed
                    // so that the next hasNext and selectName see the following member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PlanDto(
            allowTrial = allowTrial,
            key = key,
            id = id,
            trialDurationDays = trialDurationDays,
            name = name,
            priceSets = priceSets,
            products = products,
            mobileOnly = mobileOnly,
            services = services,
        )
    }

    /**
     * All nine names are written in the options order, with null properties passed to their
     * adapters unchanged. A null PlanDto itself is refused.
     */
    override fun toJson(writer: JsonWriter, value: PlanDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("allow_trial")
        booleanAdapter.toJson(writer, value.allowTrial)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("trial_duration_days")
        integerAdapter.toJson(writer, value.trialDurationDays)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("price_sets")
        priceSetListAdapter.toJson(writer, value.priceSets)
        writer.name("products")
        productListAdapter.toJson(writer, value.products)
        writer.name("mobile_only")
        booleanAdapter.toJson(writer, value.mobileOnly)
        writer.name("services")
        serviceListAdapter.toJson(writer, value.services)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PlanDto)"
}

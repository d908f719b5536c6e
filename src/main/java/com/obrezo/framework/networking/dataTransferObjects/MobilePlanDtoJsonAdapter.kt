/*
 * Converts a JSON object holding a string under "key" and an array under "products" to and from
 * MobilePlanDto. Moshi supplies the String and List<ProductDto> adapters when this adapter is
 * built. fromJson keeps each field in a nullable local while matching names against a fixed option
 * table, then builds the DTO only after the object closes, so both fields must be present and
 * non-null. toJson writes the two keys in a fixed order.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class MobilePlanDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilePlanDto>() {
    /**
     * selectName returns 0 for "key" and 1 for "products", which are the branches fromJson
     * matches, so the order of this list matters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "products")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "key")

    /**
     * Elements are decoded by whatever adapter this Moshi instance provides for ProductDto.
     */
    private val productsAdapter: JsonAdapter<List<ProductDto>> =
        moshi.adapter<List<ProductDto>>(
            Types.newParameterizedType(List::class.java, ProductDto::class.java),
            emptySet(),
            "products",
        )

    /**
     * Capacity 35 is the exact length: 21 for "GeneratedJsonAdapter(", 13 for "MobilePlanDto" and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MobilePlanDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MobilePlanDto {
        var key: String? = null
        var products: List<ProductDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails here at once with the reader's path, instead of waiting
                    // for the missing-property check; if "key" appears twice, the later value
                    // wins.
                    key =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "key",
                            "key",
                            reader
                        )
                }

                1 -> {
                    products =
                        productsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "products",
                            "products",
                            reader
                        )
                }

                -1 -> {
                    // selectName leaves an unmatched name unread, so the name and its value must
                    // both be skipped to keep the reader aligned; unknown keys are thus ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key is detected only here, after the whole object has been read.
        return MobilePlanDto(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            products = products ?: throw Util.missingProperty("products", "products", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: MobilePlanDto?) {
        // Callers that need to write null must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("products")
        productsAdapter.toJson(writer, value.products)
        writer.endObject()
    }
}

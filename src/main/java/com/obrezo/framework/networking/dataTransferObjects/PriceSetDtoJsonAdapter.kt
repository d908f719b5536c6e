/*
 * Converts between PriceSetDto and a JSON object holding a single price_set_options array. The
 * list delegate is built from a parameterized List type, so Moshi passes each element to the
 * adapter it resolves for PriceSetOptionDto. This class itself only checks that the array key is
 * present and not null.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PriceSetDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PriceSetDto>() {
    private val options = JsonReader.Options.of("price_set_options")
    /**
     * Types.newParameterizedType keeps the element type, which a plain List class would lose to
     * erasure.
     */
    private val priceSetOptionsAdapter = moshi.adapter<List<PriceSetOptionDto>>(
        Types.newParameterizedType(
            List::class.java,
            PriceSetOptionDto::class.java
        ), emptySet(),
        "priceSetOptions"
    )

    override fun fromJson(reader: JsonReader): PriceSetDto {
        reader.beginObject()
        var priceSetOptions: List<PriceSetOptionDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    priceSetOptions = priceSetOptionsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("priceSetOptions", "price_set_options",
                            reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty array is accepted and gives an empty list. Only a missing key or a JSON null
        // causes a failure.
        return PriceSetDto(
            priceSetOptions = priceSetOptions
                ?: throw Util.missingProperty("priceSetOptions", "price_set_options", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PriceSetDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("price_set_options")
        priceSetOptionsAdapter.toJson(writer, value_.priceSetOptions)
        writer.endObject()
    }

    /**
     * 33 is the exact length of the result: 21 prefix characters, 11 for the name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PriceSetDto").append(')')
    }
}

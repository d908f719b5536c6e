/*
 * Maps a JSON object with term_unit, term_duration and formatted_price_string to PriceSetOptionDto
 * and back. Two delegates cover the three properties: the nullable String adapter handles both
 * text fields and a primitive int adapter handles the duration. fromJson accepts keys in any order
 * and enforces only term_duration after the object closes.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PriceSetOptionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PriceSetOptionDto>() {
    private val options =
        JsonReader.Options.of("term_unit", "term_duration", "formatted_price_string")
    private val termUnitAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "termUnit")
    /**
     * This is a primitive int delegate, so term_duration must be an integer number and null is
     * rejected.
     */
    private val termDurationAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!, emptySet(),
        "termDuration"
    )

    override fun fromJson(reader: JsonReader): PriceSetOptionDto {
        reader.beginObject()
        var termUnit: String? = null
        var termDuration: Int? = null
        var formattedPrice: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    termUnit = termUnitAdapter.fromJson(reader)
                }

                1 -> {
                    termDuration = termDurationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("termDuration", "term_duration", reader)
                }

                2 -> {
                    // formatted_price_string reuses the String delegate. Its Kotlin property name
                    // differs from the JSON key, and the two are linked only through options index
                    // 2.
                    formattedPrice = termUnitAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object with only term_duration 12 gives null for termUnit and
        // formattedPrice. Leaving out term_duration throws missingProperty.
        return PriceSetOptionDto(
            termUnit = termUnit,
            termDuration = termDuration ?: throw Util.missingProperty("termDuration",
                "term_duration", reader),
            formattedPrice = formattedPrice
        )
    }

    override fun toJson(writer: JsonWriter, value_: PriceSetOptionDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("term_unit")
        termUnitAdapter.toJson(writer, value_.termUnit)
        writer.name("term_duration")
        termDurationAdapter.toJson(writer, value_.termDuration)
        writer.name("formatted_price_string")
        termUnitAdapter.toJson(writer, value_.formattedPrice)
        writer.endObject()
    }

    /**
     * 39 equals the length of the result: 21 prefix characters, 17 for the name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PriceSetOptionDto").append(')')
    }
}

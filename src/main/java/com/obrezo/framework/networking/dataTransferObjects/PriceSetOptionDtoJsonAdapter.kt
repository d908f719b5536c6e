package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes PriceSetOptionDto (Moshi finds it by name from the JsonClass annotation). Only
 * term_duration is required.
 */
class PriceSetOptionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PriceSetOptionDto>() {
    private val options = JsonReader.Options.of("term_unit", "term_duration", "formatted_price_string")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "termUnit")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "termDuration")

    override fun toString(): String = "GeneratedJsonAdapter(PriceSetOptionDto)"

    override fun fromJson(reader: JsonReader): PriceSetOptionDto {
        var termUnit: String? = null
        var termDuration: Int? = null
        var formattedPrice: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> termUnit = stringAdapter.fromJson(reader)
                1 -> termDuration = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("termDuration", "term_duration", reader)
                2 -> formattedPrice = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PriceSetOptionDto(
            termUnit = termUnit,
            termDuration = termDuration ?: throw Util.missingProperty("termDuration", "term_duration", reader),
            formattedPrice = formattedPrice
        )
    }

    override fun toJson(writer: JsonWriter, value_: PriceSetOptionDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("term_unit")
        stringAdapter.toJson(writer, value_.termUnit)
        writer.name("term_duration")
        intAdapter.toJson(writer, value_.termDuration)
        writer.name("formatted_price_string")
        stringAdapter.toJson(writer, value_.formattedPrice)
        writer.endObject()
    }
}

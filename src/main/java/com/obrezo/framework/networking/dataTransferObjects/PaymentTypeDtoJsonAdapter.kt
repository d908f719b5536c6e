/*
 * Converts a PaymentTypeDto to and from a JSON object whose only recognised member is "key". The
 * value goes through a String adapter taken from the supplied Moshi.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentTypeDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PaymentTypeDto>() {
    /**
     * Index 0 matches "key". For any other name, selectName returns -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "key",
    )

    /**
     * A missing or null "key" leaves key as null instead of failing. If "key" appears twice, the
     * later value wins.
     */
    override fun fromJson(reader: JsonReader): PaymentTypeDto {
        var key: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentTypeDto(
            key = key,
        )
    }

    /**
     * A null PaymentTypeDto is refused. The "key" name is always written, and its possibly null
     * value is handed to stringAdapter.
     */
    override fun toJson(writer: JsonWriter, value: PaymentTypeDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PaymentTypeDto)"
}

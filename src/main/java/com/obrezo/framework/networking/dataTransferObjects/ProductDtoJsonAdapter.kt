/*
 * Converts between a JSON object and ProductDto by hand, comparing each member name as a plain
 * string instead of using selectName options; the Moshi instance goes unused and only sku is
 * written.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes ProductDto (Moshi finds it by name from the JsonClass annotation). Members other
 * than "sku" are skipped.
 */
class ProductDtoJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<ProductDto>() {
    override fun toString(): String = "GeneratedJsonAdapter(ProductDto)"

    override fun fromJson(reader: JsonReader): ProductDto {
        var sku: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated sku keeps its last value; nextString also takes a number, so {"sku": 42}
            // yields "42", while a null sku throws.
            if (reader.nextName() == "sku") sku = reader.nextString() else reader.skipValue()
        }
        reader.endObject()
        // {} or any object without sku reaches this throw, with the reader's path in its message.
        return ProductDto(sku ?: throw JsonDataException("Required value 'sku' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value_: ProductDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sku").value(value_.sku)
        writer.endObject()
    }
}

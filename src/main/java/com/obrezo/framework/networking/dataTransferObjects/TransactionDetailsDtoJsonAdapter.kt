/*
 * Reads and writes TransactionDetailsDto as a JSON object with one optional packageName string,
 * using a single String adapter from the supplied Moshi. fromJson skips every other key. An absent
 * key and a JSON null both give a null packageName, so a missing value is not an error.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TransactionDetailsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransactionDetailsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("packageName")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "packageName")

    override fun toString(): String = "GeneratedJsonAdapter(TransactionDetailsDto)"

    override fun fromJson(reader: JsonReader): TransactionDetailsDto {
        var packageName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If packageName appears more than once, the last value is kept.
                0 -> packageName = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TransactionDetailsDto(
                packageName = packageName
        )
    }

    override fun toJson(writer: JsonWriter, value: TransactionDetailsDto?) {
        if (value == null) {
            // The adapter is not null-safe, so wrap it with nullSafe() to write a null
            // TransactionDetailsDto.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("packageName")
        stringAdapter.toJson(writer, value.packageName)
        writer.endObject()
    }
}

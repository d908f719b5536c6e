/*
 * Reads and writes PingResponseDto as a JSON object whose "time" member is required and must be a
 * non-null string. Other members are skipped when reading.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PingResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PingResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "time",
    )

    override fun fromJson(reader: JsonReader): PingResponseDto {
        var time_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null "time", as in {"time":null}, fails here with an
                    // unexpected-null error that names both the property and the JSON name.
                    time_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time",
                        "time", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PingResponseDto(
            time = time_ ?: throw Util.missingProperty("time", "time", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PingResponseDto?) {
        // A null PingResponseDto is refused rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        stringAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PingResponseDto)"
}

/*
 * Translates OfflineModeConfigDto to and from a JSON object whose keys are the snake_case names
 * from its @Json annotations, mapping each key to the matching property. One primitive int adapter
 * reads and writes all three values. fromJson stores each integer in a nullable local while
 * scanning names and builds the DTO only when all three keys were seen. toJson writes the values
 * back under the same snake_case names in a fixed order.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class OfflineModeConfigDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OfflineModeConfigDto>() {
    /**
     * Positions 0, 1 and 2 are min, max and default, matching the branches in fromJson; reordering
     * this list without the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "offline_buffer_min_seconds", "offline_buffer_max_seconds",
            "offline_buffer_default_seconds"
        )

    /**
     * Requesting the primitive int type sends values through JsonReader.nextInt, so 30 or "30"
     * both read as 30, while 1.5 or a value outside the Int range fails.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "bufferMinSeconds"
        )

    /**
     * Capacity 42 is 21 for "GeneratedJsonAdapter(", plus 20 for "OfflineModeConfigDto", plus 1.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("OfflineModeConfigDto").append(')')
    }

    override fun fromJson(reader: JsonReader): OfflineModeConfigDto {
        var bufferMinSeconds: Int? = null
        var bufferMaxSeconds: Int? = null
        var bufferDefaultSeconds: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Error messages carry both the property name and the JSON key, here
                    // bufferMinSeconds and offline_buffer_min_seconds, so either name can be
                    // traced.
                    bufferMinSeconds =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "bufferMinSeconds",
                            "offline_buffer_min_seconds", reader
                        )
                }

                1 -> {
                    bufferMaxSeconds =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "bufferMaxSeconds",
                            "offline_buffer_max_seconds", reader
                        )
                }

                2 -> {
                    bufferDefaultSeconds =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "bufferDefaultSeconds",
                            "offline_buffer_default_seconds", reader
                        )
                }

                -1 -> {
                    // Any other key is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"offline_buffer_min_seconds":5,"offline_buffer_max_seconds":60} ends the loop
        // with bufferDefaultSeconds still null, so building the DTO throws a missing-property
        // error for offline_buffer_default_seconds.
        return OfflineModeConfigDto(
            bufferMinSeconds = bufferMinSeconds
                ?: throw Util.missingProperty(
                    "bufferMinSeconds",
                    "offline_buffer_min_seconds", reader
                ),
            bufferMaxSeconds = bufferMaxSeconds
                ?: throw Util.missingProperty(
                    "bufferMaxSeconds",
                    "offline_buffer_max_seconds", reader
                ),
            bufferDefaultSeconds = bufferDefaultSeconds
                ?: throw Util.missingProperty(
                    "bufferDefaultSeconds",
                    "offline_buffer_default_seconds", reader
                ),
        )
    }

    override fun toJson(writer: JsonWriter, value: OfflineModeConfigDto?) {
        // Null is rejected; callers with nullable values must use nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written under their JSON names rather than the property names, so the output
        // reads back through fromJson.
        writer.name("offline_buffer_min_seconds")
        intAdapter.toJson(writer, value.bufferMinSeconds)
        writer.name("offline_buffer_max_seconds")
        intAdapter.toJson(writer, value.bufferMaxSeconds)
        writer.name("offline_buffer_default_seconds")
        intAdapter.toJson(writer, value.bufferDefaultSeconds)
        writer.endObject()
    }
}

/*
 * Converts FeatureEventsDto to and from a JSON object with three boolean fields. fromJson scans
 * keys in any order and puts each value into a nullable local. It builds the DTO only if all three
 * keys were seen. toJson always writes all three names in a fixed order, and one Boolean adapter
 * serves all three fields.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST",
    "DEPRECATION",
    "UNUSED_ANONYMOUS_PARAMETER",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "LocalVariableName",
    "RedundantVisibilityModifier",
    "RedundantUnitReturnType",
    "PrivatePropertyName",
    "REDUNDANT_PROJECTION",
    "RemoveRedundantBackticks"
)
public class FeatureEventsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FeatureEventsDto>() {
    /**
     * Key order matters because selectName returns the index: 0 is first_time_skip, 1 is
     * first_time_live_show_skip and 2 is first_time_votedown, matching the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("first_time_skip", "first_time_live_show_skip",
            "first_time_votedown")

    /**
     * The field name passed here only labels this lookup. The same adapter instance decodes and
     * encodes all three flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "hasSkippedATrack")


    override fun fromJson(reader: JsonReader): FeatureEventsDto {
        // Each local stays null until its key appears, which is how a missing key is told apart
        // from a false value.
        var hasSkippedATrack: Boolean? = null
        var hasSkippedAShow: Boolean? = null
        var hasDislikedATrack: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> hasSkippedATrack = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("hasSkippedATrack", "first_time_skip", reader)
                1 -> hasSkippedAShow = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("hasSkippedAShow", "first_time_live_show_skip",
                        reader)
                2 -> hasDislikedATrack = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("hasDislikedATrack", "first_time_votedown", reader)
            }
        }
        reader.endObject()
        // Example: {"first_time_skip":true,"first_time_votedown":false} arrives here with
        // hasSkippedAShow still null, so missingProperty throws for first_time_live_show_skip.
        return FeatureEventsDto(
            hasSkippedATrack = hasSkippedATrack ?: throw
                Util.missingProperty("hasSkippedATrack", "first_time_skip", reader),
            hasSkippedAShow = hasSkippedAShow ?: throw
                Util.missingProperty("hasSkippedAShow", "first_time_live_show_skip",
                    reader),
            hasDislikedATrack = hasDislikedATrack ?: throw
                Util.missingProperty("hasDislikedATrack", "first_time_votedown", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FeatureEventsDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("first_time_skip")
        booleanAdapter.toJson(writer, value.hasSkippedATrack)
        writer.name("first_time_live_show_skip")
        booleanAdapter.toJson(writer, value.hasSkippedAShow)
        writer.name("first_time_votedown")
        booleanAdapter.toJson(writer, value.hasDislikedATrack)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(FeatureEventsDto)"
}

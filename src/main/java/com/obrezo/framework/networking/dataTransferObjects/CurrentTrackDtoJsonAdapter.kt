/*
 * Maps CurrentTrackDto to and from a JSON object whose snake_case keys, plus the key duration for
 * durationSeconds, differ from the property names. Only id must be present and non-null; the other
 * four fields accept null or absence and then end up null. fromJson gathers values key by key into
 * locals and constructs the DTO once the object is closed, and toJson always writes all five keys,
 * emitting null for empty fields.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

@Suppress("unused")
class CurrentTrackDtoJsonAdapter(
    moshi: Moshi
): JsonAdapter<CurrentTrackDto>() {
    private val options: Options = Options.of(
        "id",
        "display_artist",
        "display_title",
        "start_time",
        "duration",
    )
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")
    /**
     * Typed as nullable so JSON nulls pass through to the optional properties instead of failing;
     * it is shared by the three string fields.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "displayArtist")
    /**
     * javaObjectType selects the boxed Float adapter, which can carry null, rather than the
     * primitive float one.
     */
    private val floatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "durationSeconds")

    override fun toString(): String =
        "GeneratedJsonAdapter(CurrentTrackDto)"

    override fun fromJson(reader: JsonReader): CurrentTrackDto {
        var id: Long? = null
        var displayArtist: String? = null
        var displayTitle: String? = null
        var startTime: String? = null
        var durationSeconds: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                // No null check here: for example {"id": 7, "display_artist": null} yields
                // displayArtist = null, the same as leaving the key out.
                1 -> displayArtist = stringAdapter.fromJson(reader)
                2 -> displayTitle = stringAdapter.fromJson(reader)
                3 -> startTime = stringAdapter.fromJson(reader)
                4 -> durationSeconds = floatAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed and their values skipped, so extra server fields
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return CurrentTrackDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            displayArtist = displayArtist,
            displayTitle = displayTitle,
            startTime = startTime,
            durationSeconds = durationSeconds
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CurrentTrackDto?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("display_artist")
        stringAdapter.toJson(writer, value_.displayArtist)
        writer.name("display_title")
        stringAdapter.toJson(writer, value_.displayTitle)
        writer.name("start_time")
        stringAdapter.toJson(writer, value_.startTime)
        writer.name("duration")
        floatAdapter.toJson(writer, value_.durationSeconds)
        writer.endObject()
    }
}

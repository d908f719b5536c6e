/*
 * Converts between a JSON object with the camelCase members playedAtSeconds and track and a
 * ListenHistoryItemDto. fromJson accepts the two members in any order, skips unknown ones, keeps
 * the last value of a repeated name and builds the DTO only after the closing brace; toJson writes
 * the two members in the order of options.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ListenHistoryItemDto (Moshi finds it by name from the JsonClass annotation).
 * Both fields are required.
 */
class ListenHistoryItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ListenHistoryItemDto>() {
    /**
     * selectName answers 0 or 1 by position in this list, and the when in fromJson depends on that
     * order.
     */
    private val options = JsonReader.Options.of("playedAtSeconds", "track")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "playedAtSeconds")

    private val trackAdapter: JsonAdapter<OnlineTrackDto> = moshi.adapter(OnlineTrackDto::class.java, emptySet(), "track")

    override fun toString(): String = "GeneratedJsonAdapter(ListenHistoryItemDto)"

    override fun fromJson(reader: JsonReader): ListenHistoryItemDto {
        var playedAtSeconds: Long? = null
        var track: OnlineTrackDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here at once with a JsonDataException; an absent member fails
                // only later, when the DTO is built, through missingProperty.
                0 -> playedAtSeconds = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("playedAtSeconds", "playedAtSeconds", reader)
                1 -> track = trackAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track", "track", reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value; {"playedAtSeconds": 90, "x": 1, "track": {...}} keeps 90 and the
                    // track and drops x.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ListenHistoryItemDto(
            playedAtSeconds = playedAtSeconds ?: throw Util.missingProperty("playedAtSeconds", "playedAtSeconds", reader),
            track = track ?: throw Util.missingProperty("track", "track", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ListenHistoryItemDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playedAtSeconds")
        longAdapter.toJson(writer, value_.playedAtSeconds)
        writer.name("track")
        trackAdapter.toJson(writer, value_.track)
        writer.endObject()
    }
}

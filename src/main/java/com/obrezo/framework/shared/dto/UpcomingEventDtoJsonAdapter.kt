/*
 * Converts between UpcomingEventDto and its JSON object. fromJson fills one local per field,
 * skipping unknown keys, and builds the DTO once the object closes; only id must be present and
 * non-null, and the other fields stay null when absent or null. toJson writes all six keys in a
 * fixed order and hands null fields to the adapters as well.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes UpcomingEventDto (Moshi finds it by name from the JsonClass annotation). Only
 * id is required. The show adapter is looked up on first use, since a show holds an upcoming event
 * in turn.
 */
class UpcomingEventDtoJsonAdapter(private val moshi: Moshi) : JsonAdapter<UpcomingEventDto>() {
    private val options = JsonReader.Options.of("id", "slug", "start_at", "end_at", "duration", "show")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

    /**
     * One string adapter serves slug, start_at and end_at; the times are kept as the raw strings
     * the JSON holds.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "slug")

    /**
     * The boxed Int type gives a nullable adapter, so a null or absent duration stays null, unlike
     * the primitive long used for id.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "duration")

    private val showAdapter: JsonAdapter<ShowDto?> by lazy { moshi.adapter(ShowDto::class.java, emptySet(), "show") }

    override fun toString(): String = "GeneratedJsonAdapter(UpcomingEventDto)"

    override fun fromJson(reader: JsonReader): UpcomingEventDto {
        var id: Long? = null
        var slug: String? = null
        var startAt: String? = null
        var endAt: String? = null
        var duration: Int? = null
        var show: ShowDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // Optional fields take the adapter's result as is, so an explicit null overwrites
                // an earlier value for the same key.
                1 -> slug = stringAdapter.fromJson(reader)
                2 -> startAt = stringAdapter.fromJson(reader)
                3 -> endAt = stringAdapter.fromJson(reader)
                4 -> duration = intAdapter.fromJson(reader)
                5 -> show = showAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"slug":"a"} fails here as a missing id, while {"id":7} yields an event with every other
        // field null.
        return UpcomingEventDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            slug = slug,
            startAt = startAt,
            endAt = endAt,
            duration = duration,
            show = show
        )
    }

    /**
     * Null fields still go through their adapters, so whether they appear as JSON null depends on
     * the writer's null setting.
     */
    override fun toJson(writer: JsonWriter, value_: UpcomingEventDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("start_at")
        stringAdapter.toJson(writer, value_.startAt)
        writer.name("end_at")
        stringAdapter.toJson(writer, value_.endAt)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("show")
        showAdapter.toJson(writer, value_.show)
        writer.endObject()
    }
}

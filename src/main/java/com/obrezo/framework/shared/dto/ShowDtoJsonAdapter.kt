/*
 * Reads and writes the show JSON object as ShowDto through Moshi, mapping sixteen snake_case keys
 * onto the DTO's properties. Delegate adapters are resolved once in the constructor, one per
 * distinct value type, and shared between fields: the Long? adapter handles parent_show_id and
 * asset_id, and the String? adapter handles six text fields. fromJson collects values into locals
 * and constructs ShowDto only after the object closes, requiring id and slug. toJson emits every
 * key in declaration order.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ShowDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ShowDto>() {
  /**
   * The index positions here drive the when in fromJson: "slug" is 12 and "following" is 13. Keep
   * the names and branch numbers aligned when adding a key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "id", "parent_show_id", "name", "artists_tagline", "artists", "description",
    "description_html", "asset_id", "channels", "next_start_at", "next_end_at", "human_readable_schedule",
    "slug", "following", "upcoming_event", "images"
  )

  /**
   * Primitive long adapter for the required id. If the Moshi instance cannot supply any of these
   * adapters, constructing this class fails.
   */
  private val idAdapter: JsonAdapter<Long> = moshi.adapter(
    Long::class.javaPrimitiveType!!, emptySet(), "id"
  )

  /**
   * Also used for asset_id, since both fields are Long?.
   */
  private val parentShowIdAdapter: JsonAdapter<Long?> = moshi.adapter(
    Long::class.javaObjectType, emptySet(), "parentShowId"
  )

  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java, emptySet(), "name"
  )

  /**
   * The list adapters are built from parameterized types so that the element types reach Moshi.
   * The registry must be able to supply adapters for ArtistDto, ChannelDto and UpcomingEventDto.
   */
  private val artistsAdapter: JsonAdapter<List<ArtistDto>?> = moshi.adapter(
    Types.newParameterizedType(List::class.java, ArtistDto::class.java), emptySet(), "artists"
  )

  private val channelsAdapter: JsonAdapter<List<ChannelDto>?> = moshi.adapter(
    Types.newParameterizedType(List::class.java, ChannelDto::class.java), emptySet(), "channels"
  )

  private val humanReadableScheduleAdapter: JsonAdapter<List<String>?> = moshi.adapter(
    Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "humanReadableSchedule"
  )

  private val slugAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java, emptySet(), "slug"
  )

  /**
   * A boxed Boolean keeps the field nullable, so a JSON null or an absent "following" key stays
   * null rather than becoming false.
   */
  private val followingAdapter: JsonAdapter<Boolean?> = moshi.adapter(
    Boolean::class.javaObjectType, emptySet(), "following"
  )

  private val upcomingEventAdapter: JsonAdapter<UpcomingEventDto?> = moshi.adapter(
    UpcomingEventDto::class.java, emptySet(), "upcomingEvent"
  )

  private val imagesAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(
    Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "images"
  )

  override fun fromJson(reader: JsonReader): ShowDto {
    reader.beginObject()
    var id: Long? = null
    var parentShowId: Long? = null
    var name: String? = null
    var artistsTagline: String? = null
    var artists: List<ArtistDto>? = null
    var description: String? = null
    var descriptionHtml: String? = null
    var assetId: Long? = null
    var channels: List<ChannelDto>? = null
    var nextStartAt: String? = null
    var nextEndAt: String? = null
    var humanReadableSchedule: List<String>? = null
    var slug: String? = null
    var following: Boolean? = null
    var upcomingEvent: UpcomingEventDto? = null
    var images: Map<String, String>? = null

    // Keys may arrive in any order, and a duplicated key keeps its last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id and slug reject a JSON null with unexpectedNull at the point of reading, and the
        // error carries the reader's current path.
        0 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> parentShowId = parentShowIdAdapter.fromJson(reader)
        2 -> name = nameAdapter.fromJson(reader)
        3 -> artistsTagline = nameAdapter.fromJson(reader)
        4 -> artists = artistsAdapter.fromJson(reader)
        5 -> description = nameAdapter.fromJson(reader)
        6 -> descriptionHtml = nameAdapter.fromJson(reader)
        7 -> assetId = parentShowIdAdapter.fromJson(reader)
        8 -> channels = channelsAdapter.fromJson(reader)
        9 -> nextStartAt = nameAdapter.fromJson(reader)
        10 -> nextEndAt = nameAdapter.fromJson(reader)
        11 -> humanReadableSchedule = humanReadableScheduleAdapter.fromJson(reader)
        12 -> slug = slugAdapter.fromJson(reader) ?: throw unexpectedNull("slug", "slug", reader)
        13 -> following = followingAdapter.fromJson(reader)
        14 -> upcomingEvent = upcomingEventAdapter.fromJson(reader)
        15 -> images = imagesAdapter.fromJson(reader)
        -1 -> {
          // A key outside options yields -1. Skipping the name and then the value leaves the
          // reader at the next key, so unlisted keys are ignored instead of failing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // missingProperty fires only here, after the closing brace, when id or slug never appeared in
    // the object.
    reader.endObject()
    return ShowDto(
      id = id ?: throw missingProperty("id", "id", reader),
      parentShowId = parentShowId,
      name = name,
      artistsTagline = artistsTagline,
      artists = artists,
      description = description,
      descriptionHtml = descriptionHtml,
      assetId = assetId,
      channels = channels,
      nextStartAt = nextStartAt,
      nextEndAt = nextEndAt,
      humanReadableSchedule = humanReadableSchedule,
      slug = slug ?: throw missingProperty("slug", "slug", reader),
      following = following,
      upcomingEvent = upcomingEvent,
      images = images
    )
  }

  override fun toJson(writer: JsonWriter, value: ShowDto?) {
    // Writing a null ShowDto is refused; wrap this adapter with nullSafe() to allow null.
    if (value == null) {
        throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Nullable fields are still passed to their adapters; when serializeNulls is off, the writer
    // drops any key whose value is null.
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("parent_show_id")
    parentShowIdAdapter.toJson(writer, value.parentShowId)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("artists_tagline")
    nameAdapter.toJson(writer, value.artistsTagline)
    writer.name("artists")
    artistsAdapter.toJson(writer, value.artists)
    writer.name("description")
    nameAdapter.toJson(writer, value.description)
    writer.name("description_html")
    nameAdapter.toJson(writer, value.descriptionHtml)
    writer.name("asset_id")
    parentShowIdAdapter.toJson(writer, value.assetId)
    writer.name("channels")
    channelsAdapter.toJson(writer, value.channels)
    writer.name("next_start_at")
    nameAdapter.toJson(writer, value.nextStartAt)
    writer.name("next_end_at")
    nameAdapter.toJson(writer, value.nextEndAt)
    writer.name("human_readable_schedule")
    humanReadableScheduleAdapter.toJson(writer, value.humanReadableSchedule)
    writer.name("slug")
    slugAdapter.toJson(writer, value.slug)
    writer.name("following")
    followingAdapter.toJson(writer, value.following)
    writer.name("upcoming_event")
    upcomingEventAdapter.toJson(writer, value.upcomingEvent)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.endObject()
  }

  /**
   * 29 is the exact length of "GeneratedJsonAdapter(ShowDto)": 21 characters of prefix, 7 of type
   * name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("ShowDto").append(')')
  }
}

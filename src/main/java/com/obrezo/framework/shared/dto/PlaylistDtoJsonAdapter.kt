/*
 * Converts between the playlist JSON object and PlaylistDto using Moshi. The constructor looks up
 * one delegate adapter per distinct value type. fromJson and toJson reuse each of these adapters
 * for every field of that type, so one String? adapter serves name, description and duration.
 * fromJson reads keys into local nullable variables and builds the DTO only after endObject,
 * rejecting a null or missing id or slug. toJson writes all fourteen keys in a fixed order.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class PlaylistDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistDto>() {
  /**
   * The position of each name here is the index that selectName returns, and the when branches in
   * fromJson depend on it: "track_count" is index 7 and lands in trackCount. Inserting or
   * reordering a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "id", "name", "slug", "curator", "description", "duration", "follow_count", "track_count",
    "length", "play_count", "popularity", "tags", "channel_filter_ids", "images"
  )

  /**
   * Uses the primitive long type for the required id. The third argument is the name Moshi reports
   * if it cannot find an adapter, and construction of this class fails in that case.
   */
  private val idAdapter: JsonAdapter<Long> = moshi.adapter(
    Long::class.javaPrimitiveType!!, emptySet(), "id"
  )

  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java, emptySet(), "name"
  )

  private val slugAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java, emptySet(), "slug"
  )

  private val curatorAdapter: JsonAdapter<CuratorDto?> = moshi.adapter(
    CuratorDto::class.java, emptySet(), "curator"
  )

  /**
   * Shared by followCount and playCount, both Long? fields; in the same way trackCountAdapter also
   * serves length.
   */
  private val followCountAdapter: JsonAdapter<Long?> = moshi.adapter(
    Long::class.javaObjectType, emptySet(), "followCount"
  )

  private val trackCountAdapter: JsonAdapter<Int?> = moshi.adapter(
    Int::class.javaObjectType, emptySet(), "trackCount"
  )

  private val popularityAdapter: JsonAdapter<Float?> = moshi.adapter(
    Float::class.javaObjectType, emptySet(), "popularity"
  )

  private val tagsAdapter: JsonAdapter<List<TagDto>?> = moshi.adapter(
    Types.newParameterizedType(List::class.java, TagDto::class.java), emptySet(), "tags"
  )

  private val channelFilterIdsAdapter: JsonAdapter<List<Long>?> = moshi.adapter(
    Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "channelFilterIds"
  )

  private val imagesAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(
    Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "images"
  )

  override fun fromJson(reader: JsonReader): PlaylistDto {
    reader.beginObject()
    var id: Long? = null
    var name: String? = null
    var slug: String? = null
    var curator: CuratorDto? = null
    var description: String? = null
    var duration: String? = null
    var followCount: Long? = null
    var trackCount: Int? = null
    var length: Int? = null
    var playCount: Long? = null
    var popularity: Float? = null
    var tags: List<TagDto>? = null
    var channelFilterIds: List<Long>? = null
    var images: Map<String, String>? = null

    // Keys may arrive in any order, and a repeated key overwrites the earlier value, so the last
    // occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id or slug ends the parse with an exception instead of leaving
        // the field null. For the nullable fields, an absent key and a JSON null both leave the
        // value null.
        0 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> name = nameAdapter.fromJson(reader)
        2 -> slug = slugAdapter.fromJson(reader) ?: throw unexpectedNull("slug", "slug", reader)
        3 -> curator = curatorAdapter.fromJson(reader)
        4 -> description = nameAdapter.fromJson(reader)
        5 -> duration = nameAdapter.fromJson(reader)
        6 -> followCount = followCountAdapter.fromJson(reader)
        7 -> trackCount = trackCountAdapter.fromJson(reader)
        8 -> length = trackCountAdapter.fromJson(reader)
        9 -> playCount = followCountAdapter.fromJson(reader)
        10 -> popularity = popularityAdapter.fromJson(reader)
        11 -> tags = tagsAdapter.fromJson(reader)
        12 -> channelFilterIds = channelFilterIdsAdapter.fromJson(reader)
        13 -> images = imagesAdapter.fromJson(reader)
        -1 -> {
          // selectName gave -1 because the key is not in options. Both the name and its value must
          // be skipped so the reader sits at the next key, which lets unlisted keys be ignored
          // instead of failing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required fields are checked only after the whole object is consumed, so a missing id or slug
    // is reported through missingProperty once the closing brace has been read.
    reader.endObject()
    return PlaylistDto(
      id = id ?: throw missingProperty("id", "id", reader),
      name = name,
      slug = slug ?: throw missingProperty("slug", "slug", reader),
      curator = curator,
      description = description,
      duration = duration,
      followCount = followCount,
      trackCount = trackCount,
      length = length,
      playCount = playCount,
      popularity = popularity,
      tags = tags,
      channelFilterIds = channelFilterIds,
      images = images
    )
  }

  override fun toJson(writer: JsonWriter, value: PlaylistDto?) {
    // A null DTO is refused; callers that need null written must wrap this adapter with
    // nullSafe().
    if (value == null) {
        throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, null or not; whether a null field's key actually appears in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("slug")
    slugAdapter.toJson(writer, value.slug)
    writer.name("curator")
    curatorAdapter.toJson(writer, value.curator)
    writer.name("description")
    nameAdapter.toJson(writer, value.description)
    writer.name("duration")
    nameAdapter.toJson(writer, value.duration)
    writer.name("follow_count")
    followCountAdapter.toJson(writer, value.followCount)
    writer.name("track_count")
    trackCountAdapter.toJson(writer, value.trackCount)
    writer.name("length")
    trackCountAdapter.toJson(writer, value.length)
    writer.name("play_count")
    followCountAdapter.toJson(writer, value.playCount)
    writer.name("popularity")
    popularityAdapter.toJson(writer, value.popularity)
    writer.name("tags")
    tagsAdapter.toJson(writer, value.tags)
    writer.name("channel_filter_ids")
    channelFilterIdsAdapter.toJson(writer, value.channelFilterIds)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.endObject()
  }

  /**
   * The capacity 33 is the exact length of "GeneratedJsonAdapter(PlaylistDto)": 21 characters of
   * prefix, 11 of type name and the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PlaylistDto").append(')')
  }
}
